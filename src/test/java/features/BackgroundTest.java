/*
 * Drives the app's background work end to end under Robolectric against the stub server:
 * ApiService actions started the way screens start them, notes stored by NoteDao and then uploaded
 * and retried, paged note sync, and a session the server ended. Each test signs an agent up,
 * starts services or MainActivity, then calls runServices and waitFor until preferences, the
 * database, broadcasts or the server show the expected state. Failure is made by pointing the
 * system property api.base.url at a port with nothing listening and restoring it in finally, so
 * later calls in the same test reach the server again.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;

import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.activity.ShowNotificationActivity;
import com.evlerix.pari24.app.api.ApiService;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetConfirmCodeRegister;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import com.evlerix.pari24.app.model.Server.Send.SendNoteId;
import com.evlerix.pari24.app.model.Server.Send.SendNotifyList;
import com.evlerix.pari24.app.model.Server.Send.SendSyncData;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.google.firebase.messaging.FirebaseMessaging;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.locale.NoteDao;
import app.network.ApiClient;
import common.AppConstants;
import common.AppSession;
import common.NoteType;
import common.SendStatus;
import stubserver.StubServer;

public class BackgroundTest extends AppTestBase {

    /**
     * Common prefix of ApiService's actions; startService appends a short suffix such as noifnns
     * or etads to it.
     */
    private static final String SERVICE = "com.evlerix.pari24.app.utility.service.";

    @Test
    public void theNotSeenCountFollowsWhatIsOpenedAndContactsAreReported() throws Exception {
        GetConfirmCodeRegister agent = installAndSignUp("Maya", "Farah");
        // Two notifications, so the not-seen count starts at 2 and opening one should bring it to
        // 1.
        List<NotifInfo> notifs = notified(agent, 2);

        Robolectric.buildActivity(MainActivity.class).setup();
        // runServices runs the work MainActivity started, which writes the count that notSeen
        // reads from c4.
        runServices();
        // The count is stored as a string, so it is compared with "2", not with a number.
        waitFor(() -> "2".equals(notSeen()));

        // opening one (as the lists start it) marks it seen
        startService("noifnns", new Intent().putExtra("q9", notifs.get(0).noteNotifyId));
        runServices();
        waitFor(() -> "1".equals(notSeen()));
        // The server's own count must match the local one, which shows that marking the
        // notification seen reached the server.
        assertEquals(1, new ApiClient().getService().getNotSeenNotifyCount().execute().body().data.notSeenCount);

        // calling and messaging its agent are reported
        Intent intent = new Intent(app(), ShowNotificationActivity.class).putExtra("q5", (Parcelable) notifs.get(0));
        // The cast makes the call pick the Parcelable overload of putExtra, so the notification
        // travels under q5 as a Parcelable.
        ShowNotificationActivity show = Robolectric.buildActivity(ShowNotificationActivity.class, intent).setup().get();
        show.findViewById(R.id.nsha_ll_call_agent).performClick();
        // Services run after each click, so the first report is made before the second click
        // happens.
        runServices();
        show.findViewById(R.id.nsha_ll_send_whats_app_message).performClick();
        runServices();
        int id = notifs.get(0).noteNotifyId;
        // clicksOf lists what the stub server recorded for this notification id; waiting for two
        // entries keeps the check below from reading before the second report arrives.
        waitFor(() -> server.clicksOf(id).size() == 2);
        assertEquals(Arrays.asList("CALL", "WHATSAPP"), server.clicksOf(id));
    }

    @Test
    public void aFailedUploadIsKeptAndRetriedOnceOnTheServer() throws Exception {
        installAndSignUp("Yusuf", "Karim");
        NoteDao dao = NoteDao.getInstance(app());
        String url = System.getProperty("api.base.url");
        // Binding port 0 gets a free port from the system; closing the socket at the end of the
        // try leaves nothing listening there, so calls to this URL fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        NoteInfo failed;
        try {
            // Inserting the note leads to an upload once runServices runs, here against the
            // unreachable URL.
            failed = dao.insertNote(note(NoteType.AVAILABLE), true);
            runServices();
            // SAVE_ERROR is awaited inside the try, so the URL is restored only after the failed
            // attempt.
            waitFor(() -> dao.getNoteByAppId(failed.appId).typeSendToServer == SendStatus.SAVE_ERROR);
        } finally {
            System.setProperty("api.base.url", url);
        }
        assertEquals(app().getString(R.string.error_in_save_note), ShadowToast.getTextOfLatestToast());
        // The failed note got no server id: serverId stays 0.
        assertEquals(0, (int) dao.getNoteByAppId(failed.appId).serverId);

        // a day on, the next start sends it again
        dao.updateColumn(failed.appId, "v", String.valueOf(System.currentTimeMillis() - 25 * 3600 * 1000L));
        // startAgain reopens MainActivity, whose background work sends the failed note again.
        startAgain();
        waitFor(() -> dao.getNoteByAppId(failed.appId).typeSendToServer == SendStatus.COMPLETED);

        // saving another note sends it alone; only it is told to its screen
        shadowOf(app()).clearBroadcastIntents();
        NoteInfo added = dao.insertNote(note(NoteType.LOOKING), true);
        runServices();
        waitFor(() -> dao.getNoteByAppId(added.appId).typeSendToServer == SendStatus.COMPLETED);
        // The broadcast can arrive after COMPLETED is stored, so it is awaited separately.
        waitFor(() -> !broadcasts("com.evlerix.fairshare.pari24.imi24.rstens").isEmpty());
        List<Intent> told = broadcasts("com.evlerix.fairshare.pari24.imi24.rstens");
        assertEquals(1, told.size());
        // The note comes back as a Serializable under q3 and must carry the server id stored
        // locally.
        NoteInfo sent = (NoteInfo) told.get(0).getSerializableExtra("q3");
        assertEquals(added.appId, sent.appId);
        assertEquals(dao.getNoteByAppId(added.appId).serverId, sent.serverId);

        // notes on the server aren't sent again
        startAgain();
        // Two notes after another start: the retried one and the added one, neither uploaded
        // twice.
        assertEquals(2, serverNotes().size());
    }

    @Test
    public void theNoteSyncFetchesEveryPageAndReportsAFailure() throws Exception {
        installAndSignUp("Salma", "Idris");
        // These notes are saved directly on the server, so none of them is in the local database
        // before the sync.
        for (int i = 0; i < StubServer.SYNC_SIZE + 5; i++)
            assertTrue(new ApiClient().getService().saveNote(note(NoteType.LOOKING)).execute().body().status);

        startService("etads", new Intent());
        runServices();
        waitFor(() -> !broadcasts("com.evlerix.fairshare.pari24.imi24.dcnbhds").isEmpty());
        Intent done = broadcasts("com.evlerix.fairshare.pari24.imi24.dcnbhds").get(0);
        // q12 is true after a successful sync; in the failing run below it is false and q11 holds
        // the message.
        assertTrue(done.getBooleanExtra("q12", false));
        // Every note saved on the server must reach NoteDao, including the five beyond SYNC_SIZE.
        assertEquals(StubServer.SYNC_SIZE + 5, NoteDao.getInstance(app()).getServerIds().size());

        // Clearing the earlier broadcasts makes get(0) below the failing run's broadcast, not the
        // first run's.
        shadowOf(app()).clearBroadcastIntents();
        String url = System.getProperty("api.base.url");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        try {
            startService("etads", new Intent());
            runServices();
            waitFor(() -> !broadcasts("com.evlerix.fairshare.pari24.imi24.dcnbhds").isEmpty());
        } finally {
            System.setProperty("api.base.url", url);
        }
        Intent failed = broadcasts("com.evlerix.fairshare.pari24.imi24.dcnbhds").get(0);
        assertTrue(!failed.getBooleanExtra("q12", true));
        assertEquals(app().getString(R.string.error_in_sync_note), failed.getStringExtra("q11"));
    }

    @Test
    public void aSessionTheServerEndedLogsTheAgentOut() throws Exception {
        installAndSignUp("Nour", "Hamdan");
        assertTrue(new ApiClient().getService().saveNote(note(NoteType.AVAILABLE)).execute().body().status);
        Robolectric.buildActivity(MainActivity.class).setup();
        runServices();
        // Both the synced note and the count are awaited, so local session data exist before the
        // logout shows them removed.
        waitFor(() -> NoteDao.getInstance(app()).getServerIds().size() == 1 && notSeen() != null);
        // While signed in, the app is subscribed to two Firebase topics; after the logout none may
        // remain.
        assertEquals(2, FirebaseMessaging.getInstance().getTopics().size());

        // the session ends on the server (as a logout on another screen would)
        assertTrue(new ApiClient().getService().logout().execute().body().status);
        // Clearing started activities makes getNextStartedActivity below return the one started by
        // this logout.
        shadowOf(app()).clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity.class).setup();
        runServices();
        // both calls of the home screen's work are answered 401
        waitFor(() -> ShadowToast.shownToastCount() == 2);

        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(app().getString(R.string.logout_successfull), ShadowToast.getTextOfLatestToast());
        // After the forced logout, the token is empty, user value a1 is empty, c4 is gone, local
        // notes are deleted and no topic remains.
        assertEquals("", AppConstants.authToken);
        SessionPreferences preferences = AppSession.getInstance(app()).getPreferences();
        assertEquals("", preferences.getString(SessionPreferences.Scope.USER, "a1", ""));
        assertNull(notSeen());
        assertEquals(0, NoteDao.getInstance(app()).getServerIds().size());
        assertEquals(Collections.emptySet(), FirebaseMessaging.getInstance().getTopics());
    }

    /** Starts ApiService for one action with the extras given, as the app's screens do. */
    private static void startService(String action, Intent extras) {
        // putExtras copies the extras of the given intent onto the service intent.
        app().startService(new Intent(app(), ApiService.class).setAction(SERVICE + action).putExtras(extras));
    }

    /** The app opened again: its home screen's background work done. */
    private static void startAgain() throws InterruptedException {
        // c4 is removed first, so the wait below sees only a count written by this start.
        new SessionPreferences(app()).putString(SessionPreferences.Scope.App, "c4", null);
        Robolectric.buildActivity(MainActivity.class).setup();
        runServices();
        waitFor(() -> notSeen() != null);
        // A short pause and an idle let work still running after c4 is written finish before the
        // caller checks.
        Thread.sleep(300);
        idle();
    }

    /**
     * null until a count is stored, and again after logout.
     */
    private static String notSeen() {
        return new SessionPreferences(app()).getString(SessionPreferences.Scope.App, "c4", null);
    }

    private static List<Intent> broadcasts(String action) {
        return shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    /** A note of the signed-in agent in category 3, area 10 (AVAILABLE) or areas 10 and 11. */
    private static NoteInfo note(NoteType type) {
        NoteInfo note = new NoteInfo();
        note.type = type;
        note.categoryId = 3;
        // An AVAILABLE note at price 900000 in area 10 falls within a LOOKING note's areas 10 and
        // 11 and its range of 500000 to 1000000, so another agent's AVAILABLE note matches this
        // agent's LOOKING one.
        if (type == NoteType.AVAILABLE) {
            note.areaId = 10;
            note.price = "900000";
            note.size = "120";
        } else {
            note.areasIds = new ArrayList<>(Arrays.asList(10, 11));
            note.minPrice = "500000";
            note.maxPrice = "1000000";
        }
        return note;
    }

    /** The signed-in agent's notes on the server. */
    private static List<NoteInfo> serverNotes() throws Exception {
        SendSyncData send = new SendSyncData();
        send.serverIds = new ArrayList<>();
        return new ApiClient().getService().syncData(send).execute().body().data.noteList;
    }

    /**
     * Gives the agent a LOOKING note and has other agents send matching AVAILABLE notes to them:
     * the agent's notifications, newest first. The agent is signed in again after.
     */
    private static List<NotifInfo> notified(GetConfirmCodeRegister agent, int count) throws Exception {
        assertTrue(new ApiClient().getService().saveNote(note(NoteType.LOOKING)).execute().body().status);
        for (int i = 0; i < count; i++) {
            // Each signUp makes a new agent the signed-in one, so each AVAILABLE note and its
            // sending come from a different agent.
            signUp("Agent", "No" + i);
            int id = new ApiClient().getService().saveNote(note(NoteType.AVAILABLE)).execute().body().data.serverId;
            assertTrue(new ApiClient().getService().sendAppNotification(new SendNoteId(id)).execute().body().status);
        }
        // saveRegistration restores the first agent, so the notification list below is theirs.
        AppSession.getInstance(app()).getPreferences().saveRegistration(agent);
        SendNotifyList page = new SendNotifyList();
        page.page = 1;
        return new ApiClient().getService().getNotifyList(page).execute().body().data.notifyList;
    }
}
