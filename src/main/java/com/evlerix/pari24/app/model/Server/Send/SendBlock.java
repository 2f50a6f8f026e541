/*
 * Request body carrying one id under blocked_id; an unset id is sent as 0.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendBlock {
    @SerializedName("blocked_id")
    public int blockedId;

}
