package com.evlerix.pari24.app.model.Server.Send;

import a6.c_2;

/**
 * cityId stays 0 and name and family stay null until they are set.
 */
public class SendEditProfile {
    @c_2("name")
    public String name;

    @c_2("family")
    public String family;

    @c_2("city_id")
    public int cityId;

}
