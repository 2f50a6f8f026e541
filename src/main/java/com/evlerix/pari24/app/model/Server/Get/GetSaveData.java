package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

import java.util.Date;

public class GetSaveData extends GetInfo {

    @JsonKey("data")
    public Data data;

    public class Data {

        /**
         * serverId starts at 0; only a parsed value replaces it.
         */
        @JsonKey("server_id")
        public int serverId;

        @JsonKey("created")
        public Date created;
    }
}
