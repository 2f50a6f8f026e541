/*
 * Request body carrying one server_id, which must be given when the object is built.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendNoteId {

    @SerializedName("server_id")
    public int serverId;


    public SendNoteId(int serverId) {
        this.serverId = serverId;
    }
}
