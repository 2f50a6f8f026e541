package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

import java.util.ArrayList;

/**
 * serverIds starts as null and page as 0 until they are set.
 */
public class SendSyncData {

    @c_2("page")
    public int page;

    @c_2("server_ids")
    public ArrayList<Integer> serverIds;
}
