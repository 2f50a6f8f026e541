/*
 * Checks the settings list by clicking its rows and seeing which activity each one starts, then
 * checks the logout both online and with the network or server unavailable. clickRow checks each
 * row's label before clicking, so a reordered list fails at the label rather than at the started
 * screen. started consumes the next started activity, so a null result means nothing was started
 * since the last check. Logout is checked in the screen, AppConstants and the USER-scope
 * preferences. When it succeeds, it is also checked on the server, which refuses the old token.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.activity.BlockListActivity;
import com.evlerix.pari24.app.activity.DirectMessageActivity;
import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.NotificationScheduleActivity;
import com.evlerix.pari24.app.activity.ProfileActivity;
import com.evlerix.pari24.app.activity.SettingActivity;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.network.ApiClient;
import common.AppConstants;
import common.AppSession;

/** The settings list and the logout. */
public class SettingsTest extends AppTestBase {

    /** Clicks the row at the position (scrolled into view), after checking it shows the name. */
    private static void clickRow(SettingActivity settings, int position, int name) {
        RecyclerView list = settings.findViewById(R.id.lsa_rv_setting);
        // Scrolling plus idle lays the row out. findViewHolderForAdapterPosition returns null for
        // a position that is not laid out.
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(settings.getString(name), ((TextView) row.findViewById(R.id.is_tv_name)).getText().toString());
        row.performClick();
        idle();
    }

    private static String started(SettingActivity settings) {
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started after the previous call.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreenAndLogoutEndsTheSession() throws Exception {
        signUp("Omar", "Haddad");
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickRow(settings, 0, R.string.profile);
        assertEquals(ProfileActivity.class.getName(), started(settings));
        clickRow(settings, 1, R.string.notification_schedule);
        assertEquals(NotificationScheduleActivity.class.getName(), started(settings));
        clickRow(settings, 2, R.string.direct_mesage_setting);
        assertEquals(DirectMessageActivity.class.getName(), started(settings));
        clickRow(settings, 3, R.string.block_list);
        assertEquals(BlockListActivity.class.getName(), started(settings));

        String token = AppConstants.authToken;
        clickRow(settings, 4, R.string.logout);
        // Logout ends by finishing the screen, so the test waits for that before checking the
        // session.
        waitFor(settings::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(settings));
        assertEquals(settings.getString(R.string.logout_successfull), ShadowToast.getTextOfLatestToast());
        SessionPreferences preferences = AppSession.getInstance(app()).getPreferences();
        assertEquals("", preferences.getString(SessionPreferences.Scope.USER, "a1", ""));
        assertEquals("", AppConstants.authToken);
        // the server ended the session too: the old token is refused
        AppConstants.authToken = token;
        assertEquals(401, new ApiClient().getService().logout().execute().code());
    }

    @Test
    public void offlineOnlyTheProfileOpensAndAnUnreachableLogoutKeepsTheSession() throws Exception {
        signUp("Lina", "Saeed");
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A null active network makes the screen, already built, see the device as offline.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int[] names = {R.string.notification_schedule, R.string.direct_mesage_setting, R.string.block_list};
        // Rows 1 to 3 each start nothing and show the connection error. names[row - 1] is the
        // label expected at each row.
        for (int row = 1; row <= 3; row++) {
            ShadowToast.reset();
            clickRow(settings, row, names[row - 1]);
            assertNull(started(settings));
            assertEquals(settings.getString(R.string.error_in_connection), ShadowToast.getTextOfLatestToast());
        }
        // The profile row opens even offline.
        clickRow(settings, 0, R.string.profile);
        assertEquals(ProfileActivity.class.getName(), started(settings));

        String token = AppConstants.authToken;
        String url = System.getProperty("api.base.url");
        // Port 0 on the loopback gives a free port. Once the socket closes nothing listens there,
        // so the logout request cannot connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        try {
            ShadowToast.reset();
            clickRow(settings, 4, R.string.logout);
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty("api.base.url", url);
        }
        assertEquals(settings.getString(R.string.error_in_connection), ShadowToast.getTextOfLatestToast());
        // A failed logout leaves the screen open and keeps the token both in memory and under
        // "a1".
        assertFalse(settings.isFinishing());
        assertEquals(token, AppConstants.authToken);
        assertEquals(token, AppSession.getInstance(app()).getPreferences().getString(SessionPreferences.Scope.USER, "a1", ""));
    }
}
