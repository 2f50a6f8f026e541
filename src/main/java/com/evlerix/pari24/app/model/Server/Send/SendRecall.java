/*
 * Request body carrying recall text with both a note_notify_id and a notify_id; any id left unset
 * is sent as 0.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendRecall {

    @SerializedName("note_notify_id")
    public int noteNotifyId;

    @SerializedName("notify_id")
    public int notifyId;

    @SerializedName("recall_text")
    public String recallText;
}
