package app.network;

import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetActiveNotifyDays;
import com.evlerix.pari24.app.model.Server.Get.GetAppSetting;
import com.evlerix.pari24.app.model.Server.Get.GetBlock;
import com.evlerix.pari24.app.model.Server.Get.GetBlockList;
import com.evlerix.pari24.app.model.Server.Get.GetCode;
import com.evlerix.pari24.app.model.Server.Get.GetConfirmCodeRegister;
import com.evlerix.pari24.app.model.Server.Get.GetDeleteNote;
import com.evlerix.pari24.app.model.Server.Get.GetEditProfile;
import com.evlerix.pari24.app.model.Server.Get.GetInfo;
import com.evlerix.pari24.app.model.Server.Get.GetMatchesList;
import com.evlerix.pari24.app.model.Server.Get.GetNotSeenNotifyCount;
import com.evlerix.pari24.app.model.Server.Get.GetRecall;
import com.evlerix.pari24.app.model.Server.Get.GetSaveData;
import com.evlerix.pari24.app.model.Server.Get.GetSendNotification;
import com.evlerix.pari24.app.model.Server.Get.GetSyncData;
import com.evlerix.pari24.app.model.Server.Get.GetUserSetting;
import com.evlerix.pari24.app.model.Server.Get.GetWelcomePage;
import com.evlerix.pari24.app.model.Server.Get.NotifyList.GetNotifyList;
import com.evlerix.pari24.app.model.Server.Send.SendAppSettings;
import com.evlerix.pari24.app.model.Server.Send.SendBlock;
import com.evlerix.pari24.app.model.Server.Send.SendClickNotifyData;
import com.evlerix.pari24.app.model.Server.Send.SendConfirmCode;
import com.evlerix.pari24.app.model.Server.Send.SendDeleteNote;
import com.evlerix.pari24.app.model.Server.Send.SendEditProfile;
import com.evlerix.pari24.app.model.Server.Send.SendFireBaseToken;
import com.evlerix.pari24.app.model.Server.Send.SendGetCode;
import com.evlerix.pari24.app.model.Server.Send.SendMatchList;
import com.evlerix.pari24.app.model.Server.Send.SendNoteId;
import com.evlerix.pari24.app.model.Server.Send.SendNotifyList;
import com.evlerix.pari24.app.model.Server.Send.SendProfileConfirmCode;
import com.evlerix.pari24.app.model.Server.Send.SendProfileGetCode;
import com.evlerix.pari24.app.model.Server.Send.SendRecall;
import com.evlerix.pari24.app.model.Server.Send.SendSaveNotifyDay;
import com.evlerix.pari24.app.model.Server.Send.SendSeenData;
import com.evlerix.pari24.app.model.Server.Send.SendSignUp;
import com.evlerix.pari24.app.model.Server.Send.SendSyncData;
import com.evlerix.pari24.app.model.Server.Send.SendUnBlock;
import com.evlerix.pari24.app.model.Server.Send.SendUserSetting;

import h8.o_2;

/**
 * Each method is bound to the path in its o_2 annotation. ApiClient builds the implementation with
 * retrofit.b(ApiService2.class), and every call passes through the interceptors added in
 * ApiClient.buildClient.
 */
public interface ApiService2 {

    /**
     * This method and profileConfirmCode reuse GetCode and GetConfirmCodeRegister, which getCode,
     * confirmCode and signUp also return. Changing those classes affects both the profile flow and
     * the registration flow.
     */
    @o_2("profileGetCode")
    e8.b_2<GetCode> getProfileCode(@h8.a_2 SendProfileGetCode body);

    @o_2("profileConfirmCode")
    e8.b_2<GetConfirmCodeRegister> profileConfirmCode(@h8.a_2 SendProfileConfirmCode body);

    /**
     * welcomePage, deleteAccount, blockList, notSeenNotifyCount, logout and activeNotifyDays take
     * no argument. The Authorization header that ApiClient adds when a token is set is the only
     * caller-specific data the shown code attaches to them.
     */
    @o_2("welcomePage")
    e8.b_2<GetWelcomePage> getWelcomePage();

    @o_2("signUp")
    e8.b_2<GetConfirmCodeRegister> signUp(@h8.a_2 SendSignUp send);

    @o_2("getCode")
    e8.b_2<GetCode> getCode(@h8.a_2 SendGetCode send);

    @o_2("confirmCode")
    e8.b_2<GetConfirmCodeRegister> confirmCode(@h8.a_2 SendConfirmCode send);

    /**
     * allMatchList and matchList share SendMatchList and GetMatchesList, and differ only in path.
     */
    @o_2("allMatchList")
    e8.b_2<GetMatchesList> getAllMatchList(@h8.a_2 SendMatchList send);

    @o_2("matchList")
    e8.b_2<GetMatchesList> getMatchList(@h8.a_2 SendMatchList send);

    @o_2("appSettings")
    e8.b_2<GetAppSetting> getAppSettings(@h8.a_2 SendAppSettings send);

    @o_2("userSettings")
    e8.b_2<GetUserSetting> getUserSettings(@h8.a_2 SendUserSetting send);

    /**
     * editNote and saveNote send the same NoteInfo and both return GetSaveData. Only the path
     * decides which operation runs.
     */
    @o_2("editNote")
    e8.b_2<GetSaveData> editNote(@h8.a_2 NoteInfo info);

    @o_2("saveNote")
    e8.b_2<GetSaveData> saveNote(@h8.a_2 NoteInfo info);

    @o_2("deleteNote")
    e8.b_2<GetDeleteNote> deleteNote(@h8.a_2 SendDeleteNote note);

    @o_2("editProfile")
    e8.b_2<GetEditProfile> editProfile(@h8.a_2 SendEditProfile send);

    @o_2("deleteAccount")
    e8.b_2<GetInfo> deleteAccount();

    /**
     * block and unblock both return GetBlock, although they send different request types.
     */
    @o_2("block")
    e8.b_2<GetBlock> block(@h8.a_2 SendBlock send);

    @o_2("blockList")
    e8.b_2<GetBlockList> getBlockList();

    @o_2("unblock")
    e8.b_2<GetBlock> unblock(@h8.a_2 SendUnBlock send);

    @o_2("notifyList")
    e8.b_2<GetNotifyList> getNotifyList(@h8.a_2 SendNotifyList send);

    @o_2("notSeenNotifyCount")
    e8.b_2<GetNotSeenNotifyCount> getNotSeenNotifyCount();

    @o_2("seenNotify")
    e8.b_2<GetInfo> seenNotify(@h8.a_2 SendSeenData send);

    @o_2("changeFbToken")
    e8.b_2<GetInfo> changeFbToken(@h8.a_2 SendFireBaseToken send);

    @o_2("logout")
    e8.b_2<GetInfo> logout();

    @o_2("syncData")
    e8.b_2<GetSyncData> syncData(@h8.a_2 SendSyncData send);

    @o_2("saveRecallText")
    e8.b_2<GetRecall> saveRecallText(@h8.a_2 SendRecall send);

    /**
     * saveNotifyDay returns the same type as activeNotifyDays, so one model class serves both the
     * save and the read.
     */
    @o_2("saveNotifyDay")
    e8.b_2<GetActiveNotifyDays> saveNotifyDay(@h8.a_2 SendSaveNotifyDay send);

    @o_2("activeNotifyDays")
    e8.b_2<GetActiveNotifyDays> getActiveNotifyDays();

    /**
     * sendAppNotification and sendTelegramBot take the same SendNoteId and return
     * GetSendNotification.
     */
    @o_2("sendAppNotification")
    e8.b_2<GetSendNotification> sendAppNotification(@h8.a_2 SendNoteId send);

    @o_2("sendTelegramBot")
    e8.b_2<GetSendNotification> sendTelegramBot(@h8.a_2 SendNoteId send);

    @o_2("clickNotify")
    e8.b_2<GetInfo> clickNotify(@h8.a_2 SendClickNotifyData send);
}
