package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * serverId and page both start at 0 until they are assigned.
 */
public class SendMatchList {

    @c_2("server_id")
    public int serverId;

    @c_2("page")
    public int page;
}
