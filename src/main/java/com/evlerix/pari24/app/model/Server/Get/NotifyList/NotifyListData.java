/*
 * Wraps the notify_list array of a notification list response as an ArrayList of NotifInfo. It is
 * parcelled as a typed list through NotifInfo.CREATOR and is also Serializable.
 */
package com.evlerix.pari24.app.model.Server.Get.NotifyList;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlerix.pari24.app.model.Server.Get.NotifInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyListData implements Parcelable, Serializable {

    @SerializedName("notify_list")
    public ArrayList<NotifInfo> notifyList;

    protected NotifyListData(Parcel in) {
        // createTypedArrayList returns null when the list was written as null, so notifyList can
        // be null after unparcelling.
        notifyList = in.createTypedArrayList(NotifInfo.CREATOR);
    }

    public NotifyListData() {
    }

    public static final Creator<NotifyListData> CREATOR = new Creator<NotifyListData>() {
        @Override
        public NotifyListData createFromParcel(Parcel in) {
            return new NotifyListData(in);
        }

        @Override
        public NotifyListData[] newArray(int size) {
            return new NotifyListData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        notifyList = in.createTypedArrayList(NotifInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, or -1 for a null list, and then each NotifInfo. Java
        // serialization of this object also walks notifyList, so it needs each NotifInfo to be
        // serializable.
        dest.writeTypedList(notifyList);
    }
}
