/*
 * Request body carrying a single server_id; an unset id is sent as 0.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendDeleteNote {

    @SerializedName("server_id")
    public int serverId;
}
