/*
 * Maps a reply whose data is an empty object; success is read from the inherited status.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

public class GetDeleteNote extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class Data {
    }
}
