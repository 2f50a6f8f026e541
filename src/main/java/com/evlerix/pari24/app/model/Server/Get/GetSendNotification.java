/*
 * Maps a send reply whose data holds only the created time, which Gson parses into a Date with its
 * date settings.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GetSendNotification extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("created")
        public Date created;
    }
}
