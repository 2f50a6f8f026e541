/*
 * Request body with name, family and city_id. Gson's defaults leave out null strings, while
 * city_id is always sent, as 0 if unset.
 */
package com.evlerix.pari24.app.model.Server.Send;

import com.google.gson.annotations.SerializedName;

public class SendEditProfile {
    @SerializedName("name")
    public String name;

    @SerializedName("family")
    public String family;

    @SerializedName("city_id")
    public int cityId;

}
