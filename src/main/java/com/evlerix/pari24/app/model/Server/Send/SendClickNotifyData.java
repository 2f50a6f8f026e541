package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * noteNotifyId stays 0 and type stays null unless the caller sets them.
 */
public class SendClickNotifyData {

    @c_2("note_notify_id")
    public int noteNotifyId;

    @c_2("type")
    public String type;

}
