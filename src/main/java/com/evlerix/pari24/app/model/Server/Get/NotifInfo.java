/*
 * Models one notification or match entry: note details, its owner, its areas, price and size
 * ranges, texts and several status values, filled by Gson from the server JSON and carried through
 * Android parcels. writeToParcel writes GetInfo's header and then every field in declaration
 * order, each with its own encoding. Ints are written directly, the owner and the single area as
 * parcelables, and the area list as a typed list. The enum is written as its ordinal, the date as
 * milliseconds, and the boxed values with writeValue. The protected constructor decodes exactly
 * that sequence, so any change to a field's position or encoding must be made on both sides.
 */
package com.evlerix.pari24.app.model.Server.Get;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;

import common.NoteType;

import java.util.ArrayList;
import java.util.Date;

public class NotifInfo extends GetInfo {

    @SerializedName("server_id")
    public int serverId;

    @SerializedName("note_notify_id")
    public int noteNotifyId;

    @SerializedName("owner")
    public OwnerNotifInfo owner;

    @SerializedName("category_id")
    public int categoryId;

    /**
     * The JSON keys areas (a list) and area (one object) are separate and fill area and areaInfo
     * respectively.
     */
    @SerializedName("areas")
    public ArrayList<AreaNotifInfo> area;

    @SerializedName("area")
    public AreaNotifInfo areaInfo;

    /**
     * The parcel stores this as its ordinal, so writer and reader must share the same order of
     * NoteType constants.
     */
    @SerializedName("type")
    public NoteType type;

    /**
     * Counts, sizes and prices stay strings as received; nothing here parses them into numbers.
     */
    @SerializedName("bedroom")
    public String bedroom;

    @SerializedName("bathroom")
    public String bathroom;

    @SerializedName("size")
    public String size;

    @SerializedName("min_size")
    public String minSize;

    @SerializedName("max_size")
    public String maxSize;

    @SerializedName("price")
    public String price;

    @SerializedName("min_price")
    public String minPrice;

    @SerializedName("max_price")
    public String maxPrice;

    @SerializedName("commission")
    public String commission;

    @SerializedName("my_desc")
    public String myDescription;

    @SerializedName("agent_desc")
    public String agentDescription;

    @SerializedName("created")
    public Date created;

    /**
     * Boxed so that an absent JSON key stays null, and writeValue and readValue keep that null
     * across a parcel.
     */
    @SerializedName("block")
    public Boolean block;

    @SerializedName("my_note")
    public Integer myNote;

    @SerializedName("deleted")
    public Integer deleted;

    @SerializedName("seen")
    public Integer seen;

    @SerializedName("recall")
    public String recall;

    public NotifInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        this.serverId = source.readInt();
        this.noteNotifyId = source.readInt();
        this.owner = source.readParcelable(OwnerNotifInfo.class.getClassLoader());
        this.categoryId = source.readInt();
        this.area = source.createTypedArrayList(AreaNotifInfo.CREATOR);
        this.areaInfo = source.readParcelable(AreaNotifInfo.class.getClassLoader());
        int tmpType = source.readInt();
        this.type = tmpType == -1 ? null : NoteType.values()[tmpType];
        this.bedroom = source.readString();
        this.bathroom = source.readString();
        this.size = source.readString();
        this.minSize = source.readString();
        this.maxSize = source.readString();
        this.price = source.readString();
        this.minPrice = source.readString();
        this.maxPrice = source.readString();
        this.commission = source.readString();
        this.myDescription = source.readString();
        this.agentDescription = source.readString();
        long tmpCreated = source.readLong();
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        this.block = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.myNote = (Integer) source.readValue(Integer.class.getClassLoader());
        this.deleted = (Integer) source.readValue(Integer.class.getClassLoader());
        this.seen = (Integer) source.readValue(Integer.class.getClassLoader());
        this.recall = source.readString();
    }

    /**
     * Reads GetInfo's header through super, then every field in writeToParcel's order and
     * encoding.
     */
    protected NotifInfo(Parcel in) {
        super(in);
        this.serverId = in.readInt();
        this.noteNotifyId = in.readInt();
        this.owner = in.readParcelable(OwnerNotifInfo.class.getClassLoader());
        this.categoryId = in.readInt();
        this.area = in.createTypedArrayList(AreaNotifInfo.CREATOR);
        this.areaInfo = in.readParcelable(AreaNotifInfo.class.getClassLoader());
        // Example: a type written as ordinal 2 reads back as NoteType.values()[2]; -1 marks a null
        // type.
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : NoteType.values()[tmpType];
        this.bedroom = in.readString();
        this.bathroom = in.readString();
        this.size = in.readString();
        this.minSize = in.readString();
        this.maxSize = in.readString();
        this.price = in.readString();
        this.minPrice = in.readString();
        this.maxPrice = in.readString();
        this.commission = in.readString();
        this.myDescription = in.readString();
        this.agentDescription = in.readString();
        // created was written as its getTime() milliseconds, or as -1 when null.
        long tmpCreated = in.readLong();
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        // readValue rebuilds the Boolean or Integer from the type tag that writeValue stored, or
        // returns null; each cast relies on reading in the same order as the write side.
        this.block = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.myNote = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.seen = (Integer) in.readValue(Integer.class.getClassLoader());
        this.recall = in.readString();
    }

    public static final Creator<NotifInfo> CREATOR = new Creator<NotifInfo>() {
        @Override
        public NotifInfo createFromParcel(Parcel source) {
            return new NotifInfo(source);
        }

        @Override
        public NotifInfo[] newArray(int size) {
            return new NotifInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.serverId);
        dest.writeInt(this.noteNotifyId);
        // writeParcelable stores OwnerNotifInfo's class name and contents, or a null marker, so a
        // missing owner is allowed.
        dest.writeParcelable(this.owner, flags);
        dest.writeInt(this.categoryId);
        // writeTypedList writes the count, or -1 for null, then each AreaNotifInfo through its
        // writeToParcel.
        dest.writeTypedList(this.area);
        dest.writeParcelable(this.areaInfo, flags);
        // Example: the third NoteType constant is written as 2, and null is written as -1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.bedroom);
        dest.writeString(this.bathroom);
        dest.writeString(this.size);
        dest.writeString(this.minSize);
        dest.writeString(this.maxSize);
        dest.writeString(this.price);
        dest.writeString(this.minPrice);
        dest.writeString(this.maxPrice);
        dest.writeString(this.commission);
        dest.writeString(this.myDescription);
        dest.writeString(this.agentDescription);
        // The date goes as epoch milliseconds, and null becomes -1.
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        // writeValue tags each boxed value with its type so that readValue can rebuild it, and it
        // handles null as well.
        dest.writeValue(this.block);
        dest.writeValue(this.myNote);
        dest.writeValue(this.deleted);
        dest.writeValue(this.seen);
        dest.writeString(this.recall);
    }
}
