package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * Both ids stay 0 and recallText stays null unless the caller assigns them.
 */
public class SendRecall {

    @c_2("note_notify_id")
    public int noteNotifyId;

    @c_2("notify_id")
    public int notifyId;

    @c_2("recall_text")
    public String recallText;
}
