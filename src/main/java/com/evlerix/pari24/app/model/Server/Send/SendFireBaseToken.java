/*
 * Request body carrying a Firebase messaging token under fb_token.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendFireBaseToken {

    @SerializedName("fb_token")
    public String fireBaseToken;
}
