package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

/**
 * Response holding the active days as one raw string.
 */
public class GetActiveNotifyDays extends GetInfo {

    @JsonKey("data")
    public Data data;

    public class Data {

        @JsonKey("active_days")
        public String activeDays;
    }
}
