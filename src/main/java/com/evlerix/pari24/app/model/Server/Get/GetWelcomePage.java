package com.evlerix.pari24.app.model.Server.Get;

import json.JsonKey;

import com.evlerix.pari24.app.utility.AppUtils;

import java.util.ArrayList;

public class GetWelcomePage extends GetInfo {

    @JsonKey("data")
    public Data data;

    /**
     * Welcome payload: the notification list plus the support contacts.
     */
    public class Data {

        @JsonKey("notify_list")
        public ArrayList<NotifInfo> notifyList;

        @JsonKey("support")
        public Support support;
    }

    /**
     * A channel absent from the JSON leaves its field null.
     */
    public static class Support {

        @JsonKey("telegram")
        public SupportInfo telegram;

        @JsonKey("whatsapp")
        public SupportInfo whatsapp;

        @JsonKey("call")
        public SupportInfo call;
    }

    public class SupportInfo {

        /**
         * The JSON key type fills typeCallSupport.
         */
        @JsonKey("type")
        public AppUtils.LinkType typeCallSupport;

        @JsonKey("value")
        public String value;
    }
}
