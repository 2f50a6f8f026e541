package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * activeDays is one string, and the caller decides its content.
 */
public class SendSaveNotifyDay {
    @c_2("active_days")
    public String activeDays;
}
