package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

public class GetCode extends GetInfo {

    @JsonKey("data")
    public Data data;

    /**
     * Fields hold false and 0 until the parser sets them.
     */
    public class Data {

        @JsonKey("sent")
        public boolean sent;

        @JsonKey("code")
        public int code;
    }
}
