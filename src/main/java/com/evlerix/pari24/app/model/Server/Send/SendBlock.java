package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * blockedId is a primitive int and stays 0 unless assigned.
 */
public class SendBlock {
    @c_2("blocked_id")
    public int blockedId;

}
