/*
 * Models the app settings response, which holds the current user's profile and an update notice
 * with a list of market links; Gson fills it and it can travel through Android parcels. The parcel
 * layout nests. GetAppSetting writes GetInfo's header and then its Data as a parcelable. Data
 * writes the profile with Java serialization and then its Update as a parcelable. Update writes
 * its Market list as a typed list, followed by its two ints and two strings. Each protected
 * constructor reads its fields in exactly the order its writeToParcel writes them, so a field
 * added, removed or moved on one side must be matched on the other.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAppSetting extends GetInfo {

    @SerializedName("data")
    public Data data;

    public GetAppSetting() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        this.data = source.readParcelable(Data.class.getClassLoader());
    }

    /**
     * super(in) comes first because writeToParcel puts status and message before data;
     * readParcelable returns null when a null data was written.
     */
    protected GetAppSetting(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<GetAppSetting> CREATOR = new Creator<GetAppSetting>() {
        @Override
        public GetAppSetting createFromParcel(Parcel source) {
            return new GetAppSetting(source);
        }

        @Override
        public GetAppSetting[] newArray(int size) {
            return new GetAppSetting[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records Data's class name before its fields, and the reading side uses
        // that name with the class loader to find Data.CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * The profile goes into the parcel through Java serialization, so this relies on
     * GetEditProfile.Data implementing Serializable.
     */
    public static class Data implements Parcelable, Serializable {

        @SerializedName("user_info")
        public GetEditProfile.Data userInfo;

        @SerializedName("update")
        public Update update;

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void readFromParcel(Parcel source) {
            this.userInfo = (GetEditProfile.Data) source.readSerializable();
            this.update = source.readParcelable(Update.class.getClassLoader());
        }

        /**
         * Reads the user info, then one nested Update, or null if a null marker was written.
         */
        protected Data(Parcel in) {
            this.userInfo = (GetEditProfile.Data) in.readSerializable();
            this.update = in.readParcelable(Update.class.getClassLoader());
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor above expects exactly this order: the serialized profile first, then
            // the Update.
            dest.writeSerializable(this.userInfo);
            dest.writeParcelable(this.update, flags);
        }
    }

    public static class Update implements Parcelable, Serializable {

        @SerializedName("links")
        public ArrayList<Market> markets;

        @SerializedName("need_update")
        public int needUpdate;

        @SerializedName("force_update")
        public int forceUpdate;

        @SerializedName("title")
        public String title;

        @SerializedName("info")
        public String info;

        public Update() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void readFromParcel(Parcel source) {
            this.markets = source.createTypedArrayList(Market.CREATOR);
            this.needUpdate = source.readInt();
            this.forceUpdate = source.readInt();
            this.title = source.readString();
            this.info = source.readString();
        }

        /**
         * Reads in writeToParcel's order: the market list, the two update ints, then title and
         * info. createTypedArrayList builds each element with Market.CREATOR and gives null if a
         * null list was written.
         */
        protected Update(Parcel in) {
            this.markets = in.createTypedArrayList(Market.CREATOR);
            this.needUpdate = in.readInt();
            this.forceUpdate = in.readInt();
            this.title = in.readString();
            this.info = in.readString();
        }

        public static final Creator<Update> CREATOR = new Creator<Update>() {
            @Override
            public Update createFromParcel(Parcel source) {
                return new Update(source);
            }

            @Override
            public Update[] newArray(int size) {
                return new Update[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList stores the element count, or -1 for a null list, then writes each
            // Market's fields through Market.writeToParcel.
            dest.writeTypedList(this.markets);
            dest.writeInt(this.needUpdate);
            dest.writeInt(this.forceUpdate);
            dest.writeString(this.title);
            dest.writeString(this.info);
        }
    }

    public static class Market implements Parcelable, Serializable {

        @SerializedName("name")
        public String name;

        @SerializedName("link")
        public String link;

        @SerializedName("icon")
        public String icon;

        public Market() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.link = source.readString();
            this.icon = source.readString();
        }

        /**
         * Reads three strings in the order name, link, icon; readString yields null wherever a
         * null was written.
         */
        protected Market(Parcel in) {
            this.name = in.readString();
            this.link = in.readString();
            this.icon = in.readString();
        }

        public static final Creator<Market> CREATOR = new Creator<Market>() {
            @Override
            public Market createFromParcel(Parcel source) {
                return new Market(source);
            }

            @Override
            public Market[] newArray(int size) {
                return new Market[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.link);
            dest.writeString(this.icon);
        }
    }
}
