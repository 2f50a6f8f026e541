package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * Has no constructor, so fireBaseToken starts as null.
 */
public class SendFireBaseToken {

    @c_2("fb_token")
    public String fireBaseToken;
}
