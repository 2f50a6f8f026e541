/*
 * Maps a reply whose data carries not_seen_count as an int in notSeenCount.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

public class GetNotSeenNotifyCount extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("not_seen_count")
        public int notSeenCount;
    }
}
