/*
 * Holds the owner profile inside a NotifInfo; Gson decodes it, and it is carried through parcels
 * as a parcelable nested in NotifInfo's layout. Its JSON keys match GetEditProfile.Data and the
 * confirm-code UserInfo types, with id stored in userId. writeToParcel writes GetInfo's status and
 * message first, then the nine fields in declaration order. The protected constructor reads them
 * in that same order. Because ints and strings share one stream, a swapped pair would shift every
 * later read.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;

public class OwnerNotifInfo extends GetInfo {

    @SerializedName("id")
    public int userId;

    @SerializedName("name")
    public String name;

    @SerializedName("family")
    public String family;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("country_code_id")
    public int countryCodeId;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("notify_status")
    public int notifyStatus;

    @SerializedName("city")
    public String city;

    @SerializedName("city_id")
    public int cityId;

    public OwnerNotifInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        this.userId = source.readInt();
        this.name = source.readString();
        this.family = source.readString();
        this.mobile = source.readString();
        this.countryCodeId = source.readInt();
        this.countryCode = source.readString();
        this.notifyStatus = source.readInt();
        this.city = source.readString();
        this.cityId = source.readInt();
    }

    /**
     * NotifInfo reaches this through CREATOR when it reads its owner with readParcelable;
     * super(in) consumes the header first.
     */
    protected OwnerNotifInfo(Parcel in) {
        super(in);
        this.userId = in.readInt();
        this.name = in.readString();
        this.family = in.readString();
        this.mobile = in.readString();
        this.countryCodeId = in.readInt();
        this.countryCode = in.readString();
        this.notifyStatus = in.readInt();
        this.city = in.readString();
        this.cityId = in.readInt();
    }

    public static final Creator<OwnerNotifInfo> CREATOR = new Creator<OwnerNotifInfo>() {
        @Override
        public OwnerNotifInfo createFromParcel(Parcel source) {
            return new OwnerNotifInfo(source);
        }

        @Override
        public OwnerNotifInfo[] newArray(int size) {
            return new OwnerNotifInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Ints and strings alternate here, so the reader depends on this exact sequence and not
        // just on the types.
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.family);
        dest.writeString(this.mobile);
        dest.writeInt(this.countryCodeId);
        dest.writeString(this.countryCode);
        dest.writeInt(this.notifyStatus);
        dest.writeString(this.city);
        dest.writeInt(this.cityId);
    }
}
