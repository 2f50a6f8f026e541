/*
 * Drives LoginActivity through its forms under Robolectric against the stub server: the
 * phone-number form, the SMS code form, and, for a new number, the names form and the city form,
 * ending in MainActivity. Helpers such as askCode, sendCode and finishLogin type the number, enter
 * the returned code and wait for the main screen. Failures come from bad input, a wrong code, an
 * unreachable api.base.url or SMS text passed to smsRetrieved, and the tests tell which form is
 * showing by which view ids findViewById returns.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetSyncData;
import com.evlerix.pari24.app.model.Server.Send.SendSyncData;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.config.GsonMode;
import app.network.ApiClient;
import common.AppConstants;
import common.NoteType;

/** Log in with the phone number and the SMS code; register a new agent. */
public class LoginTest extends AppTestBase {

    @Test
    public void anExistingAgentLogsInWithTheSmsCode() throws Exception {
        signUp("Sara", "Khan");
        // The mobile is read before the preferences are wiped, while AppConstants still holds the
        // number the sign-up used.
        String mobile = AppConstants.mobile;
        // the same agent on a fresh install
        app().getSharedPreferences("efghi", Context.MODE_PRIVATE).edit().clear().commit();
        app().getSharedPreferences("abcde", Context.MODE_PRIVATE).edit().clear().commit();

        LoginActivity login = openLogin();
        sendCode(login, askCode(login, mobile));
        MainActivity main = finishLogin(login);
        assertEquals("Sara", AppConstants.name);
        assertTrue(AppConstants.authToken.length() > 0);
        // The screen's text is the assertion message, so a failure shows what was on screen.
        assertTrue(screenText(main), screenText(main).contains(main.getString(R.string.new_note)));
    }

    @Test
    public void theSyncedNotesSurviveAParcel() throws Exception {
        signUp("Sara", "Khan");
        NoteInfo note = new NoteInfo();
        note.type = NoteType.AVAILABLE;
        note.categoryId = 5;
        note.areaId = 6;
        note.price = "80000";
        new ApiClient(GsonMode.SERIALIZE_NULLS).getService().saveNote(note).execute();
        SendSyncData send = new SendSyncData();
        send.serverIds = new ArrayList<>();
        // With an empty serverIds list, the note just saved comes back as noteList's first entry.
        GetSyncData synced = new ApiClient().getService().syncData(send).execute().body();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(synced, 0);
        // Rewinding to 0 makes readParcelable start at the written data, not at its end.
        parcel.setDataPosition(0);
        GetSyncData read = parcel.readParcelable(GetSyncData.class.getClassLoader());
        // The price, a string of the nested note, must come back unchanged after writing and
        // reading.
        assertEquals("80000", read.data.noteList.get(0).price);
    }

    @Test
    public void aNewAgentRegistersWithNamesAndACity() throws Exception {
        LoginActivity login = openLogin();
        sendCode(login, askCode(login, newMobile()));
        // The names form appears only once the server accepts the code, so its last-name field is
        // awaited.
        waitFor(() -> login.findViewById(R.id.rrf_et_last_name) != null);
        ((TextView) login.findViewById(R.id.rrf_et_first_name)).setText("Omar");
        ((TextView) login.findViewById(R.id.rrf_et_last_name)).setText("Haddad");
        login.findViewById(R.id.rrf_btn_next).performClick();
        idle();

        // Next with no city chosen sets an error on the city field and stays on the form.
        login.findViewById(R.id.rcf_btn_next).performClick();
        assertNotNull(((TextView) login.findViewById(R.id.rcf_tv_city)).getError());
        login.findViewById(R.id.rcf_tv_city).performClick();
        idle();
        ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.sld_lv_items);
        // The first city in the dialog's list gives the text Dubai and, after login, cityId 3.
        shadowOf(cities).performItemClick(0);
        assertEquals("Dubai", ((TextView) login.findViewById(R.id.rcf_tv_city)).getText().toString());
        login.findViewById(R.id.rcf_btn_next).performClick();

        finishLogin(login);
        assertEquals("Omar", AppConstants.name);
        assertEquals("Haddad", AppConstants.family);
        assertEquals(3, AppConstants.cityId);
    }

    @Test
    public void theFormsRefuseBadInputAndAWrongCodeShowsTheServersMessage() throws Exception {
        LoginActivity login = openLogin();
        TextView phone = login.findViewById(R.id.egf_et_phone_number);
        // Five digits are refused as a phone number.
        phone.setText("12345");
        login.findViewById(R.id.egf_btn_next).performClick();
        assertEquals(login.getString(R.string.please_enter_your_phone_number), phone.getError().toString());
        // A wait that passes at once still lets queued work run, so the check below really sees no
        // code form.
        waitFor(() -> true);
        assertNull(login.findViewById(R.id.ecf_et_code));

        String code = askCode(login, newMobile());
        ((TextView) login.findViewById(R.id.ecf_et_code)).setText("123");
        login.findViewById(R.id.ecf_btn_next).performClick();
        assertNotNull(((TextView) login.findViewById(R.id.ecf_et_code)).getError());

        // Picks a five-digit code that differs from the real one.
        String wrong = code.equals("11111") ? "22222" : "11111";
        sendCode(login, wrong);
        // Waits for a toast that is neither the wrong code typed nor the real code: the server's
        // message about the wrong code.
        waitFor(() -> !wrong.equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().equals(code));
        // The code form stays open after the wrong code.
        assertNotNull(login.findViewById(R.id.ecf_et_code));

        sendCode(login, code);
        waitFor(() -> login.findViewById(R.id.rrf_et_last_name) != null);
        ((TextView) login.findViewById(R.id.rrf_et_last_name)).setText("Li");
        login.findViewById(R.id.rrf_btn_next).performClick();
        assertEquals(login.getString(R.string.please_enter_your_family),
                ((TextView) login.findViewById(R.id.rrf_et_last_name)).getError().toString());
        assertNull(login.findViewById(R.id.rcf_btn_next));
    }

    @Test
    public void aFailedCallOffersTheRetryDialogWhoseConfirmSendsAgain() throws Exception {
        LoginActivity login = openLogin();
        ((TextView) login.findViewById(R.id.egf_et_phone_number)).setText(newMobile());
        String reachable = System.getProperty("api.base.url");
        // Calls to this address fail; it is restored in finally, so the retry below goes to the
        // server.
        System.setProperty("api.base.url", "http://127.0.0.1:9/api/");
        try {
            login.findViewById(R.id.egf_btn_next).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            System.setProperty("api.base.url", reachable);
        }
        Dialog retry = ShadowDialog.getLatestDialog();
        ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> login.findViewById(R.id.ecf_et_code) != null);
    }

    @Test
    public void theCodeCanBeSentAgainAfterAMinuteAndTheNumberEdited() throws Exception {
        LoginActivity login = openLogin();
        String mobile = newMobile();
        String first = askCode(login, mobile);
        TextView resend = login.findViewById(R.id.ecf_tv_resend_code);
        // A resend within the first minute sends nothing new: the latest toast is still the first
        // code.
        resend.performClick();
        idle();
        assertEquals(first, ShadowToast.getTextOfLatestToast());
        // After 61 seconds on the main looper, the link reads send_code_again and a new code can
        // be asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(login.getString(R.string.send_code_again), resend.getText().toString());
        resend.performClick();
        // More than one toast means the second code has arrived, and it is read from the latest
        // toast.
        waitFor(() -> ShadowToast.shownToastCount() > 1);
        String second = ShadowToast.getTextOfLatestToast();
        sendCode(login, second);
        waitFor(() -> login.findViewById(R.id.rrf_et_last_name) != null);

        // Back from the names form returns to the code form, whose edit button reopens the phone
        // form with the number kept.
        login.onBackPressed();
        idle();
        login.findViewById(R.id.ecf_btn_edit_phone_number).performClick();
        idle();
        assertEquals(mobile, ((TextView) login.findViewById(R.id.egf_et_phone_number)).getText().toString());
    }

    @Test
    public void theCodeInTheSmsIsFilledInAndSentAndAnSmsWithoutOneIsPassedOver() throws Exception {
        LoginActivity login = openLogin();
        String code = askCode(login, newMobile());
        // None of these three texts fills the field: one has no code, one has two digits, one has
        // a letter after the digits.
        smsRetrieved("Welcome");
        smsRetrieved("Your Code is: 12");
        smsRetrieved("Your Code is:        1234x");
        assertEquals("", ((TextView) login.findViewById(R.id.ecf_et_code)).getText().toString());
        // The real code after the same prefix and spaces is filled in and sent, and the names form
        // opens without a click.
        smsRetrieved("Your Code is:        " + code);
        waitFor(() -> login.findViewById(R.id.rrf_et_last_name) != null);
    }

    @Test
    public void theSplashWaitsWhileTheAppIsAwayAndBackFromTheNumberLeaves() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Pausing, saving state and stopping put the app in the background for 3 seconds.
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.restart().resume();
        // After another 3 seconds in the foreground, the phone form is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginActivity login = controller.get();
        assertNotNull(login.findViewById(R.id.egf_et_phone_number));
        // Back from the phone form finishes the activity.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
