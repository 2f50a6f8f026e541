package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * page is a primitive int and stays 0 unless the caller sets it.
 */
public class SendNotifyList {
    
    @c_2("page")
    public int page;

}
