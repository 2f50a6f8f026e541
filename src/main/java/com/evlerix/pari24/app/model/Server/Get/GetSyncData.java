/*
 * Models a sync reply that carries a list of NoteInfo objects; Gson fills it and it can travel
 * through Android parcels. writeToParcel writes GetInfo's status and message, then Data as a
 * parcelable, and Data writes its list as a typed list. The protected constructors read in that
 * same order. The list elements are rebuilt with NoteInfo.CREATOR, so NoteInfo defines their
 * parcel layout.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlerix.pari24.app.model.App.NoteInfo;

import java.util.ArrayList;

public class GetSyncData extends GetInfo {

    @SerializedName("data")
    public Data data;

    public GetSyncData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        this.data = source.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * super(in) must run first because the header comes before data in the parcel; readParcelable
     * gives null when data was null on write.
     */
    protected GetSyncData(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<GetSyncData> CREATOR = new Creator<GetSyncData>() {
        @Override
        public GetSyncData createFromParcel(Parcel source) {
            return new GetSyncData(source);
        }

        @Override
        public GetSyncData[] newArray(int size) {
            return new GetSyncData[size];
        }
    };

    public static class Data implements Parcelable {

        @SerializedName("note_list")
        public ArrayList<NoteInfo> noteList;

        public Data() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void readFromParcel(Parcel source) {
            this.noteList = source.createTypedArrayList(NoteInfo.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList stores -1 for a null list, and createTypedArrayList turns that back
            // into null, so a missing note_list returns as null rather than as an empty list.
            dest.writeTypedList(this.noteList);
        }

        protected Data(Parcel in) {
            this.noteList = in.createTypedArrayList(NoteInfo.CREATOR);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
