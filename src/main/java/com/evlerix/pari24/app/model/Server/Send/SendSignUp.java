package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

import android.os.Build;

public class SendSignUp {
    @c_2("mobile")
    public String mobile;

    @c_2("country_code_id")
    public int countryCodeId;

    @c_2("code")
    public String code;

    @c_2("name")
    public String name;

    @c_2("family")
    public String family;

    @c_2("city_id")
    public int cityId;

    @c_2("phone_model")
    public String phoneModel;

    @c_2("phone_system")
    public String phoneSystem;

    @c_2("fb_token")
    public String firebaseToken;

    @c_2("phone_api")
    public String PhoneApi;

    /**
     * Only the device fields are filled here; every user field is left to the caller. PhoneApi
     * holds SDK_INT as text, such as "33".
     */
    public SendSignUp() {
        phoneSystem = "ANDROID";
        phoneModel = Build.MANUFACTURER+"--"+android.os.Build.MODEL;
        PhoneApi = String.valueOf(Build.VERSION.SDK_INT);
    }
}
