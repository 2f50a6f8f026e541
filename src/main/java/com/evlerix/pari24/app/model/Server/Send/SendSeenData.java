/*
 * Request body carrying only a note_notify_id, sent as 0 if never set.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendSeenData {

    @SerializedName("note_notify_id")
    public int noteNotifyId;

}
