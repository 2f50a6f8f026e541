/*
 * Request body with phone number, country code id and hash for requesting a code. It matches
 * SendGetCode field for field, and the constructor presets phone_system to "ANDROID".
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendProfileGetCode {
    @SerializedName("mobile")
    public String mobile;

    @SerializedName("country_code_id")
    public int countryCodeId;

    @SerializedName("hash")
    public String hash;

    @SerializedName("phone_system")
    public String phoneSystem;

    public SendProfileGetCode() {
        phoneSystem="ANDROID";
    }
}
