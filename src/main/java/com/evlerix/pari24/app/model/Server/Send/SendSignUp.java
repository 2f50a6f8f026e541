/*
 * Sign-up request body. It combines the code fields (mobile, country code id, code), the profile
 * fields (name, family, city id), the Firebase token and device details.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

import android.os.Build;

public class SendSignUp {
    @SerializedName("mobile")
    public String mobile;

    @SerializedName("country_code_id")
    public int countryCodeId;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("family")
    public String family;

    @SerializedName("city_id")
    public int cityId;

    @SerializedName("phone_model")
    public String phoneModel;

    @SerializedName("phone_system")
    public String phoneSystem;

    @SerializedName("fb_token")
    public String firebaseToken;

    @SerializedName("phone_api")
    public String PhoneApi;

    /**
     * Fills only the device fields: phoneModel as manufacturer plus "--" plus model, and PhoneApi
     * as the SDK level in text, such as "33". Callers set every other field.
     */
    public SendSignUp() {
        phoneSystem = "ANDROID";
        phoneModel = Build.MANUFACTURER+"--"+android.os.Build.MODEL;
        PhoneApi = String.valueOf(Build.VERSION.SDK_INT);
    }
}
