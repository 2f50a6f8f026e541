package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

public class GetDeleteNote extends GetInfo {

    @JsonKey("data")
    public Data data;

    /**
     * Empty payload. Only the inherited status and message carry the result.
     */
    public class Data {
    }
}
