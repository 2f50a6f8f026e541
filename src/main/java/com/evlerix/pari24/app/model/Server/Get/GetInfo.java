/*
 * Carries the status and message fields that the response classes here inherit. In parcel form
 * status is one byte (1 for true, 0 for false), followed by the message string.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GetInfo implements Parcelable, Serializable {

    @SerializedName("status")
    public boolean status;

    @SerializedName("message")
    public String message;

    public GetInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
    }

    /**
     * Each subclass parcel constructor here calls this first, matching the super.writeToParcel
     * call that comes before its own fields.
     */
    protected GetInfo(Parcel in) {
        this.status = in.readByte() != 0;
        this.message = in.readString();
    }

}
