/*
 * Declares the server's POST endpoints for Retrofit. Each method's request object is serialized
 * into the JSON body, and each response body is parsed into its Get type. Both pass through the
 * Gson converter set up in ApiClient, since none of these types is a String or a primitive.
 * Callers receive a Call that runs only when executed or enqueued.
 */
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each method is bound to the path in its POST annotation. ApiClient builds the implementation with
 * retrofit.create(ApiService2.class), and every call passes through the interceptors added in
 * ApiClient.buildClient.
 */
public interface ApiService2 {

    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL given in
     * ApiClient; when that URL ends in a slash they extend its path instead of replacing it.
     */
    @POST("profileGetCode")
    Call<GetCode> getProfileCode(@Body SendProfileGetCode body);

    /**
     * profileConfirmCode, signUp and confirmCode all decode into GetConfirmCodeRegister, so their
     * replies share one model type.
     */
    @POST("profileConfirmCode")
    Call<GetConfirmCodeRegister> profileConfirmCode(@Body SendProfileConfirmCode body);

    @POST("welcomePage")
    Call<GetWelcomePage> getWelcomePage();

    @POST("signUp")
    Call<GetConfirmCodeRegister> signUp(@Body SendSignUp send);

    @POST("getCode")
    Call<GetCode> getCode(@Body SendGetCode send);

    @POST("confirmCode")
    Call<GetConfirmCodeRegister> confirmCode(@Body SendConfirmCode send);

    /**
     * allMatchList and matchList share request and response types and differ only in path.
     */
    @POST("allMatchList")
    Call<GetMatchesList> getAllMatchList(@Body SendMatchList send);

    @POST("matchList")
    Call<GetMatchesList> getMatchList(@Body SendMatchList send);

    @POST("appSettings")
    Call<GetAppSetting> getAppSettings(@Body SendAppSettings send);

    @POST("userSettings")
    Call<GetUserSetting> updateUserSetting(@Body SendUserSetting send);

    /**
     * editNote and saveNote send the same NoteInfo model directly rather than a Server.Send type,
     * so any field added to NoteInfo is serialized to both paths.
     */
    @POST("editNote")
    Call<GetSaveData> editNote(@Body NoteInfo info);

    @POST("saveNote")
    Call<GetSaveData> saveNote(@Body NoteInfo info);

    @POST("deleteNote")
    Call<GetDeleteNote> deleteNote(@Body SendDeleteNote note);

    @POST("editProfile")
    Call<GetEditProfile> editProfile(@Body SendEditProfile send);

    /**
     * GetInfo is the reply type shared by deleteAccount, seenNotify, changeFbToken, logout and
     * clickNotify.
     */
    @POST("deleteAccount")
    Call<GetInfo> deleteAccount();

    /**
     * block and unblock take different request types but decode into the same GetBlock.
     */
    @POST("block")
    Call<GetBlock> block(@Body SendBlock send);

    @POST("blockList")
    Call<GetBlockList> getBlockList();

    @POST("unblock")
    Call<GetBlock> unblock(@Body SendUnBlock send);

    /**
     * getNotifyList posts a SendNotifyList, while getNotSeenNotifyCount sends no body and returns
     * only GetNotSeenNotifyCount.
     */
    @POST("notifyList")
    Call<GetNotifyList> getNotifyList(@Body SendNotifyList send);

    @POST("notSeenNotifyCount")
    Call<GetNotSeenNotifyCount> getNotSeenNotifyCount();

    @POST("seenNotify")
    Call<GetInfo> seenNotify(@Body SendSeenData send);

    @POST("changeFbToken")
    Call<GetInfo> changeFbToken(@Body SendFireBaseToken send);

    @POST("logout")
    Call<GetInfo> logout();

    @POST("syncData")
    Call<GetSyncData> syncData(@Body SendSyncData send);

    @POST("saveRecallText")
    Call<GetRecall> saveRecallText(@Body SendRecall send);

    /**
     * saveNotifyDay returns the same GetActiveNotifyDays type that activeNotifyDays returns.
     */
    @POST("saveNotifyDay")
    Call<GetActiveNotifyDays> saveNotifyDay(@Body SendSaveNotifyDay send);

    @POST("activeNotifyDays")
    Call<GetActiveNotifyDays> getActiveNotifyDays();

    /**
     * sendAppNotification and sendTelegramBot both post a SendNoteId and decode
     * GetSendNotification; only the path differs.
     */
    @POST("sendAppNotification")
    Call<GetSendNotification> sendAppNotification(@Body SendNoteId send);

    @POST("sendTelegramBot")
    Call<GetSendNotification> sendTelegramBot(@Body SendNoteId send);

    @POST("clickNotify")
    Call<GetInfo> clickNotify(@Body SendClickNotifyData send);
}
