package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

/**
 * Same fields as GetConfirmCodeProfile, but a separate type, so a change to one does not carry
 * over to the other.
 */
public class GetConfirmCodeRegister extends GetInfo {

    @JsonKey("data")
    public Data data;

    /**
     * The JSON key id is stored in userId.
     */
    public class UserInfo {

        @JsonKey("id")
        public int userId;

        @JsonKey("name")
        public String name;

        @JsonKey("family")
        public String family;

        @JsonKey("mobile")
        public String mobile;

        @JsonKey("country_code_id")
        public int countryCodeId;

        @JsonKey("country_code")
        public String countryCode;

        @JsonKey("notify_status")
        public int notifyStatus;

        @JsonKey("city")
        public String city;

        @JsonKey("city_id")
        public int cityId;
    }

    public class Data {

        @JsonKey("new_user")
        public boolean newUser;

        @JsonKey("user_info")
        public UserInfo userInfo;

        @JsonKey("access_token")
        public String accessToken;
    }
}
