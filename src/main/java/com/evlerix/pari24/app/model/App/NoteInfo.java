/*
 * A note record exchanged as JSON through Gson, where the annotated fields take the server's key
 * names and the rest keep their Java names. The rest are a local creation time, resolved area and
 * category objects, number lists, a send status and a last save error. It is also Parcelable and
 * Serializable. writeToParcel, the parcel constructor and readFromParcel must keep one identical
 * field order. The two readers are copies of each other, so a new field has to be added in all
 * three at the same position.
 */
package com.evlerix.pari24.app.model.App;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import common.NoteType;
import common.SendStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteInfo implements Parcelable, Serializable {
    @SerializedName("app_id")
    public String appId;

    @SerializedName("server_id")
    public Integer serverId;

    @SerializedName("area")
    public Integer areaId;

    /**
     * A primitive int, unlike the boxed ids, so a missing JSON key leaves 0 instead of null.
     */
    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("areas")
    public List<Integer> areasIds;

    @SerializedName("type")
    public NoteType type;

    @SerializedName("my_desc")
    public String myDescription;

    @SerializedName("agent_desc")
    public String agentDescription;

    @SerializedName("bedroom")
    public String bedroom;

    @SerializedName("deleted")
    public Integer deleted;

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

    @SerializedName("created")
    public Date createdAt;

    @SerializedName("app_completed")
    public Date sendNotificationTime;

    @SerializedName("telegram_completed")
    public Date sendTelegramTime;

    @SerializedName("status")
    public Integer status;

    /**
     * The fields from here on carry no SerializedName. Gson still maps them, under their Java
     * field names.
     */
    public Date createdAtLocal;
    public List<AreaLocaleInformation> areaLocaleInformation;
    public CategoryLocaleInfo categoryLocaleInfo;

    public List<Integer> commissionArray;

    public List<Integer> bathroomArray;
    public List<Integer> bedroomArray;

    public SendStatus typeSendToServer;

    public String saveError;
    public Date saveErrorTime;


    /**
     * Parcel encoding used throughout: nullable Integers go through readValue and writeValue,
     * which store a type tag so null survives. Dates are stored as epoch millis with -1 standing
     * for null. Enums are stored as their ordinal with -1 for null.
     */
    protected NoteInfo(Parcel in) {
        appId = in.readString();
        serverId = (Integer) in.readValue(Integer.class.getClassLoader());
        categoryId = in.readInt();
        int tmpType = in.readInt();
        // The ordinal is indexed back into values(), so reordering NoteType constants changes what
        // parceled data means, and an ordinal past the end throws ArrayIndexOutOfBoundsException.
        type = tmpType == -1 ? null : NoteType.values()[tmpType];
        myDescription = in.readString();
        agentDescription = in.readString();
        bedroom = in.readString();
        deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        bathroom = in.readString();
        size = in.readString();
        minSize = in.readString();
        maxSize = in.readString();
        price = in.readString();
        minPrice = in.readString();
        maxPrice = in.readString();
        commission = in.readString();
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        long tmpCreatedAt = in.readLong();
        // The -1 sentinel cannot tell null from a real Date at -1 ms, one millisecond before the
        // epoch, which comes back as null.
        createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        areaId = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each plain list gets a fresh ArrayList before readList fills it, so after reading these
        // fields are never null.
        areasIds = new ArrayList();
        in.readList(areasIds, Integer.class.getClassLoader());
        long tmpCreatedAtLocal = in.readLong();
        createdAtLocal = tmpCreatedAtLocal == -1 ? null : new Date(tmpCreatedAtLocal);
        long tmpSendNotificationTime = in.readLong();
        sendNotificationTime = tmpSendNotificationTime == -1 ? null : new Date(tmpSendNotificationTime);
        long tmpSendTelegramTime = in.readLong();
        sendTelegramTime = tmpSendTelegramTime == -1 ? null : new Date(tmpSendTelegramTime);
        // Reads the list that writeTypedList wrote, rebuilding each element with
        // AreaLocaleInformation's CREATOR, which reads that class's own fixed field order.
        areaLocaleInformation = in.createTypedArrayList(AreaLocaleInformation.CREATOR);
        categoryLocaleInfo = in.readParcelable(CategoryLocaleInfo.class.getClassLoader());
        commissionArray = new ArrayList<Integer>();
        in.readList(commissionArray, Integer.class.getClassLoader());
        bathroomArray = new ArrayList();
        in.readList(bathroomArray, Integer.class.getClassLoader());
        bedroomArray = new ArrayList();
        in.readList(bedroomArray, Integer.class.getClassLoader());
        saveError = in.readString();
        long tmpSaveErrorTime = in.readLong();
        saveErrorTime = tmpSaveErrorTime == -1 ? null : new Date(tmpSaveErrorTime);
        // Read last because writeToParcel writes it last. A reader that stopped early would leave
        // the parcel position mid-record.
        int saveType = in.readInt();
        typeSendToServer = saveType == -1 ? null : SendStatus.values()[saveType];
    }

    public NoteInfo() {}

    public static final Creator<NoteInfo> CREATOR = new Creator<NoteInfo>() {
        @Override
        public NoteInfo createFromParcel(Parcel in) {
            return new NoteInfo(in);
        }

        @Override
        public NoteInfo[] newArray(int size) {
            return new NoteInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance with the same steps and order as the parcel constructor. The
     * lists are replaced by new ones rather than appended to.
     */
    public void readFromParcel(Parcel in) {
        appId = in.readString();
        serverId = (Integer) in.readValue(Integer.class.getClassLoader());
        categoryId = in.readInt();
        int tmpType = in.readInt();
        type = tmpType == -1 ? null : NoteType.values()[tmpType];
        myDescription = in.readString();
        agentDescription = in.readString();
        bedroom = in.readString();
        deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        bathroom = in.readString();
        size = in.readString();
        minSize = in.readString();
        maxSize = in.readString();
        price = in.readString();
        minPrice = in.readString();
        maxPrice = in.readString();
        commission = in.readString();
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        long tmpCreatedAt = in.readLong();
        createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        areaId = (Integer) in.readValue(Integer.class.getClassLoader());
        areasIds = new ArrayList();
        in.readList(areasIds, Integer.class.getClassLoader());
        long tmpCreatedAtLocal = in.readLong();
        createdAtLocal = tmpCreatedAtLocal == -1 ? null : new Date(tmpCreatedAtLocal);
        long tmpSendNotificationTime = in.readLong();
        sendNotificationTime = tmpSendNotificationTime == -1 ? null : new Date(tmpSendNotificationTime);
        long tmpSendTelegramTime = in.readLong();
        sendTelegramTime = tmpSendTelegramTime == -1 ? null : new Date(tmpSendTelegramTime);
        areaLocaleInformation = in.createTypedArrayList(AreaLocaleInformation.CREATOR);
        categoryLocaleInfo = in.readParcelable(CategoryLocaleInfo.class.getClassLoader());
        commissionArray = new ArrayList();
        in.readList(commissionArray, Integer.class.getClassLoader());
        bathroomArray = new ArrayList();
        in.readList(bathroomArray, Integer.class.getClassLoader());
        bedroomArray = new ArrayList();
        in.readList(bedroomArray, Integer.class.getClassLoader());
        saveError = in.readString();
        long tmpSaveErrorTime = in.readLong();
        saveErrorTime = tmpSaveErrorTime == -1 ? null : new Date(tmpSaveErrorTime);
        int saveType = in.readInt();
        typeSendToServer = saveType == -1 ? null : SendStatus.values()[saveType];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This sequence is the wire format shared by both readers. Inserting, removing or
        // reordering a write without doing the same in both readers shifts every later field.
        dest.writeString(appId);
        dest.writeValue(serverId);
        dest.writeInt(categoryId);
        // A null type is written as -1. Any other type is written as its ordinal, for example 2
        // for the third constant.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(myDescription);
        dest.writeString(agentDescription);
        dest.writeString(bedroom);
        dest.writeValue(deleted);
        dest.writeString(bathroom);
        dest.writeString(size);
        dest.writeString(minSize);
        dest.writeString(maxSize);
        dest.writeString(price);
        dest.writeString(minPrice);
        dest.writeString(maxPrice);
        dest.writeString(commission);
        dest.writeValue(status);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeValue(areaId);
        dest.writeList(areasIds);
        dest.writeLong(createdAtLocal != null ? createdAtLocal.getTime() : -1);
        dest.writeLong(sendNotificationTime != null ? sendNotificationTime.getTime() : -1);
        dest.writeLong(sendTelegramTime != null ? sendTelegramTime.getTime() : -1);
        dest.writeTypedList(areaLocaleInformation);
        dest.writeParcelable(categoryLocaleInfo, flags);
        dest.writeList(commissionArray);
        dest.writeList(bathroomArray);
        dest.writeList(bedroomArray);
        dest.writeString(saveError);
        dest.writeLong(saveErrorTime != null ? saveErrorTime.getTime() : -1);
        // SendStatus uses the same ordinal scheme as type, with -1 for null.
        dest.writeInt(typeSendToServer == null ? -1 : typeSendToServer.ordinal());
    }
}
