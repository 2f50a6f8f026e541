/*
 * Exercises push handling. AppFirebaseMessagingService is built under Robolectric and fed
 * RemoteMessage objects directly. The notifications it posts are read back from the shadow
 * NotificationManager, including each tap's PendingIntent and the extras that intent saves. Other
 * tests follow the Firebase token from login, or from the service that MainActivity starts, to the
 * server and the local record. They check that the local record is written only once the server
 * took the token, and that two topics are subscribed. The last test builds MainActivity with push
 * extras and reads the message dialog it shows.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.evlerix.pari24.app.activity.AllNotifActivity;
import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.utility.AppFirebaseMessagingService;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import common.AppConstants;

public class PushTest extends AppTestBase {

    /**
     * The action expected on the service that the login starts.
     */
    private static final String ECISTI = "com.evlerix.pari24.app.utility.service.ecisti";

    @Test
    public void aPushShowsItsNotificationAndTheTapOpensNotifications() throws Exception {
        // create() runs only onCreate. onMessageReceived is then called by hand, the way Firebase
        // calls it for a message.
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        // With a null picture, push leaves the "picture" key out of the data entirely.
        service.onMessageReceived(push("New match", "A villa in Marina", null));

        NotificationManager manager = app().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // One push gives exactly one notification.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        String channel = app().getString(R.string.notification_channel_id);
        // The notification goes to the app's channel, and that channel must exist with the
        // expected user-visible name.
        assertEquals(channel, notification.getChannelId());
        assertEquals("FairShare", manager.getNotificationChannel(channel).getName().toString());
        assertEquals("New match", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A villa in Marina", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the tap opens the notifications list
        notification.contentIntent.send();
        // The PendingIntent starts its activity through the application context, so the started
        // intent is read from the application's shadow.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(AllNotifActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aPushPictureIsShownBigAndABadOneIsSkipped() throws Exception {
        // A real 40×20 PNG is written to disk, so the first push's file URI points at a decodable
        // image.
        File picture = File.createTempFile("push", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push("Offer", "With a photo", picture.toURI().toString()));
        // The same path with a suffix names a file that does not exist: the URI is well formed,
        // but nothing can be read from it.
        service.onMessageReceived(push("Offer", "Photo gone", new File(picture.getPath() + ".gone").toURI().toString()));
        // This value is not a URI at all.
        service.onMessageReceived(push("Offer", "Not a link", "no link"));
        // Deleted only after all three pushes are handled, so the first push still found its file.
        picture.delete();

        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // All three titles are equal, so the notifications are keyed by body text. The three
        // distinct keys also prove all three were posted.
        Map<String, Notification> byText = new HashMap<>();
        for (Notification n : shadowOf(manager).getAllNotifications())
            byText.put(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), n);
        assertEquals(new HashSet<>(Arrays.asList("With a photo", "Photo gone", "Not a link")), byText.keySet());
        // Only the readable image becomes the big picture. The other two notifications are still
        // shown, just without one.
        assertNotNull(byText.get("With a photo").extras.get(Notification.EXTRA_PICTURE));
        assertNull(byText.get("Photo gone").extras.get(Notification.EXTRA_PICTURE));
        assertNull(byText.get("Not a link").extras.get(Notification.EXTRA_PICTURE));
        // each notification's tap carries its own picture
        assertEquals(picture.toURI().toString(), picture(byText.get("With a photo")));
        assertEquals("no link", picture(byText.get("Not a link")));
    }

    @Test
    public void aDataOnlyPushShowsTheTitleAndBodyOfItsData() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Price drop");
        data.put("body", "Villa now 2.1M");
        // The notification part is null, so the title and body can only come from the data map.
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("/topics/SendToAll", data, null));

        NotificationManager manager = app().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Price drop", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Villa now 2.1M", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theLoginCarriesTheTokenAndTheHomeScreenRegistersItAndTheTopics() throws Exception {
        signUp("Lina", "Saleh");
        String mobile = AppConstants.mobile;
        // Both preference files named here are emptied before the fresh login below.
        app().getSharedPreferences("efghi", Context.MODE_PRIVATE).edit().clear().commit();
        app().getSharedPreferences("abcde", Context.MODE_PRIVATE).edit().clear().commit();
        // The token the app itself will read from the same FirebaseMessaging instance.
        String token = FirebaseMessaging.getInstance().getToken().getResult();

        LoginActivity login = openLogin();
        sendCode(login, askCode(login, mobile));
        finishLogin(login);
        // The server already holds the token after the login, before any service has run.
        assertEquals(token, server.fbTokenOf(mobile));
        // peek leaves the intent queued. runServices then runs that service, which writes the
        // local record once the token is registered.
        assertEquals(ECISTI, shadowOf(app()).peekNextStartedService().getAction());
        runServices();
        SessionPreferences preferences = new SessionPreferences(app());
        // The local record of the registered token is polled until it matches.
        waitFor(() -> token.equals(AppUtils.getRegisteredFirebaseToken(preferences)));
        assertEquals(new HashSet<>(Arrays.asList("SendToAllAndroid", "SendToAll")), FirebaseMessaging.getInstance().getTopics());
    }

    @Test
    public void aTokenTheServerDidNotGetOrARenewedOneIsSentNextTime() throws Exception {
        installAndSignUp("Rami", "Aziz");
        String mobile = AppConstants.mobile;
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        SessionPreferences preferences = new SessionPreferences(app());
        String url = System.getProperty("api.base.url");
        // Binding port 0 takes a free port, and closing the socket at the end of this block leaves
        // nothing listening there, so requests to it fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        try {
            // MainActivity starts the registration service, and runServices runs it while the
            // server is out of reach.
            Robolectric.buildActivity(MainActivity.class).setup();
            runServices();
            idle();
            // the topics need only the token; a token the server didn't take isn't kept
            assertEquals(2, FirebaseMessaging.getInstance().getTopics().size());
            // The pause gives the failing request time to end before the empty record is checked;
            // without it the check could pass only because nothing had run yet.
            Thread.sleep(300);
            idle();
            assertEquals("", AppUtils.getRegisteredFirebaseToken(preferences));
        } finally {
            System.setProperty("api.base.url", url);
        }
        // The server never got the token either.
        assertNull(server.fbTokenOf(mobile));

        // With the server back, a new home screen tries again, because no token was recorded as
        // sent.
        Robolectric.buildActivity(MainActivity.class).setup();
        runServices();
        waitFor(() -> token.equals(AppUtils.getRegisteredFirebaseToken(preferences)));
        assertEquals(token, server.fbTokenOf(mobile));

        // Firebase renews the token (a new process of its client) and tells the app
        clear(FirebaseMessaging.class, "instance");
        // After the instance is cleared, the token read here is the renewed one that the service
        // is then told about.
        String renewed = FirebaseMessaging.getInstance().getToken().getResult();
        // The server is expected to receive the renewed token once the next home screen start runs
        // the service, which the wait below checks.
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onNewToken(renewed);
        Robolectric.buildActivity(MainActivity.class).setup();
        runServices();
        waitFor(() -> renewed.equals(server.fbTokenOf(mobile)));
    }

    @Test
    public void aPushMessageOnTheHomeScreenOpensItsLink() throws Exception {
        signUp("Huda", "Nasser");
        // a push tapped while the app was closed starts the launcher with the push's data
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra("title", "Open house")
                .putExtra("body", "Saturday at ten")
                .putExtra("url_notif", "example.org/open-house");
        // Building MainActivity with these extras is expected to show the message dialog during
        // setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Open house", text(dialog, R.id.dtb_dialog_tv_title));
        assertEquals("Saturday at ten", text(dialog, R.id.dtb_dialog_tv_text));
        // With a link present, the second button carries the show_it label.
        assertEquals(app().getString(R.string.show_it), text(dialog, R.id.dtb_dialog_click2));
        dialog.findViewById(R.id.dtb_dialog_click2).performClick();
        // The click dismisses the dialog before the browser intent is checked.
        assertFalse(dialog.isShowing());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.org/open-house", opened.getDataString());

        // a message without a link has nothing to show but the way back; one without a title
        // shows its body alone
        intent = new Intent(app(), MainActivity.class).putExtra("body", "Office closed today");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        dialog = ShadowDialog.getLatestDialog();
        // The dialog is shown even though it has only its body.
        assertTrue(dialog.isShowing());
        // A null from text means the view is not VISIBLE.
        assertNull(text(dialog, R.id.dtb_dialog_tv_title));
        assertEquals("Office closed today", text(dialog, R.id.dtb_dialog_tv_text));
        assertNull(text(dialog, R.id.dtb_dialog_click2));
    }

    /** The text of a view of the dialog, null while the view is hidden. */
    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // INVISIBLE and GONE both count as hidden.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** The picture the notification's tap hands to the screen it opens. */
    private static String picture(Notification notification) {
        // The saved intent is the one the PendingIntent was built from, so its extras are what the
        // opened screen receives.
        return shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("picture");
    }

    /**
     * Builds a message to the SendToAll topic with both a notification part and a data map. The
     * map stays empty unless a picture is given.
     */
    private static RemoteMessage push(String title, String body, String picture) {
        Map<String, String> data = new HashMap<>();
        if (picture != null)
            data.put("picture", picture);
        return new RemoteMessage("/topics/SendToAll", data, new RemoteMessage.Notification(title, body));
    }
}
