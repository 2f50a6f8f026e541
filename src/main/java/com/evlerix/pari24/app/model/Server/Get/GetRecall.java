package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

public class GetRecall extends GetInfo {

    @JsonKey("data")
    public Data data;

    public static class Data {

        /**
         * The recall value is kept as a raw, unparsed string.
         */
        @JsonKey("recall")
        public String recall;
    }
}
