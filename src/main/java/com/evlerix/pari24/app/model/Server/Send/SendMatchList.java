/*
 * Request body that pairs a server_id with a page number; both default to 0.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendMatchList {

    @SerializedName("server_id")
    public int serverId;

    @SerializedName("page")
    public int page;
}
