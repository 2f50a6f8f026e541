/*
 * Response model whose data field Gson fills from the "data" key and which travels between Android
 * components as a Parcelable. The parcel holds the GetInfo fields first, then the nested
 * NotifyListData.
 */
package com.evlerix.pari24.app.model.Server.Get.NotifyList;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlerix.pari24.app.model.Server.Get.GetInfo;

public class GetNotifyList extends GetInfo {

    @SerializedName("data")
    public NotifyListData data;

    /**
     * Reads in the same order that writeToParcel writes: the GetInfo part through super, then
     * data.
     */
    protected GetNotifyList(Parcel in) {
        super(in);
        data = in.readParcelable(NotifyListData.class.getClassLoader());
    }

    public GetNotifyList() {
    }

    public static final Parcelable.Creator<GetNotifyList> CREATOR = new Parcelable.Creator<GetNotifyList>() {
        @Override
        public GetNotifyList createFromParcel(Parcel in) {
            return new GetNotifyList(in);
        }

        @Override
        public GetNotifyList[] newArray(int size) {
            return new GetNotifyList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        data = in.readParcelable(NotifyListData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null data is written as a null marker and is read back as null.
        dest.writeParcelable(data, flags);
    }
}
