package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

import java.util.ArrayList;

public class SendEncryptedInfo  {

    @c_2("data")
    public ArrayList<String> data;

    @c_2("lang")
    public String lang;

    /**
     * Keeps the given list by reference, so later changes to that list show up here.
     */
    public SendEncryptedInfo(ArrayList<String> data, String lang) {
        this.data = data;
        this.lang = lang;
    }
}
