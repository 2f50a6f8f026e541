package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * noteNotifyId is a primitive int and stays 0 unless assigned.
 */
public class SendSeenData {

    @c_2("note_notify_id")
    public int noteNotifyId;

}
