/*
 * Gson model for a notification message: the JSON keys title, body and url_notif fill the three
 * fields.
 */
package com.evlerix.pari24.app.model.App;

import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("title")
    public String title;

    @SerializedName("body")
    public String body;

    @SerializedName("url_notif")
    public String url;

}
