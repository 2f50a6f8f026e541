/*
 * Request body with a page number and a list of server ids; Gson's defaults leave a null list out
 * of the JSON.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SendSyncData {

    @SerializedName("page")
    public int page;

    @SerializedName("server_ids")
    public ArrayList<Integer> serverIds;
}
