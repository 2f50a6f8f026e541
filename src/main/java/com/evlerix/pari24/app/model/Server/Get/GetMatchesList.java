package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

import java.util.ArrayList;

public class GetMatchesList extends GetInfo {

    @JsonKey("data")
    public Data data;

    public class Data {

        /**
         * The JSON key match_list fills the field named notifyList.
         */
        @JsonKey("match_list")
        public ArrayList<NotifInfo> notifyList;
    }
}
