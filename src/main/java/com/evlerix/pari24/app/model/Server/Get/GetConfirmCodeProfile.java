/*
 * Maps the reply to a confirmed code: data says whether the user is new and gives the user's
 * profile and an access token. UserInfo has the same JSON keys as GetEditProfile.Data and
 * OwnerNotifInfo, but it is a separate type, so the three cannot be assigned to one another in
 * code.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

public class GetConfirmCodeProfile extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class UserInfo {

        @SerializedName("id")
        public int userId;

        @SerializedName("name")
        public String name;

        @SerializedName("family")
        public String family;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("country_code_id")
        public int countryCodeId;

        @SerializedName("country_code")
        public String countryCode;

        @SerializedName("notify_status")
        public int notifyStatus;

        @SerializedName("city")
        public String city;

        @SerializedName("city_id")
        public int cityId;
    }

    public class Data {

        @SerializedName("new_user")
        public boolean newUser;

        @SerializedName("user_info")
        public UserInfo userInfo;

        @SerializedName("access_token")
        public String accessToken;
    }
}
