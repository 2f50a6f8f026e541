package com.evlerix.pari24.app.model.App;

import a6.c_2;

/**
 * The url field is tagged "url_notif", which differs from its Java name.
 */
public class Message {
    @c_2("title")
    public String title;

    @c_2("body")
    public String body;

    @c_2("url_notif")
    public String url;

}
