package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

public class GetUserSetting extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class Data {

        /**
         * The JSON key direct_msg fills directMessage, kept as a raw string.
         */
        @SerializedName("direct_msg")
        public String directMessage;
    }
}
