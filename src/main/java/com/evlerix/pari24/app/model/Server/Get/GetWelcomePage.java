package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import com.evlerix.pari24.app.utility.AppUtils;

import java.util.ArrayList;

public class GetWelcomePage extends GetInfo {

    @SerializedName("data")
    public Data data;

    /**
     * Welcome payload: the notification list plus the support contacts.
     */
    public class Data {

        @SerializedName("notify_list")
        public ArrayList<NotifInfo> notifyList;

        @SerializedName("support")
        public Support support;
    }

    /**
     * A channel absent from the JSON leaves its field null.
     */
    public static class Support {

        @SerializedName("telegram")
        public SupportInfo telegram;

        @SerializedName("whatsapp")
        public SupportInfo whatsapp;

        @SerializedName("call")
        public SupportInfo call;
    }

    public class SupportInfo {

        /**
         * The JSON key type fills typeCallSupport.
         */
        @SerializedName("type")
        public AppUtils.LinkType typeCallSupport;

        @SerializedName("value")
        public String value;
    }
}
