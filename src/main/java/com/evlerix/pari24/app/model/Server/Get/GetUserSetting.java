package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

public class GetUserSetting extends GetInfo {

    @JsonKey("data")
    public Data data;

    public class Data {

        /**
         * The JSON key direct_msg fills directMessage, kept as a raw string.
         */
        @JsonKey("direct_msg")
        public String directMessage;
    }
}
