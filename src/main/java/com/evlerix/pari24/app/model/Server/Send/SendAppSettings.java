package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

public class SendAppSettings {

    @c_2("phone_system")
    public String phoneSystem;

    @c_2("app_version")
    public String appVersion;

    /**
     * The version goes out as the text "2", not as a number.
     */
    public SendAppSettings() {
        phoneSystem = "ANDROID";
        appVersion = String.valueOf(2);
    }


}
