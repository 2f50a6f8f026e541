/*
 * Drives the app's update offer from the server's appSettings answer to the update screen.
 * offerVersion3 signs a user up and sets the shared static server fields for version 3 with one
 * market; fetchAppSettings makes the app's settings request; each test then checks the dialog the
 * open screen shows and the UpdateActivity it leads to. Those server fields outlive a test, so
 * noUpdate puts them back after each one. The parcel test checks that a GetAppSetting comes back
 * from a Parcel with its user info and update title.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.activity.SettingActivity;
import com.evlerix.pari24.app.activity.UpdateActivity;
import com.evlerix.pari24.app.model.Server.Get.GetAppSetting;
import com.evlerix.pari24.app.model.Server.Send.SendAppSettings;
import com.evlerix.pari24.app.utility.ApplicationClass;
import com.white9.fairshare.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiClient;
import app.network.NoteSyncManager;
import common.AppConstants;
import common.AppSession;

/** The update notice from appSettings, its dialog and the markets of UpdateActivity. */
public class UpdateTest extends AppTestBase {

    /** The server offers version 3 (the app is 2), from one market; forced if the minimum is 3. */
    private static void offerVersion3(boolean forced) throws Exception {
        signUp("Ziad", "Kamal");
        GetAppSetting.Market market = new GetAppSetting.Market();
        market.name = "App Market";
        market.link = "market.example.com/fairshare";
        server.markets.add(market);
        server.updateTitle = "Version 3";
        server.updateInfo = "Faster search";
        server.latestVersion = "3";
        // Only the minimum version decides whether the update is forced; the latest version alone
        // makes it optional.
        if (forced) server.minVersion = "3";
    }

    /** The app asks for its settings as it does on every start. */
    private static void fetchAppSettings() {
        NoteSyncManager.fetchAppSettings(app(), new SendAppSettings(), AppSession.getInstance(app()));
    }

    @After
    public void noUpdate() {
        // Both versions are set to the appVersion a new SendAppSettings carries, so the server
        // offers no update to the tests that run after this one.
        server.latestVersion = server.minVersion = new SendAppSettings().appVersion;
        server.markets.clear();
        server.updateTitle = server.updateInfo = "";
    }

    @Test
    public void theSettingsKeepTheirUserInfoAndUpdateThroughAParcel() throws Exception {
        offerVersion3(false);
        // Calls the API directly rather than through the app, after the sign-up in offerVersion3,
        // so the body includes the user's info as well as the update.
        GetAppSetting settings = new ApiClient().getService().getAppSettings(new SendAppSettings()).execute().body();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(settings, 0);
        // Rewinds to the start of what was just written; without it readParcelable would read from
        // the end of the parcel.
        parcel.setDataPosition(0);
        GetAppSetting read = parcel.readParcelable(GetAppSetting.class.getClassLoader());
        assertEquals(AppConstants.mobile, read.data.userInfo.mobile);
        assertEquals("Version 3", read.data.update.title);
    }

    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the title ties the latest dialog to the update notice rather than to any other
        // dialog the screen may have opened.
        assertEquals("Version 3", ((TextView) dialog.findViewById(R.id.dtb_dialog_tv_title)).getText().toString());
        return dialog;
    }

    @Test
    public void anOpenScreenOffersTheUpdateAndTheMarketLinkOpens() throws Exception {
        offerVersion3(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        fetchAppSettings();
        // The settings request completes off the test's call, so the test waits until a dialog is
        // up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = updateDialog();
        // An optional update: the dialog can be cancelled and the dtb_dialog_click view is
        // visible, unlike the forced case below.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dtb_dialog_click).getVisibility());
        // dtb_dialog_click2 closes the dialog and starts UpdateActivity, which next picks up.
        dialog.findViewById(R.id.dtb_dialog_click2).performClick();
        assertFalse(dialog.isShowing());

        UpdateActivity update = next(settings);
        idle();
        String text = screenText(update);
        assertTrue(text, text.contains("Version 3\nFaster search\n"));
        RecyclerView markets = update.findViewById(R.id.ua_rv_market);
        View row = markets.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("App Market", ((TextView) row.findViewById(R.id.im_tv_name)).getText().toString());
        row.performClick();
        Intent link = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://market.example.com/fairshare", link.getDataString());
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndIsShownOnce() throws Exception {
        offerVersion3(true);
        // announced before any screen listens: the next screen shows it
        fetchAppSettings();
        // Waiting for ApplicationClass.appUpdate shows the notice is held until a screen is
        // created, which then shows it during setup.
        waitFor(() -> ApplicationClass.appUpdate != null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.dtb_dialog_click).getVisibility());
        // Not cancelable, so a back press leaves it showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dtb_dialog_click2).performClick();
        // Unlike the optional update, dtb_dialog_click2 does not close a forced one.
        assertTrue(dialog.isShowing());
        // the notice was taken: the update screen itself is not blocked by it
        assertNull(ApplicationClass.appUpdate);
        next(settings);
        idle();
        // Still the same dialog, so opening the update screen did not show the notice a second
        // time.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
