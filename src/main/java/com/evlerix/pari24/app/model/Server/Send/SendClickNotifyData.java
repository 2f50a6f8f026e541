/*
 * Request body with a note_notify_id and a type string; Gson leaves type out while it is null.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendClickNotifyData {

    @SerializedName("note_notify_id")
    public int noteNotifyId;

    @SerializedName("type")
    public String type;

}
