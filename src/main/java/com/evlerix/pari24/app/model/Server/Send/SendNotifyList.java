/*
 * Request body carrying only a page number; if unset, it is sent as 0.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendNotifyList {
    
    @SerializedName("page")
    public int page;

}
