package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

public class GetEditProfile extends GetInfo {

    @JsonKey("data")
    public Data data;

    /**
     * Also used as GetAppSetting.Data.userInfo, so changing a key or field here affects both
     * responses.
     */
    public class Data {

        /**
         * The JSON key id is stored in userId.
         */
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
}
