package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

public class SendNoteId {

    @c_2("server_id")
    public int serverId;


    /**
     * This is the only constructor, so every instance carries an explicit serverId.
     */
    public SendNoteId(int serverId) {
        this.serverId = serverId;
    }
}
