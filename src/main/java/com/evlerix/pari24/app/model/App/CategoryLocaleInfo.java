/*
 * A category record that is Parcelable and Serializable. Its parcel constructor and writeToParcel
 * move the same eight fields in one fixed order: id, parentId, name, icon, status, arrange,
 * hasBedroom, hasBathroom.
 */
package com.evlerix.pari24.app.model.App;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CategoryLocaleInfo implements Parcelable, Serializable {
    public int id;
    public int parentId;
    public String name;
    public String icon;
    public int status;
    public int arrange;
    public int hasBedroom;
    public int hasBathroom;

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two int reads would silently
     * put values in the wrong fields, because the parcel holds no field names.
     */
    protected CategoryLocaleInfo(Parcel in) {
        id = in.readInt();
        parentId = in.readInt();
        name = in.readString();
        icon = in.readString();
        status = in.readInt();
        arrange = in.readInt();
        hasBedroom = in.readInt();
        hasBathroom = in.readInt();
    }

    public CategoryLocaleInfo() {}

    public static final Creator<CategoryLocaleInfo> CREATOR = new Creator<CategoryLocaleInfo>() {
        @Override
        public CategoryLocaleInfo createFromParcel(Parcel in) {
            return new CategoryLocaleInfo(in);
        }

        @Override
        public CategoryLocaleInfo[] newArray(int size) {
            return new CategoryLocaleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel contract shared with the constructor above. Every field is
     * written unconditionally, including null strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(status);
        dest.writeInt(arrange);
        dest.writeInt(hasBedroom);
        dest.writeInt(hasBathroom);
    }
}
