/*
 * Receives the reply to a code request; data reports whether the code was sent and carries the
 * code as an int.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

public class GetCode extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("sent")
        public boolean sent;

        @SerializedName("code")
        public int code;
    }
}
