/*
 * Maps a save reply; data returns server_id and created, and Gson parses created into a Date using
 * the date format it is configured with.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GetSaveData extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("server_id")
        public int serverId;

        @SerializedName("created")
        public Date created;
    }
}
