/*
 * Maps the profile edit reply, whose data is the user's profile with id stored as userId.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetEditProfile extends GetInfo {

    @SerializedName("data")
    public Data data;

    /**
     * Serializable because GetAppSetting.Data writes this type into parcels with
     * writeSerializable; as a non-static inner class it also serializes its hidden reference to
     * the enclosing GetEditProfile, which is serializable through GetInfo.
     */
    public class Data implements Serializable {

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
}
