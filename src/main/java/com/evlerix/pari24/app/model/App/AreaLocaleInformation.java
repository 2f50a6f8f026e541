/*
 * An area record that can travel between components as a Parcelable or a Serializable, and that
 * shows in titled lists by its name. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so any new field must take the same position in both.
 */
package com.evlerix.pari24.app.model.App;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import ui.TitledItem;

public class AreaLocaleInformation implements TitledItem, Parcelable, Serializable {
    public int parentId;
    public String name;
    public int status;
    public int arrange;
    /**
     * Boxed, so null is a real state. Both id and isSelected need the extra marker bytes in the
     * parcel code.
     */
    public Integer id;
    public Boolean isSelected;

    protected AreaLocaleInformation(Parcel in) {
        parentId = in.readInt();
        name = in.readString();
        status = in.readInt();
        arrange = in.readInt();
        // A presence byte comes before id: 0 means null with nothing following, and 1 means an int
        // follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        byte tmpIsSelected = in.readByte();
        // Three-state byte: 0 gives null, 1 gives true, and any other value gives false.
        // Boolean.FALSE is written as 2, and 2 == 1 is false, so it reads back as false.
        isSelected = tmpIsSelected == 0 ? null : tmpIsSelected == 1;
    }

    public AreaLocaleInformation() {}

    public static final Creator<AreaLocaleInformation> CREATOR = new Creator<AreaLocaleInformation>() {
        @Override
        public AreaLocaleInformation createFromParcel(Parcel in) {
            return new AreaLocaleInformation(in);
        }

        @Override
        public AreaLocaleInformation[] newArray(int size) {
            return new AreaLocaleInformation[size];
        }
    };
    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parentId);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeInt(arrange);
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeByte((byte) (isSelected == null ? 0 : isSelected ? 1 : 2));
    }
}
