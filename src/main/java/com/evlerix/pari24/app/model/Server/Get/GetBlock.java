/*
 * Maps a reply whose data object has no fields, so only the inherited status and message carry
 * information.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

public class GetBlock extends GetInfo {

    @SerializedName("data")
    public Data data;

    public static class Data {
    }
}
