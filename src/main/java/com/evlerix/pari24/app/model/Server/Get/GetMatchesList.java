/*
 * Maps a match list reply; the JSON key match_list fills notifyList with NotifInfo entries.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMatchesList extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("match_list")
        public ArrayList<NotifInfo> notifyList;
    }
}
