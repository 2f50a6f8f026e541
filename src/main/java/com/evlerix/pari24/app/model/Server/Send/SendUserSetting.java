package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * directMsg is a string, not a boolean, and starts as null.
 */
public class SendUserSetting {

    @c_2("direct_msg")
    public String directMsg;

}
