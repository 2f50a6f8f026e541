/*
 * Request body that pairs a list of strings under data with a lang value.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SendEncryptedInfo  {

    @SerializedName("data")
    public ArrayList<String> data;

    @SerializedName("lang")
    public String lang;

    /**
     * Keeps the list that is passed in, so any later change the caller makes to that list shows up
     * in the sent body.
     */
    public SendEncryptedInfo(ArrayList<String> data, String lang) {
        this.data = data;
        this.lang = lang;
    }
}
