package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

/**
 * The data object has no fields, so only the base status and message matter.
 */
public class GetBlock extends GetInfo {

    @JsonKey("data")
    public Data data;

    public static class Data {
    }
}
