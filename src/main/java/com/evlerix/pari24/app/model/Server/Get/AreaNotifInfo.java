/*
 * Holds one area entry (id, parent id and name) that Gson fills from the server JSON, and carries
 * it through Android parcels. writeToParcel first lets GetInfo write its status and message, then
 * writes the three own fields. The protected constructor reads them back in that same order, so
 * the two must change together.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;

public class AreaNotifInfo extends GetInfo {

    @SerializedName("id")
    public int id;

    @SerializedName("parent_id")
    public int parentId;

    @SerializedName("name")
    public String name;

    public AreaNotifInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.parentId = source.readInt();
        this.name = source.readString();
    }

    protected AreaNotifInfo(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.parentId = in.readInt();
        this.name = in.readString();
    }

    /**
     * NotifInfo uses this creator both for its area list and for its single area field.
     */
    public static final Creator<AreaNotifInfo> CREATOR = new Creator<AreaNotifInfo>() {
        @Override
        public AreaNotifInfo createFromParcel(Parcel source) {
            return new AreaNotifInfo(source);
        }

        @Override
        public AreaNotifInfo[] newArray(int size) {
            return new AreaNotifInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.parentId);
        dest.writeString(this.name);
    }
}
