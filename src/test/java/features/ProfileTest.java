/*
 * Drives the profile screen under Robolectric against the server the tests talk to, and checks
 * each change in several places: the screen, the static AppConstants fields, the USER-scope
 * session preferences and, for the phone number, the server's own record. Each test first signs up
 * a new agent through openProfile. It then types into views and clicks them by id. idle() drains
 * the main looper, and waitFor() covers work that ends later, such as server answers. Toasts are
 * read through ShadowToast. Before a click whose toast is awaited, ShadowToast.reset() runs so
 * that an older toast cannot end the wait.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.ProfileActivity;
import com.evlerix.pari24.app.model.Server.Send.SendAppSettings;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.locale.BaseDao;
import app.network.ApiClient;
import common.AppConstants;
import common.AppSession;

/** The profile: name and city, the phone number with a code, deleting the account. */
public class ProfileTest extends AppTestBase {

    /**
     * Signs up a new agent first, so the profile opens for a signed-in user. setup() takes the
     * activity through create, start and resume, and idle() then runs what those callbacks posted
     * to the main looper.
     */
    private ProfileActivity openProfile(String name, String family) throws Exception {
        signUp(name, family);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        return profile;
    }

    /**
     * The cast means the id must name a TextView or a subclass such as an EditText; the text comes
     * back as a plain String.
     */
    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Sets the whole value in one step rather than key by key, spaces included, exactly as given.
     */
    private static void type(ProfileActivity profile, int id, String text) {
        ((TextView) profile.findViewById(id)).setText(text);
    }

    /**
     * Draining the main looper after the click lets work posted there finish before the caller
     * asserts; work that ends later still needs waitFor.
     */
    private static void click(ProfileActivity profile, int id) {
        profile.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads from the USER scope of the current session. A missing key yields the empty string,
     * which the deletion test treats as cleared.
     */
    private static String stored(String key) {
        return AppSession.getInstance(app()).getPreferences().getString(SessionPreferences.Scope.USER, key, "");
    }

    /** The agent as the server has them now (appSettings answers the signed-in user). */
    private static String serverMobile() throws Exception {
        // The request runs synchronously. The number returned is the server's record, not the
        // app's local copy.
        return new ApiClient().getService().getAppSettings(new SendAppSettings()).execute().body().data.userInfo.mobile;
    }

    @Test
    public void nameAndCityAreEditedAndSaved() throws Exception {
        // a second root area beside the seeded Dubai, for the city picker to offer
        SQLiteDatabase db = app().openOrCreateDatabase(BaseDao.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // The new row gets id 1000. The save later has to write that same value to
        // AppConstants.cityId as an int and to the "a9" preference as the string "1000". The
        // database is closed again before the profile opens.
        db.execSQL("INSERT INTO area(id, a, b, c, d) VALUES (?, NULL, ?, 1, 2)", new Object[]{1000, "Abu Dhabi"});
        db.close();
        ProfileActivity profile = openProfile("Nadia", "Karim");
        assertEquals("Nadia", text(profile, R.id.ipf_et_first_name));
        assertEquals("Karim", text(profile, R.id.ipf_et_last_name));
        // The agent starts in the seeded city, the only root area before this test's insert.
        assertEquals("Dubai", text(profile, R.id.ipf_tv_city));
        // Only the end is compared, so text in front of the displayed number does not fail the
        // check.
        assertTrue(text(profile, R.id.ipf_tv_phone_number).endsWith(AppConstants.mobile));

        // The spaces are typed on purpose: the saved first name is expected without them, so the
        // save must trim.
        type(profile, R.id.ipf_et_first_name, "  Nadine ");
        click(profile, R.id.ipf_ll_change_city);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView cities = picker.findViewById(R.id.sld_lv_items);
        // Two entries: the seeded city and the row inserted above.
        assertEquals(2, cities.getAdapter().getCount());
        // Position 1 is the second entry, the inserted row. Picking it must close the picker and
        // show that city on the profile.
        shadowOf(cities).performItemClick(1);
        idle();
        assertFalse(picker.isShowing());
        assertEquals("Abu Dhabi", text(profile, R.id.ipf_tv_city));

        // The save ends by finishing the activity, so the test waits for isFinishing before
        // checking the stored values.
        click(profile, R.id.ipf_btn_save);
        waitFor(profile::isFinishing);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        assertEquals("Nadine", AppConstants.name);
        assertEquals("Karim", AppConstants.family);
        // The city id is kept twice, as an int in memory and as its decimal string under "a9".
        assertEquals(1000, AppConstants.cityId);
        assertEquals("1000", stored("a9"));
    }

    @Test
    public void thePhoneNumberChangesWithTheCodeSentToIt() throws Exception {
        ProfileActivity profile = openProfile("Yusuf", "Amin");
        String mobile = newMobile();
        click(profile, R.id.ipf_ll_change_phone_number);
        type(profile, R.id.pegcf_et_phone_number, mobile);
        click(profile, R.id.pegcf_btn_send_code);
        // Sending the code is asynchronous. The code entry screen is detected by its code field
        // appearing in the activity.
        waitFor(() -> profile.findViewById(R.id.pecf_et_code) != null);
        assertTrue(text(profile, R.id.pecf_tv_send_code_phone_number).contains(mobile));
        // an SMS without a code in its place fills nothing in
        smsRetrieved("Welcome");
        // Like the first message, these two carry no usable code: one has only two digits and one
        // has a letter after its digits. The field must still be empty after all three.
        smsRetrieved("Code:12");
        smsRetrieved("Code:1234x");
        assertEquals("", text(profile, R.id.pecf_et_code));
        // Here the latest toast after a send is taken as the code the server issued.
        type(profile, R.id.pecf_et_code, ShadowToast.getTextOfLatestToast());
        click(profile, R.id.pecf_btn_done);
        // Success returns to the profile layout, which is detected by its phone field being
        // present again.
        waitFor(() -> profile.findViewById(R.id.ipf_tv_phone_number) != null);

        // The new number must reach four places: the profile field, the "a3" preference,
        // AppConstants.mobile and the server.
        assertTrue(text(profile, R.id.ipf_tv_phone_number).endsWith(mobile));
        assertEquals(mobile, stored("a3"));
        assertEquals(mobile, AppConstants.mobile);
        assertEquals(mobile, serverMobile());
    }

    @Test
    public void aPhoneChangeNeedsAFullNumberAFreeNumberAndTheRightCode() throws Exception {
        // The first sign-up supplies a number that another agent already holds. The agent created
        // next by openProfile is the one signed in.
        String taken = signUp("Other", "Agent").data.userInfo.mobile;
        ProfileActivity profile = openProfile("Huda", "Nasser");
        // Kept so the end of the test can prove that none of the failed steps changed the number.
        String old = AppConstants.mobile;
        click(profile, R.id.ipf_ll_change_phone_number);
        // too short: marked, nothing sent
        type(profile, R.id.pegcf_et_phone_number, "12345");
        click(profile, R.id.pegcf_btn_send_code);
        TextView phone = profile.findViewById(R.id.pegcf_et_phone_number);
        // getError returns a CharSequence, hence String.valueOf before comparing it with the
        // resource string.
        assertEquals(profile.getString(R.string.please_enter_your_phone_number), String.valueOf(phone.getError()));
        // another agent's number: the server refuses, the screen stays
        type(profile, R.id.pegcf_et_phone_number, "0" + taken);
        assertEquals(taken, text(profile, R.id.pegcf_et_phone_number));
        // Cleared so that only the toast caused by this click can end the wait below.
        ShadowToast.reset();
        click(profile, R.id.pegcf_btn_send_code);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This number is already in use", ShadowToast.getTextOfLatestToast());
        // Still on the phone entry screen: the code field was never added.
        assertNull(profile.findViewById(R.id.pecf_et_code));

        String mobile = newMobile();
        type(profile, R.id.pegcf_et_phone_number, mobile);
        click(profile, R.id.pegcf_btn_send_code);
        waitFor(() -> profile.findViewById(R.id.pecf_et_code) != null);
        String code = ShadowToast.getTextOfLatestToast();
        // a code of the wrong length is marked; a wrong code is refused and nothing moves
        type(profile, R.id.pecf_et_code, "123");
        click(profile, R.id.pecf_btn_done);
        TextView codeInput = profile.findViewById(R.id.pecf_et_code);
        // A three-digit code is stopped locally with an error on the field.
        assertEquals(profile.getString(R.string.please_enter_your_code), String.valueOf(codeInput.getError()));
        // Picks a five-digit code certain to differ from the issued one: "22222" if the issued
        // code happens to be "11111", otherwise "11111".
        type(profile, R.id.pecf_et_code, code.equals("11111") ? "22222" : "11111");
        ShadowToast.reset();
        click(profile, R.id.pecf_btn_done);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The code is wrong", ShadowToast.getTextOfLatestToast());
        // The code screen stays open. Neither the stored number nor the server's record moves.
        assertNotNull(profile.findViewById(R.id.pecf_et_code));
        assertEquals(old, stored("a3"));
        assertEquals(old, serverMobile());
    }

    @Test
    public void deletingTheAccountClearsTheSessionAfterConfirming() throws Exception {
        ProfileActivity profile = openProfile("Samir", "Aziz");
        String token = AppConstants.authToken;
        // The first delete click only opens the confirm dialog.
        click(profile, R.id.ipf_btn_delete_account);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dtb_dialog_click button closes the dialog without deleting, so the token is still
        // stored afterwards.
        confirm.findViewById(R.id.dtb_dialog_click).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertEquals(token, stored("a1"));
        // the server out of reach: the progress ends with the message and the session stays
        String url = System.getProperty("api.base.url");
        // While the property points at this loopback address, requests are expected to fail to
        // connect. The finally block restores it even if the wait fails.
        System.setProperty("api.base.url", "http://127.0.0.1:9/api/");
        try {
            click(profile, R.id.ipf_btn_delete_account);
            // dtb_dialog_click2 is the confirming button of this dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_click2).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty("api.base.url", url);
        }
        assertEquals(profile.getString(R.string.error_in_connection), ShadowToast.getTextOfLatestToast());
        // After the failure the progress overlay must be hidden again and not left covering the
        // screen.
        assertEquals(View.GONE, profile.findViewById(R.id.frame_progress).getVisibility());
        assertEquals(token, stored("a1"));

        click(profile, R.id.ipf_btn_delete_account);
        confirm = ShadowDialog.getLatestDialog();
        // The confirming button is labelled with the delete string.
        assertEquals(profile.getString(R.string.delete), ((TextView) confirm.findViewById(R.id.dtb_dialog_click2)).getText().toString());
        confirm.findViewById(R.id.dtb_dialog_click2).performClick();
        waitFor(profile::isFinishing);
        // A confirmed delete opens the login screen and clears the token and the number from both
        // the preferences and memory.
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", stored("a1"));
        assertEquals("", stored("a3"));
        assertEquals("", AppConstants.authToken);
        // The old token is put back only to send one more request with it. The 401 shows that the
        // server no longer accepts it.
        AppConstants.authToken = token;
        assertEquals(401, new ApiClient().getService().logout().execute().code());
    }
}
