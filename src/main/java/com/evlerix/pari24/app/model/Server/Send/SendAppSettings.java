/*
 * Request body for fetching app settings. The constructor fixes phone_system to "ANDROID" and
 * app_version to the string "2".
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendAppSettings {

    @SerializedName("phone_system")
    public String phoneSystem;

    @SerializedName("app_version")
    public String appVersion;

    public SendAppSettings() {
        phoneSystem = "ANDROID";
        appVersion = "2";
    }


}
