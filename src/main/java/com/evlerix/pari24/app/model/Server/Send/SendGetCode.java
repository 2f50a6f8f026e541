package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

public class SendGetCode {
    @c_2("mobile")
    public String mobile;

    @c_2("country_code_id")
    public int countryCodeId;

    @c_2("hash")
    public String hash;

    @c_2("phone_system")
    public String phoneSystem;

    /**
     * Only phoneSystem is preset; the caller supplies mobile, hash and countryCodeId.
     */
    public SendGetCode() {
        phoneSystem="ANDROID";
    }
}
