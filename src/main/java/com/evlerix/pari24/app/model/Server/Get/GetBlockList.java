/*
 * Maps a reply that lists blocked users: data holds block_list, and each entry gives the user's
 * id, name, family and mobile.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetBlockList extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("block_list")
        public ArrayList<BlockList> blockList;

    }

    public class BlockList {

        /**
         * The JSON key id lands in userId.
         */
        @SerializedName("id")
        public int userId;

        @SerializedName("name")
        public String name;

        @SerializedName("family")
        public String family;

        @SerializedName("mobile")
        public String mobile;
    }
}
