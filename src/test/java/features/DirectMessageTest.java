/*
 * Each test signs an agent up, opens DirectMessageActivity, types and saves, waits for the screen
 * to finish, then compares three places: the user preference a10, the value the server returns
 * from updateUserSetting, and the field of a freshly opened screen. An unreachable server is made
 * by pointing api.base.url at a closed loopback port, and the positive button of the dialog that
 * follows retries once the URL is restored.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evlerix.pari24.app.activity.DirectMessageActivity;
import com.evlerix.pari24.app.model.Server.Send.SendUserSetting;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.network.ApiClient;
import common.AppSession;

/** The direct-message text, saved on the server (userSettings) and kept locally. */
public class DirectMessageTest extends AppTestBase {

    private static DirectMessageActivity open() {
        DirectMessageActivity screen = Robolectric.buildActivity(DirectMessageActivity.class).setup().get();
        // idle lets the work queued by setup run, so the field holds the loaded text before it is
        // read.
        idle();
        return screen;
    }

    private static String shown(DirectMessageActivity screen) {
        return ((TextView) screen.findViewById(R.id.mda_et_direct_message)).getText().toString();
    }

    private static void save(DirectMessageActivity screen, String text) {
        ((TextView) screen.findViewById(R.id.mda_et_direct_message)).setText(text);
        screen.findViewById(R.id.mda_btn_save).performClick();
    }

    private static String stored() {
        return AppSession.getInstance(app()).getPreferences().getString(SessionPreferences.Scope.USER, "a10", "");
    }

    /** The server's text: userSettings without a text only reads it. */
    private static String onServer() throws Exception {
        return new ApiClient().getService().updateUserSetting(new SendUserSetting()).execute().body().data.directMessage;
    }

    @Test
    public void theTextIsSavedAndShownNextTime() throws Exception {
        signUp("Laila", "Hamdan");
        DirectMessageActivity screen = open();
        assertEquals("", shown(screen));
        // Leading and trailing spaces are dropped: the stored, server and shown texts have none.
        save(screen, "  Call me about villas in the Marina  ");
        // The screen finishes after a successful save, so waiting on isFinishing waits for the
        // server call.
        waitFor(screen::isFinishing);
        assertEquals("Call me about villas in the Marina", stored());
        assertEquals("Call me about villas in the Marina", onServer());
        assertEquals("Call me about villas in the Marina", shown(open()));
    }

    @Test
    public void aClearedTextReplacesTheStoredOneAndAFailedSaveCanBeRetried() throws Exception {
        signUp("Tarek", "Mansour");
        DirectMessageActivity screen = open();
        save(screen, "Ask for Tarek");
        waitFor(screen::isFinishing);

        DirectMessageActivity clearing = open();
        // Three spaces clear the text on the server and in the field, while the local store keeps
        // a single space.
        save(clearing, "   ");
        waitFor(clearing::isFinishing);
        assertEquals("", onServer());
        assertEquals(" ", stored());
        assertEquals("", shown(open()));

        // the server out of reach: the screen stays and offers to try again
        DirectMessageActivity failing = open();
        String url = System.getProperty("api.base.url");
        // Backlog 1 on the loopback address; closing the socket leaves the port with nothing
        // listening, so the save's call fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        try {
            save(failing, "Ask for Tarek again");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            System.setProperty("api.base.url", url);
        }
        // After the failed save, the screen is still open.
        assertFalse(failing.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(failing::isFinishing);
        assertEquals("Ask for Tarek again", stored());
    }
}
