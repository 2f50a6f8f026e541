/*
 * Request body that sends a code together with the phone number, country code id and Firebase
 * token. Unlike SendConfirmCode, it has no phone_api field.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

import android.os.Build;

public class SendProfileConfirmCode {

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("country_code_id")
    public int countryCodeId;

    @SerializedName("code")
    public String code;

    @SerializedName("phone_model")
    public String phoneModel;

    @SerializedName("phone_system")
    public String phoneSystem;

    @SerializedName("fb_token")
    public String firebaseToken;

    /**
     * Presets the platform and builds phoneModel as the manufacturer, two dashes and the model.
     */
    public SendProfileConfirmCode() {
        phoneSystem = "ANDROID";
        phoneModel = Build.MANUFACTURER + "--" + Build.MODEL;
    }
}
