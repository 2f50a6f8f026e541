package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

import java.util.Date;

public class GetSendNotification extends GetInfo {

    @JsonKey("data")
    public Data data;

    public class Data {

        /**
         * Only the creation time is returned. It stays null until the parser sets it.
         */
        @JsonKey("created")
        public Date created;
    }
}
