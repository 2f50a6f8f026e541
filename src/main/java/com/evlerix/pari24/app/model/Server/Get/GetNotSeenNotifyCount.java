package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

public class GetNotSeenNotifyCount extends GetInfo {

    @JsonKey("data")
    public Data data;

    public class Data {

        /**
         * Stays 0 unless the parser sets it.
         */
        @JsonKey("not_seen_count")
        public int notSeenCount;
    }
}
