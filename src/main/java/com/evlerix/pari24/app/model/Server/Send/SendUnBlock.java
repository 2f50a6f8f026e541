/*
 * Request body carrying one id under unblock_id, sent as 0 if unset.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendUnBlock {
    @SerializedName("unblock_id")
    public int unblockId;

}
