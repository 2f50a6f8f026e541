/*
 * Exercises the test HTTP server through the app's own ApiClient, ApiService2 and request models,
 * one scenario per test: codes and sign-up, per-user profile and settings, saving and syncing
 * notes, matching, notifications, blocking and app settings. Each test gets a new StubServer and
 * starts and ends with AppConstants.authToken empty; that token decides which user each call acts
 * as, and the signUp and confirm helpers switch it to act as another user. ok runs a call and
 * fails the test with the server's message when the status is false.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.network.ApiClient;
import app.network.ApiService2;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetAppSetting;
import com.evlerix.pari24.app.model.Server.Get.GetConfirmCodeRegister;
import com.evlerix.pari24.app.model.Server.Get.GetInfo;
import com.evlerix.pari24.app.model.Server.Get.GetSaveData;
import com.evlerix.pari24.app.model.Server.Get.GetWelcomePage;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import common.AppConstants;
import common.NoteType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The stand-in server, called through the app's ApiService2 and models. Robolectric, because the
 * app's Send* request classes read android.os.Build in their constructors; a plain Application,
 * because the app's own starts its background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

    /**
     * Used only to read the 401 error body, which Retrofit hands back as raw text rather than
     * converting it.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

    private StubServer server;
    private ApiService2 api;

    @Before
    public void start() throws IOException {
        // A new server per test, so users, codes and notes from one test are never seen by the
        // next.
        server = new StubServer(0);
        api = service(server.baseUrl());
        // Cleared so a test never starts with a token that an earlier test left behind.
        AppConstants.authToken = "";
    }

    @After
    public void stop() {
        server.stop();
        AppConstants.authToken = "";
    }

    /** ApiService2 as the app builds it: ApiClient, pointed at the server by api.base.url. */
    private static ApiService2 service(String baseUrl) {
        // Set before new ApiClient() so that the service built here is pointed at this server.
        System.setProperty("api.base.url", baseUrl);
        return new ApiClient().getService();
    }

    @Test
    public void signUpAndLogInWithTheCodeSent() throws IOException {
        SendGetCode get = new SendGetCode();
        get.mobile = "501234567";
        get.countryCodeId = 1;
        int code = ok(api.getCode(get)).data.code;
        // Codes are five digits, 10000 to 99999.
        assertTrue(code >= 10000 && code <= 99999);

        SendConfirmCode confirm = new SendConfirmCode();
        confirm.mobile = get.mobile;
        confirm.countryCodeId = 1;
        confirm.code = "1234";
        // "1234" has four digits, so it can never match a real code, and confirmCode answers with
        // status false.
        assertFalse(api.confirmCode(confirm).execute().body().status);
        confirm.code = String.valueOf(code);
        // The number has no user yet, so the correct code only reports newUser.
        assertTrue(ok(api.confirmCode(confirm)).data.newUser);

        SendSignUp signUp = new SendSignUp();
        signUp.mobile = get.mobile;
        signUp.countryCodeId = 1;
        signUp.code = confirm.code;
        signUp.name = "Sam";
        signUp.family = "Lee";
        signUp.cityId = 3;
        GetConfirmCodeRegister.Data user = ok(api.signUp(signUp)).data;
        assertFalse(user.newUser);
        assertEquals("Lee", user.userInfo.family);
        // The server fills the city name and country code from the ids: cityId 3 gives "Dubai" and
        // countryCodeId 1 gives "+971".
        assertEquals("Dubai", user.userInfo.city);
        assertEquals("+971", user.userInfo.countryCode);
        // the code is spent; a fresh one logs the same user in with a new token
        assertFalse(api.confirmCode(confirm).execute().body().status);
        confirm.code = String.valueOf(ok(api.getCode(get)).data.code);
        GetConfirmCodeRegister.Data again = ok(api.confirmCode(confirm)).data;
        assertEquals(user.userInfo.userId, again.userInfo.userId);
        // The same user gets a new access token on each login.
        assertNotEquals(user.accessToken, again.accessToken);

        // no token, or a logged-out one: 401 with a {status: false} body
        Response<GetInfo> denied = api.logout().execute();
        assertEquals(401, denied.code());
        // A refused call still carries a GetInfo-shaped body, read here from the error body.
        assertFalse(GSON.fromJson(denied.errorBody().string(), GetInfo.class).status);
        AppConstants.authToken = again.accessToken;
        ok(api.logout());
        // Once logged out, the same token is refused with 401.
        assertEquals(401, api.getNotSeenNotifyCount().execute().code());
    }

    @Test
    public void profileAndSettingsAreKeptPerUser() throws IOException {
        GetConfirmCodeRegister.Data me = signUp("501", "Sam");
        SendEditProfile edit = new SendEditProfile();
        edit.name = "Kim";
        edit.family = "Park";
        edit.cityId = 4;
        assertEquals("Park", ok(api.editProfile(edit)).data.family);

        SendUserSetting setting = new SendUserSetting();
        setting.directMsg = "Call me";
        ok(api.updateUserSetting(setting));
        // A request with no fields set returns the stored direct message, so empty fields do not
        // clear it.
        assertEquals("Call me", ok(api.updateUserSetting(new SendUserSetting())).data.directMessage);
        SendSaveNotifyDay days = new SendSaveNotifyDay();
        days.activeDays = "MONDAY,FRIDAY";
        ok(api.saveNotifyDay(days));
        assertEquals("MONDAY,FRIDAY", ok(api.getActiveNotifyDays()).data.activeDays);
        SendFireBaseToken fb = new SendFireBaseToken();
        fb.fireBaseToken = "fb";
        ok(api.changeFbToken(fb));
        signUp("502", "Other");
        // Now acting as 502, whose setting was never set, so settings are kept per user.
        assertNull(ok(api.updateUserSetting(new SendUserSetting())).data.directMessage);

        // the number moves to 503; 501 is then free for a new user
        AppConstants.authToken = me.accessToken;
        SendProfileGetCode get = new SendProfileGetCode();
        get.mobile = "502";
        // 502 already belongs to another user, so no code is issued for it.
        assertFalse(api.getProfileCode(get).execute().body().status);
        get.mobile = "503";
        SendProfileConfirmCode confirm = new SendProfileConfirmCode();
        confirm.mobile = "503";
        confirm.code = String.valueOf(ok(api.getProfileCode(get)).data.code);
        assertEquals("503", ok(api.profileConfirmCode(confirm)).data.userInfo.mobile);
        // The move freed 501, so confirming it reports a new user again, and confirm clears the
        // token.
        assertTrue(confirm("501").newUser);
        // 503 now logs in as the first user.
        assertEquals(me.userInfo.userId, confirm("503").userInfo.userId);

        AppConstants.authToken = me.accessToken;
        ok(api.deleteAccount());
        assertEquals(401, api.getActiveNotifyDays().execute().code());
        // After the account is deleted its token gets 401, and its number 503 counts as new.
        assertTrue(confirm("503").newUser);
    }

    @Test
    public void notesAreSavedEditedSyncedAndDeleted() throws IOException {
        GetConfirmCodeRegister.Data owner = signUp("501", "Sam");
        NoteInfo note = available(5, "150", "2");
        GetSaveData.Data saved = ok(api.saveNote(note)).data;
        assertNotNull(saved.created);
        note.serverId = saved.serverId;
        note.price = "170";
        // Editing a note keeps the time it was created.
        assertEquals(saved.created, ok(api.editNote(note)).data.created);

        SendSyncData sync = new SendSyncData();
        sync.serverIds = new ArrayList<>();
        // With no ids listed, sync returns every note the user has; ids already listed are left
        // out, as the next check shows.
        List<NoteInfo> notes = ok(api.syncData(sync)).data.noteList;
        assertEquals(1, notes.size());
        assertEquals("170", notes.get(0).price);
        assertEquals(saved.created, notes.get(0).createdAt);
        sync.serverIds.add(saved.serverId);
        assertTrue(ok(api.syncData(sync)).data.noteList.isEmpty());

        SendDeleteNote delete = new SendDeleteNote();
        delete.serverId = saved.serverId;
        signUp("502", "Other");
        // Only the owner can delete a note; the other user's request is refused.
        assertFalse(api.deleteNote(delete).execute().body().status);
        AppConstants.authToken = owner.accessToken;
        ok(api.deleteNote(delete));
        sync.serverIds.clear();
        assertTrue(ok(api.syncData(sync)).data.noteList.isEmpty());
    }

    @Test
    public void aSaveOfAKnownNoteSavesOverIt() throws IOException {
        signUp("501", "Sam");
        NoteInfo note = available(5, "150", "2");
        note.serverId = ok(api.saveNote(note)).data.serverId;
        note.price = "170";
        // Saving a note whose serverId the same user already owns writes over it and returns the
        // same id.
        assertEquals(note.serverId.intValue(), ok(api.saveNote(note)).data.serverId);
        // A SendSyncData with no ids set also returns all notes, here just the one overwritten
        // note.
        List<NoteInfo> notes = ok(api.syncData(new SendSyncData())).data.noteList;
        assertEquals(1, notes.size());
        assertEquals("170", notes.get(0).price);
        // another agent's note id: a new note
        signUp("502", "Other");
        // The id belongs to another user's note, so the save creates a new note with a new id.
        assertNotEquals(note.serverId.intValue(), ok(api.saveNote(note)).data.serverId);
    }

    @Test
    public void matchesFollowCategoryAreaRangesAndRooms() throws IOException {
        GetConfirmCodeRegister.Data buyer = signUp("501", "Buyer");
        int looking = ok(api.saveNote(looking())).data.serverId;
        ok(api.saveNote(available(5, "150", "2")));          // the buyer's own: no match
        GetConfirmCodeRegister.Data seller = signUp("502", "Seller");
        int good = ok(api.saveNote(available(5, "150", "2"))).data.serverId;
        ok(api.saveNote(available(6, "150", "2")));          // area not asked
        ok(api.saveNote(available(5, "250", "2")));          // price above the range
        ok(api.saveNote(available(5, "150", "3")));          // bedrooms not asked
        NoteInfo otherCategory = available(5, "150", "2");
        otherCategory.categoryId = 2;
        ok(api.saveNote(otherCategory));

        AppConstants.authToken = buyer.accessToken;
        SendMatchList request = new SendMatchList();
        request.serverId = looking;
        // Of the six available notes, only the seller's area 5, price 150, size 60, two-bedroom
        // note meets every condition of looking().
        List<NotifInfo> matches = ok(api.getMatchList(request)).data.notifyList;
        assertEquals(1, matches.size());
        assertEquals(good, matches.get(0).serverId);
        assertEquals(seller.userInfo.userId, matches.get(0).owner.userId);
        assertEquals(5, matches.get(0).areaInfo.id);
        // myNote names the buyer's own note that the match was found for.
        assertEquals(Integer.valueOf(looking), matches.get(0).myNote);
        request.page = 2;
        // The single match sits on page 1, so page 2 is empty.
        assertTrue(ok(api.getAllMatchList(request)).data.notifyList.isEmpty());

        AppConstants.authToken = seller.accessToken;
        request.serverId = good;
        request.page = 1;
        matches = ok(api.getAllMatchList(request)).data.notifyList;
        // The match works from the seller's side too: the available note finds the looking note,
        // with both of its areas.
        assertEquals(NoteType.LOOKING, matches.get(0).type);
        assertEquals(2, matches.get(0).area.size());
    }

    @Test
    public void sentNotesReachMatchingUsersAsPagedNotifications() throws IOException {
        // Set before any call so that the welcome page below carries this support number.
        server.supportCall = "+97140000000";
        GetConfirmCodeRegister.Data buyer = signUp("501", "Buyer");
        int looking = ok(api.saveNote(looking())).data.serverId;
        // A third user with no note, who therefore matches nothing and receives nothing.
        signUp("503", "Bystander");
        GetConfirmCodeRegister.Data seller = signUp("502", "Seller");
        int good = ok(api.saveNote(available(5, "150", "2"))).data.serverId;
        // PAGE_SIZE + 1 sends, one more than a page holds, so the list spills onto a second page.
        for (int k = 0; k < StubServer.PAGE_SIZE + 1; k++) assertNotNull(ok(api.sendAppNotification(new SendNoteId(good))).data.created);
        assertNotNull(ok(api.sendTelegramBot(new SendNoteId(good))).data.created);
        SendSyncData sync = new SendSyncData();
        NoteInfo sent = ok(api.syncData(sync)).data.noteList.get(0);
        assertNotNull(sent.sendNotificationTime);
        assertNotNull(sent.sendTelegramTime);

        AppConstants.authToken = buyer.accessToken;
        // 11 unseen for the buyer, the same as the count the two pages hold together.
        assertEquals(11, ok(api.getNotSeenNotifyCount()).data.notSeenCount);
        SendNotifyList page = new SendNotifyList();
        page.page = 1;
        List<NotifInfo> first = ok(api.getNotifyList(page)).data.notifyList;
        assertEquals(StubServer.PAGE_SIZE, first.size());
        NotifInfo newest = first.get(0);
        // The list is newest first, so the eleventh notification, id 11, heads page 1.
        assertEquals(11, newest.noteNotifyId);
        assertEquals(good, newest.serverId);
        assertEquals(seller.userInfo.userId, newest.owner.userId);
        assertEquals(Integer.valueOf(looking), newest.myNote);
        page.page = 2;
        assertEquals(1, ok(api.getNotifyList(page)).data.notifyList.size());

        SendSeenData seen = new SendSeenData();
        seen.noteNotifyId = newest.noteNotifyId;
        ok(api.seenNotify(seen));
        // Marking one notification seen lowers the unseen count from 11 to 10.
        assertEquals(10, ok(api.getNotSeenNotifyCount()).data.notSeenCount);
        SendRecall recall = new SendRecall();
        recall.noteNotifyId = newest.noteNotifyId;
        recall.notifyId = good;
        recall.recallText = "Call on Monday";
        assertEquals("Call on Monday", ok(api.saveRecallText(recall)).data.recall);
        SendClickNotifyData click = new SendClickNotifyData();
        click.noteNotifyId = newest.noteNotifyId;
        click.type = "CALL";
        ok(api.clickNotify(click));

        GetWelcomePage.Data welcome = ok(api.getWelcomePage()).data;
        // The recall text saved above shows on the welcome page's first notification.
        assertEquals("Call on Monday", welcome.notifyList.get(0).recall);
        assertEquals("+97140000000", welcome.support.call.value);

        confirm("503");
        page.page = 1;
        // Logged in as the bystander: no notifications, and marking the buyer's notification seen
        // is refused.
        assertTrue(ok(api.getNotifyList(page)).data.notifyList.isEmpty());
        assertFalse(api.seenNotify(seen).execute().body().status);
    }

    @Test
    public void blockingStopsNotificationsBothWays() throws IOException {
        GetConfirmCodeRegister.Data buyer = signUp("501", "Buyer");
        ok(api.saveNote(looking()));
        GetConfirmCodeRegister.Data seller = signUp("502", "Seller");
        SendNoteId good = new SendNoteId(ok(api.saveNote(available(5, "150", "2"))).data.serverId);
        // Sent before any block, so it reaches the buyer and is the only one that does.
        ok(api.sendAppNotification(good));

        AppConstants.authToken = buyer.accessToken;
        SendBlock block = new SendBlock();
        block.blockedId = seller.userInfo.userId;
        ok(api.block(block));
        assertEquals("502", ok(api.getBlockList()).data.blockList.get(0).mobile);
        SendNotifyList page = new SendNotifyList();
        // Blocking also marks the notification that already arrived from the blocked user.
        assertTrue(ok(api.getNotifyList(page)).data.notifyList.get(0).block);
        AppConstants.authToken = seller.accessToken;
        // Sent while the buyer blocks the seller, so it does not reach the buyer.
        ok(api.sendAppNotification(good));

        AppConstants.authToken = buyer.accessToken;
        SendUnBlock unblock = new SendUnBlock();
        unblock.unblockId = seller.userInfo.userId;
        ok(api.unblock(unblock));
        assertTrue(ok(api.getBlockList()).data.blockList.isEmpty());
        assertFalse(ok(api.getNotifyList(page)).data.notifyList.get(0).block);
        AppConstants.authToken = seller.accessToken;
        block.blockedId = buyer.userInfo.userId;
        ok(api.block(block));
        // Sent while the seller blocks the buyer, so a block on either side stops it.
        ok(api.sendAppNotification(good));

        AppConstants.authToken = buyer.accessToken;
        // One unseen notification: only the send made before any block arrived.
        assertEquals(1, ok(api.getNotSeenNotifyCount()).data.notSeenCount);
    }

    @Test
    public void appSettingsCompareTheAppVersion() throws IOException {
        GetAppSetting.Data settings = ok(api.getAppSettings(new SendAppSettings())).data;
        assertEquals(0, settings.update.needUpdate);
        assertEquals(0, settings.update.forceUpdate);
        // Without a token there is no user info, and with the default versions no update is
        // offered.
        assertNull(settings.userInfo);

        GetAppSetting.Market market = new GetAppSetting.Market();
        market.link = "market://details";
        server.markets.add(market);
        server.latestVersion = "3";
        signUp("501", "Sam");
        settings = ok(api.getAppSettings(new SendAppSettings())).data;
        // Latest version 3 is above the app's, so the update is offered but not forced until the
        // minimum version becomes 3 as well.
        assertEquals(1, settings.update.needUpdate);
        assertEquals(0, settings.update.forceUpdate);
        assertEquals("market://details", settings.update.markets.get(0).link);
        assertEquals("501", settings.userInfo.mobile);
        server.minVersion = "3";
        assertEquals(1, ok(api.getAppSettings(new SendAppSettings())).data.update.forceUpdate);
    }

    /** Runs the call and checks that the server accepted it. */
    private static <T extends GetInfo> T ok(Call<T> call) throws IOException {
        T body = call.execute().body();
        // The server's message becomes the failure text when the status is false.
        assertTrue(body.message, body.status);
        return body;
    }

    /** Logs in with a fresh code for the number; its token becomes the app's. */
    private GetConfirmCodeRegister.Data confirm(String mobile) throws IOException {
        SendGetCode get = new SendGetCode();
        get.mobile = mobile;
        SendConfirmCode confirm = new SendConfirmCode();
        confirm.mobile = mobile;
        confirm.code = String.valueOf(ok(api.getCode(get)).data.code);
        GetConfirmCodeRegister.Data data = ok(api.confirmCode(confirm)).data;
        // A new user gets no token that can be used, so later calls run with no user until a
        // sign-up.
        AppConstants.authToken = data.newUser ? "" : data.accessToken;
        return data;
    }

    /** Registers a user for the number; its token becomes the app's. */
    private GetConfirmCodeRegister.Data signUp(String mobile, String name) throws IOException {
        SendGetCode get = new SendGetCode();
        get.mobile = mobile;
        SendSignUp signUp = new SendSignUp();
        signUp.mobile = mobile;
        signUp.name = name;
        // The code from getCode goes straight into signUp, without a confirmCode call first.
        signUp.code = String.valueOf(ok(api.getCode(get)).data.code);
        GetConfirmCodeRegister.Data data = ok(api.signUp(signUp)).data;
        AppConstants.authToken = data.accessToken;
        return data;
    }

    /** Looking in category 1 for areas 4 or 5, price 100-200, size 50-80, 1 or 2 bedrooms. */
    private static NoteInfo looking() {
        NoteInfo note = new NoteInfo();
        note.type = NoteType.LOOKING;
        note.categoryId = 1;
        note.areasIds = Arrays.asList(4, 5);
        note.minPrice = "100";
        note.maxPrice = "200";
        note.minSize = "50";
        note.maxSize = "80";
        note.bedroom = "1,2";
        return note;
    }

    /**
     * Size is always 60, inside the 50 to 80 that looking() asks, so only area, price and bedrooms
     * vary.
     */
    private static NoteInfo available(int area, String price, String bedroom) {
        NoteInfo note = new NoteInfo();
        note.type = NoteType.AVAILABLE;
        note.categoryId = 1;
        note.areaId = area;
        note.price = price;
        note.size = "60";
        note.bedroom = bedroom;
        return note;
    }
}
