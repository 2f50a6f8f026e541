/*
 * Receives a response whose data object carries the active days as one raw string, next to the
 * inherited status and message.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

public class GetActiveNotifyDays extends GetInfo {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("active_days")
        public String activeDays;
    }
}
