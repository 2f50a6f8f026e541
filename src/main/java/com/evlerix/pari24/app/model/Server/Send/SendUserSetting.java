/*
 * Request body carrying the direct_msg setting as a string.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendUserSetting {

    @SerializedName("direct_msg")
    public String directMsg;

}
