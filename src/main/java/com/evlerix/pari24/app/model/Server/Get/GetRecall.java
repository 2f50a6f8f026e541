/*
 * Maps a reply whose data holds a single recall string.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

public class GetRecall extends GetInfo {

    @SerializedName("data")
    public Data data;

    public static class Data {

        @SerializedName("recall")
        public String recall;
    }
}
