package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

import android.os.Build;

public class SendProfileConfirmCode {

    @c_2("mobile")
    public String mobile;

    @c_2("country_code_id")
    public int countryCodeId;

    @c_2("code")
    public String code;

    @c_2("phone_model")
    public String phoneModel;

    @c_2("phone_system")
    public String phoneSystem;

    @c_2("fb_token")
    public String firebaseToken;

    /**
     * Unlike SendConfirmCode there is no phone_api field here. phoneModel still joins maker and
     * model with "--".
     */
    public SendProfileConfirmCode() {
        phoneSystem = "ANDROID";
        phoneModel = Build.MANUFACTURER + "--" + Build.MODEL;
    }
}
