package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * serverId is a primitive int and stays 0 unless assigned.
 */
public class SendDeleteNote {

    @c_2("server_id")
    public int serverId;
}
