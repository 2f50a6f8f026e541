/*
 * Request body carrying the active_days value as one string.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendSaveNotifyDay {
    @SerializedName("active_days")
    public String activeDays;
}
