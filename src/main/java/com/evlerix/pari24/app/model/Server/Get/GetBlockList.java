package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

import java.util.ArrayList;

public class GetBlockList extends GetInfo {

    @JsonKey("data")
    public Data data;

    public class Data {

        @JsonKey("block_list")
        public ArrayList<BlockList> blockList;

    }

    /**
     * One blocked user. The JSON key id is stored in userId.
     */
    public class BlockList {

        @JsonKey("id")
        public int userId;

        @JsonKey("name")
        public String name;

        @JsonKey("family")
        public String family;

        @JsonKey("mobile")
        public String mobile;
    }
}
