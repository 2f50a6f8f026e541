package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * unblockId is a primitive int and stays 0 unless assigned.
 */
public class SendUnBlock {
    @c_2("unblock_id")
    public int unblockId;

}
