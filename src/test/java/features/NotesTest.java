/*
 * Tests for creating, editing, sharing and sending notes through the category picker, the
 * available and looking forms, and SaveNoteActivity. They check the local copy through NoteDao and
 * the server copy through ApiClient. A typical test signs up, picks a category, fills the form
 * through chip and type, and saves. It then calls runServices so the upload runs and waits until
 * the stored note's send status is COMPLETED. The helpers at the end build forms and panels as the
 * app's intents do, with the category in q1 and the note in q3. They also supply sample notes
 * where looking() matches available(), and they read a note back from the server through syncData.
 * The validation tests press save over and over and compare the toast after each press.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.activity.AvailableActivity;
import com.evlerix.pari24.app.activity.CategoryActivity;
import com.evlerix.pari24.app.activity.LookingForActivity;
import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.activity.SaveNoteActivity;
import com.evlerix.pari24.app.model.App.AreaLocaleInformation;
import com.evlerix.pari24.app.model.App.CategoryLocaleInfo;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetConfirmCodeRegister;
import com.evlerix.pari24.app.model.Server.Send.SendDeleteNote;
import com.evlerix.pari24.app.model.Server.Send.SendSyncData;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.google.android.material.chip.Chip;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.locale.CategoryDao;
import app.locale.NoteDao;
import app.network.ApiClient;
import common.AppConstants;
import common.AppSession;
import common.NoteType;
import common.SendStatus;
import stubserver.StubServer;

/** Post, edit, share and send notes. */
public class NotesTest extends AppTestBase {

    @Test
    public void anAgentPostsAnAvailableNote() throws Exception {
        installAndSignUp("Omar", "Haddad");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runServices();
        main.findViewById(R.id.ma_ll_available).performClick();
        CategoryActivity category = next(main);
        pickCategory(category, 3);
        AvailableActivity form = next(category);
        // The search "palm" picks the first area it finds. The panel later shows it as Palm
        // Jumeirah, and it is stored as area 6.
        pickArea(form, "palm");
        chip(form, R.id.eaa_chp_bed_room, R.id.chip_2);
        // Chip ids are not the stored values. The bathroom chip_1 is stored as "2" here, and in
        // the looking note chip_0 is stored as "1".
        chip(form, R.id.eaa_chp_bath_room, R.id.chip_1);
        chip(form, R.id.eaa_chp_deal_share, R.id.chip_2);
        type(form, R.id.eaa_et_price, "1500000");
        type(form, R.id.eaa_et_size, "1200");
        type(form, R.id.eaa_tv_description_other_agent, "Sea view, vacant");
        type(form, R.id.eaa_tv_description_my_self, "Keys with the guard");
        form.findViewById(R.id.eaa_btn_save).performClick();

        SaveNoteActivity saved = next(form);
        String shown = screenText(saved);
        // The price is shown with grouping, so 1500000 becomes "1,500,000 AED". Until the upload
        // runs, the panel also says the note is saved offline.
        assertTrue(shown, shown.contains("Residential apartment for Sale in Palm Jumeirah\nPrice: 1,500,000 AED"));
        assertTrue(shown, shown.contains(app().getString(R.string.saved_offline)));
        runServices();
        // Once the upload has run, the offline notice disappears from the panel.
        waitFor(() -> !screenText(saved).contains(app().getString(R.string.saved_offline)));

        NoteInfo note = (NoteInfo) NoteDao.getInstance(app()).getNotes(NoteType.AVAILABLE, false, null, null).get(0);
        assertEquals(SendStatus.COMPLETED, note.typeSendToServer);
        assertEquals(Arrays.asList(6, "2", "2", "2", "Sea view, vacant", "Keys with the guard"),
                Arrays.asList(note.areaId, note.bedroom, note.bathroom, note.commission, note.agentDescription, note.myDescription));
        // The time line puts the creation time into saved_note_time: the date as %tF, then the
        // word for "at", then %tT.
        assertTrue(screenText(saved), screenText(saved).contains(String.format(app().getString(R.string.saved_note_time),
                String.format("%tF %s %tT", note.createdAt, app().getString(R.string.at), note.createdAt))));
        // The server keeps the raw price "1500000" without grouping.
        NoteInfo there = onServer(note.serverId);
        assertEquals(Arrays.asList(NoteType.AVAILABLE, 3, 6, "1500000", "1200", "2"),
                Arrays.asList(there.type, there.categoryId, there.areaId, there.price, there.size, there.bedroom));

        // a second tap, or back, before the panel is gone keeps the first tap's answer
        saved.findViewById(R.id.nsa_ll_show_my_note).performClick();
        saved.findViewById(R.id.nsa_ll_new_note).performClick();
        saved.onBackPressed();
        // The result code is still the one the first tap set. The later tap and back press do not
        // change it.
        assertEquals(1002, shadowOf(saved).getResultCode());
    }

    @Test
    public void anAgentPostsALookingNote() throws Exception {
        installAndSignUp("Lina", "Saleh");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runServices();
        main.findViewById(R.id.ma_ll_looking_for).performClick();
        CategoryActivity category = next(main);
        pickCategory(category, 5);
        LookingForActivity form = next(category);
        AlertDialog areas = openAreaPicker(form);
        // The multi-choice dialog picks list items 2 and 3. These are stored as areas 6 and 7.
        areas.getListView().performItemClick(null, 2, 2);
        areas.getListView().performItemClick(null, 3, 3);
        areas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        chip(form, R.id.eaa_chp_bed_room, R.id.chip_1);
        // Checking two chips in a group stores them as one comma list, so bedrooms 1 and 2 become
        // "1,2".
        chip(form, R.id.eaa_chp_bed_room, R.id.chip_2);
        chip(form, R.id.eaa_chp_bath_room, R.id.chip_0);
        chip(form, R.id.eaa_chp_deal_share, R.id.chip_2);
        chip(form, R.id.eaa_chp_deal_share, R.id.chip_3);
        type(form, R.id.eaa_et_min_price, "60000");
        type(form, R.id.eaa_et_max_price, "90000");
        type(form, R.id.eaa_et_min_size, "700");
        type(form, R.id.eaa_et_max_size, "1100");
        form.findViewById(R.id.eaa_btn_save).performClick();

        SaveNoteActivity saved = next(form);
        runServices();
        waitFor(() -> !screenText(saved).contains(app().getString(R.string.saved_offline)));
        String shown = screenText(saved);
        // Ranges are shown as "min to max", the area names are joined with ", ", and each chosen
        // bedroom appears on its own line.
        assertTrue(shown, shown.contains("Residential apartment for Rent in Palm Jumeirah, Emaar Beachfront\n"
                + "Price: 60,000 to 90,000 AED\nSize: 700 to 1,100 sq ft\nBedrooms\n1\n2\n"));

        NoteInfo note = (NoteInfo) NoteDao.getInstance(app()).getNotes(NoteType.LOOKING, false, null, null).get(0);
        assertEquals(Arrays.asList(6, 7), note.areasIds);
        // areasIds keeps the chosen order, and the first area's locale info carries id 6.
        assertEquals(Integer.valueOf(6), note.areaLocaleInformation.get(0).id);
        NoteInfo there = onServer(note.serverId);
        // The server gets the chip choices as comma strings and the bounds as raw numbers without
        // grouping.
        assertEquals(Arrays.asList(NoteType.LOOKING, 5, Arrays.asList(6, 7), "1,2", "1", "2,3", "60000", "90000", "700", "1100"),
                Arrays.asList(there.type, there.categoryId, there.areasIds, there.bedroom, there.bathroom, there.commission,
                        there.minPrice, there.maxPrice, there.minSize, there.maxSize));
    }

    @Test
    public void anAgentEditsAnUploadedNote() throws Exception {
        installAndSignUp("Sami", "Nasser");
        runServices();
        NoteInfo note = uploaded(looking());
        SaveNoteActivity saved = show(note);
        // Edit reopens the category picker. Picking the same category again opens the form filled
        // from the note.
        saved.findViewById(R.id.inl_ll_click_edit_note).performClick();
        CategoryActivity category = next(saved);
        pickCategory(category, 5);
        LookingForActivity form = next(category);
        // The form's area label joins the names with a comma and no space.
        assertEquals("Palm Jumeirah,Emaar Beachfront", text(form, R.id.eaa_tv_area_name));
        assertEquals("90000", text(form, R.id.eaa_et_max_price));
        Chip two = form.findViewById(R.id.eaa_chp_bed_room).findViewById(R.id.chip_2);
        assertTrue(two.isChecked());
        assertFalse(((Chip) form.findViewById(R.id.eaa_chp_bed_room).findViewById(R.id.chip_0)).isChecked());
        // chip_2 starts checked, so this tap unchecks it. That leaves bedroom "1", as the server
        // and local checks below expect.
        two.performClick();
        type(form, R.id.eaa_et_max_price, "95000");
        form.findViewById(R.id.eaa_btn_save).performClick();

        // Saving an uploaded note waits for the server's answer, so the next panel starts later.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        SaveNoteActivity again = next(form);
        assertTrue(screenText(again), screenText(again).contains("Price: 50,000 to 95,000 AED"));
        NoteInfo there = onServer(note.serverId);
        assertEquals(Arrays.asList("95000", "1"), Arrays.asList(there.maxPrice, there.bedroom));
        NoteInfo stored = NoteDao.getInstance(app()).getNoteByAppId(note.appId);
        // The stored note keeps its serverId, which shows the edit updated the same note in place.
        assertEquals(Arrays.asList("95000", "1", note.serverId), Arrays.asList(stored.maxPrice, stored.bedroom, stored.serverId));
    }

    @Test
    public void anEditTheServerRefusesLeavesTheStoredNoteAsItWas() throws Exception {
        installAndSignUp("Sami", "Nasser");
        runServices();
        NoteInfo note = uploaded(available());
        SendDeleteNote gone = new SendDeleteNote();
        gone.serverId = note.serverId;
        // Deleting the note directly on the server makes the following edit fail.
        new ApiClient().getService().deleteNote(gone).execute();
        SaveNoteActivity saved = show(note);
        saved.findViewById(R.id.inl_ll_click_edit_note).performClick();
        CategoryActivity category = next(saved);
        pickCategory(category, 5);
        AvailableActivity form = next(category);
        type(form, R.id.eaa_et_price, "85000");
        form.findViewById(R.id.eaa_btn_save).performClick();

        // The server's error text appears on the form and no panel opens. The stored note keeps
        // its old price 80000, is marked EDIT_ERROR, and holds the error text.
        waitFor(() -> screenText(form).contains("No such note"));
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        NoteInfo stored = NoteDao.getInstance(app()).getNoteByAppId(note.appId);
        assertEquals(Arrays.asList(SendStatus.EDIT_ERROR, "No such note", "80000"),
                Arrays.asList(stored.typeSendToServer, stored.saveError, stored.price));
    }

    @Test
    public void aFailedUploadIsKeptEditedOnTheDeviceAndRetried() throws Exception {
        installAndSignUp("Hadi", "Karam");
        runServices();
        NoteInfo note;
        StubServer down = new StubServer(0);
        // A server that is started and then stopped leaves a base URL where nothing answers. The
        // upload aimed at it fails with a ConnectException.
        String nobody = down.baseUrl();
        down.stop();
        System.setProperty("api.base.url", nobody);
        try {
            note = NoteDao.getInstance(app()).insertNote(available(), true);
            runServices();
            waitFor(() -> NoteDao.getInstance(app()).getNoteByAppId(note.appId).typeSendToServer == SendStatus.SAVE_ERROR);
        } finally {
            // The finally block points the base URL back at the test server, so the later steps
            // and tests reach it even when the wait fails.
            System.setProperty("api.base.url", server.baseUrl());
        }
        assertEquals(app().getString(R.string.error_in_save_note), ShadowToast.getTextOfLatestToast());
        NoteInfo kept = NoteDao.getInstance(app()).getNoteByAppId(note.appId);
        // The failed note has serverId 0, and its saveError keeps the exception's name.
        assertEquals(0, (int) kept.serverId);
        assertTrue(kept.saveError, kept.saveError.contains("ConnectException"));

        // a note still on the device can be edited there
        SaveNoteActivity saved = show(kept);
        assertTrue(screenText(saved).contains(app().getString(R.string.saved_offline)));
        saved.findViewById(R.id.inl_ll_click_edit_note).performClick();
        CategoryActivity category = next(saved);
        pickCategory(category, 5);
        AvailableActivity form = next(category);
        // The form is filled from the local copy: the area name, price 80000 and size 800.
        assertEquals(Arrays.asList("Palm Jumeirah", "80000", "800"), Arrays.asList(text(form, R.id.eaa_tv_area_name),
                text(form, R.id.eaa_et_price), text(form, R.id.eaa_et_size)));
        type(form, R.id.eaa_et_price, "85000");
        form.findViewById(R.id.eaa_btn_save).performClick();
        // A note with no server copy is saved on the device, and the next panel opens at once
        // without waiting for a server answer.
        assertTrue(screenText(next(form)).contains("Price: 85,000 AED"));
        assertEquals("85000", NoteDao.getInstance(app()).getNoteByAppId(note.appId).price);

        // the next start sends it again
        Robolectric.buildActivity(MainActivity.class).setup();
        runServices();
        // After the restart and runServices, the edited price 85000 reaches the server and the
        // status becomes COMPLETED.
        waitFor(() -> NoteDao.getInstance(app()).getNoteByAppId(note.appId).typeSendToServer == SendStatus.COMPLETED);
        assertEquals("85000", onServer(NoteDao.getInstance(app()).getNoteByAppId(note.appId).serverId).price);
    }

    @Test
    public void aNoteWithoutAreasOrCategoryShowsWhatItHas() throws Exception {
        installAndSignUp("Nour", "Amin");
        NoteInfo note = NoteDao.getInstance(app()).insertNote(available(), true);
        List<AreaLocaleInformation> areas = note.areaLocaleInformation;
        // The panel title is built from the category and area parts. Without areas it shows only
        // the category, and without a category it shows only "in" and the area.
        note.areaLocaleInformation = new ArrayList<>();
        assertEquals("Residential apartment for Rent", text(show(note), R.id.inl_tv_name_category_area));
        note.areaLocaleInformation = areas;
        note.categoryLocaleInfo = null;
        assertEquals("in Palm Jumeirah", text(show(note), R.id.inl_tv_name_category_area));
    }

    @Test
    public void anAgentSharesANoteAsText() throws Exception {
        installAndSignUp("Omar", "Haddad");
        runServices();
        // The text stored under a10 in the user scope becomes the last paragraph of the shared
        // text.
        AppSession.getInstance(app()).getPreferences().putString(SessionPreferences.Scope.USER, "a10", "WhatsApp me any time");
        SaveNoteActivity saved = show(uploaded(looking()));
        saved.findViewById(R.id.inl_btn_send_anywhere).performClick();

        Intent share = shadowOf(saved).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain"), Arrays.asList(share.getAction(), share.getType()));
        // The shared text joins alternatives with "or", adds % to commission values, and follows
        // the call line with the country code and mobile from AppConstants.
        assertEquals("LOOKING FOR\n\nResidential apartment for rent\n\nArea: Palm Jumeirah or Emaar Beachfront\n\n"
                        + "Price: 50,000 to 90,000 AED\n\nSize: 500 to 900 sq ft\n\nBedrooms: 1 or 2\n\nBathrooms: 1\n\n"
                        + "Commission: 2% or 3%\n\nCall me for more: " + AppConstants.countryCode + AppConstants.mobile
                        + "\n\nWhatsApp me any time", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aNoteGoesToMatchingAgentsAndTheBotOnceIn30Days() throws Exception {
        GetConfirmCodeRegister seller = installAndSignUp("Omar", "Haddad");
        runServices();
        GetConfirmCodeRegister buyer = signUp("Rami", "Aziz");
        // The buyer posts a looking note that matches the note to be sent, and then the seller's
        // registration is restored so the buttons act as the seller.
        new ApiClient().getService().saveNote(looking()).execute();
        AppSession.getInstance(app()).getPreferences().saveRegistration(seller);
        // sent before its upload ran: the button uploads it first
        SaveNoteActivity saved = show(NoteDao.getInstance(app()).insertNote(available(), true));
        TextView notify = saved.findViewById(R.id.inl_btn_notification);
        TextView bot = saved.findViewById(R.id.inl_btn_telegram_bot);
        String sent = app().getString(R.string.notification_completed);
        ConnectivityManager network = app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the tap only shows the connection-error toast. The network is
        // put back before the real send.
        shadowOf(network).setActiveNetworkInfo(null);
        notify.performClick();
        assertEquals(app().getString(R.string.error_in_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        notify.performClick();
        // Each button changes its text to notification_completed once its send has finished.
        waitFor(() -> sent.equals(notify.getText().toString()));
        bot.performClick();
        waitFor(() -> sent.equals(bot.getText().toString()));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.inl_iv_completed_notification).getVisibility());
        assertFalse(screenText(saved).contains(app().getString(R.string.saved_offline)));
        NoteInfo stored = (NoteInfo) NoteDao.getInstance(app()).getNotes(NoteType.AVAILABLE, false, null, null).get(0);
        // The notification button uploaded the note first (serverId > 0), and both send times are
        // recorded.
        assertTrue(stored.serverId > 0 && stored.sendNotificationTime != null && stored.sendTelegramTime != null);

        notify.performClick();
        assertEquals(app().getString(R.string.this_note_has_already_been_completed), ShadowToast.getTextOfLatestToast());
        // The toast is reset between the two refused taps, so the second assertion cannot pass on
        // the first toast.
        ShadowToast.reset();
        bot.performClick();
        assertEquals(app().getString(R.string.this_note_has_already_been_completed), ShadowToast.getTextOfLatestToast());
        AppSession.getInstance(app()).getPreferences().saveRegistration(buyer);
        // The buyer has one unseen notification, which shows the refused second tap sent nothing
        // more.
        assertEquals(1, new ApiClient().getService().getNotSeenNotifyCount().execute().body().data.notSeenCount);
    }

    @Test
    public void the30DaysCountFromTheLastSendAndLockEditing() throws Exception {
        installAndSignUp("Omar", "Haddad");
        runServices();
        NoteInfo note = uploaded(available());
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        // One send time is moved 31 days back, past the 30-day window, and the other 29 days back,
        // inside it. That is why one button reads sent and the other can be pressed again.
        NoteDao.getInstance(app()).updateColumn(note.appId, "s", String.valueOf(new Date().getTime() - 31 * day));
        NoteDao.getInstance(app()).updateColumn(note.appId, "t", String.valueOf(new Date().getTime() - 29 * day));
        SaveNoteActivity saved = show(NoteDao.getInstance(app()).getNoteByAppId(note.appId));
        TextView notify = saved.findViewById(R.id.inl_btn_notification);
        String sent = app().getString(R.string.notification_completed);
        assertEquals(sent, text(saved, R.id.inl_btn_telegram_bot));
        assertNotEquals(sent, notify.getText().toString());

        saved.findViewById(R.id.inl_ll_click_edit_note).performClick();
        idle();
        // A send inside the last 30 days locks editing, so the tap shows a message and starts
        // nothing.
        assertTrue(screenText(saved).contains(app().getString(R.string.this_note_cannot_be_edited)));
        assertEquals(null, shadowOf(saved).getNextStartedActivity());
        saved.findViewById(R.id.inl_btn_telegram_bot).performClick();
        assertEquals(app().getString(R.string.this_note_has_already_been_completed), ShadowToast.getTextOfLatestToast());
        notify.performClick();
        // The button whose last send is older than 30 days sends again.
        waitFor(() -> sent.equals(notify.getText().toString()));
    }

    @Test
    public void theAvailableFormSaysWhatIsMissingOrOutOfBounds() throws Exception {
        installAndSignUp("Omar", "Haddad");
        AvailableActivity form = form(AvailableActivity.class, 3);
        // Each press reports the first rule still broken. The order is area, bedrooms, bathrooms,
        // commission, price, size, then the two descriptions.
        saveSays(form, R.string.please_select_a_neighborhood);
        pickArea(form, "palm");
        saveSays(form, R.string.please_select_the_number_of_bedrooms);
        chip(form, R.id.eaa_chp_bed_room, R.id.chip_0);
        saveSays(form, R.string.please_select_the_number_of_bathrooms);
        chip(form, R.id.eaa_chp_bath_room, R.id.chip_0);
        saveSays(form, R.string.please_select_the_number_of_commission);
        chip(form, R.id.eaa_chp_deal_share, R.id.chip_0);
        saveSays(form, R.string.please_enter_the_price);
        // A lone "." counts as no price at all.
        type(form, R.id.eaa_et_price, ".");
        saveSays(form, R.string.please_enter_the_price);
        type(form, R.id.eaa_et_price, "-1");
        saveSays(form, R.string.the_price_must_be_greater_than_0);
        type(form, R.id.eaa_et_price, "70000001");
        saveSays(form, R.string.the_price_should_be_less_than_70000000);
        // 70000000 is accepted, so the price limit includes that value. 70000001 is one over it.
        type(form, R.id.eaa_et_price, "70000000");
        saveSays(form, R.string.please_enter_the_size);
        type(form, R.id.eaa_et_size, "-");
        saveSays(form, R.string.please_enter_the_size);
        // Sizes 199 and 10001 are refused, and 10000 is accepted.
        type(form, R.id.eaa_et_size, "199");
        saveSays(form, R.string.the_size_should_be_more_than_200);
        type(form, R.id.eaa_et_size, "10001");
        saveSays(form, R.string.the_size_should_be_less_than_10000);
        type(form, R.id.eaa_et_size, "10000");
        type(form, R.id.eaa_tv_description_other_agent, repeat(601));
        saveSays(form, R.string.the_other_agent_must_not_be_greater_than_600_characters);
        // 600 letters padded with a space on each side is 602 characters, yet it passes. The
        // length is therefore checked without the surrounding spaces.
        type(form, R.id.eaa_tv_description_other_agent, " " + repeat(600) + " ");
        type(form, R.id.eaa_tv_description_my_self, repeat(601));
        saveSays(form, R.string.the_my_desc_must_not_be_greater_than_600_characters);
        type(form, R.id.eaa_tv_description_my_self, "");
        ShadowToast.reset();
        form.findViewById(R.id.eaa_btn_save).performClick();
        // An empty own description is allowed. The save shows no toast and opens the panel.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(SaveNoteActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // a category without bedrooms and bathrooms asks for neither
        AvailableActivity office = form(AvailableActivity.class, 9);
        // Category 9 hides both the bedroom and bathroom rows, so after the area the next missing
        // item is commission.
        assertEquals(View.GONE, office.findViewById(R.id.eaa_ll_all_view_bed_room).getVisibility());
        assertEquals(View.GONE, office.findViewById(R.id.eaa_ll_all_view_bath_room).getVisibility());
        pickArea(office, "palm");
        saveSays(office, R.string.please_select_the_number_of_commission);

        // opened without a category, either form closes
        for (Class<? extends Activity> type : Arrays.asList(AvailableActivity.class, LookingForActivity.class))
            assertTrue(Robolectric.buildActivity(type, new Intent(app(), type).putExtra("q3", (Parcelable) available())).setup().get().isFinishing());
    }

    @Test
    public void theLookingFormTakesOneToFiveAreasAndSaysWhatIsWrong() throws Exception {
        installAndSignUp("Lina", "Saleh");
        LookingForActivity form = form(LookingForActivity.class, 5);
        // In the looking form, the range bounds are checked before the area, each one as soon as
        // it is filled.
        type(form, R.id.eaa_et_min_price, "70000001");
        saveSays(form, R.string.the_minimum_price_must_be_less_than_70000000);
        type(form, R.id.eaa_et_min_price, "-1");
        saveSays(form, R.string.the_minimum_price_must_be_greater_than_0);
        type(form, R.id.eaa_et_min_price, "80000");
        type(form, R.id.eaa_et_max_price, "70000001");
        saveSays(form, R.string.the_maximum_price_must_be_less_than_70000000);
        type(form, R.id.eaa_et_max_price, "-1");
        saveSays(form, R.string.the_maximum_price_must_be_greater_than_0);
        type(form, R.id.eaa_et_max_price, "");
        type(form, R.id.eaa_et_min_size, "199");
        saveSays(form, R.string.the_minimum_size_should_be_more_than_200);
        type(form, R.id.eaa_et_min_size, "");
        type(form, R.id.eaa_et_max_size, "10001");
        saveSays(form, R.string.the_maximum_size_should_be_less_than_10000);
        type(form, R.id.eaa_et_max_price, "70000");
        type(form, R.id.eaa_et_max_size, "");
        // With min 80000 and max 70000, the form reports that the minimum must be below the
        // maximum.
        saveSays(form, R.string.the_minimum_price_must_be_less_than_the_maximum_price);
        type(form, R.id.eaa_et_max_price, "90000");
        type(form, R.id.eaa_et_min_size, "900");
        type(form, R.id.eaa_et_max_size, "800");
        saveSays(form, R.string.the_minimum_size_must_be_less_than_the_maximum_size);
        type(form, R.id.eaa_et_min_size, "");
        type(form, R.id.eaa_et_max_size, "");
        // With the ranges cleared, the area becomes the first missing item.
        saveSays(form, R.string.please_select_a_neighborhood);

        AlertDialog areas = openAreaPicker(form);
        areas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with no area chosen gives the min_selection toast with a count of 1.
        assertEquals(app().getString(R.string.min_selection, 1), ShadowToast.getTextOfLatestToast());
        ListView list = areas.getListView();
        for (int i = 0; i < 6; i++)
            list.performItemClick(null, i, i);
        assertEquals(app().getString(R.string.max_selection, 5), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isItemChecked(5));
        areas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The five chosen names are joined by commas in the area label.
        assertEquals(5, text(form, R.id.eaa_tv_area_name).split(",").length);

        saveSays(form, R.string.please_select_the_number_of_bedrooms);
        chip(form, R.id.eaa_chp_bed_room, R.id.chip_0);
        saveSays(form, R.string.please_select_the_number_of_bathrooms);
        chip(form, R.id.eaa_chp_bath_room, R.id.chip_0);
        saveSays(form, R.string.please_select_the_number_of_commission);
        chip(form, R.id.eaa_chp_deal_share, R.id.chip_0);
        type(form, R.id.eaa_et_min_price, "");
        saveSays(form, R.string.please_enter_the_price);
        type(form, R.id.eaa_et_min_price, ".");
        saveSays(form, R.string.please_enter_the_price);
        // A value with a long fraction is rejected as an incorrect price, while "." was treated as
        // no price.
        type(form, R.id.eaa_et_min_price, "80000.0000001");
        saveSays(form, R.string.please_enter_the_correct_price);
        type(form, R.id.eaa_et_min_price, "80000");
        type(form, R.id.eaa_et_max_price, "");
        saveSays(form, R.string.please_enter_the_price);
        type(form, R.id.eaa_et_max_price, "90000.0000001");
        saveSays(form, R.string.please_enter_the_correct_price);
        type(form, R.id.eaa_et_max_price, "90000");
        // Once both prices are valid, the sizes are required.
        saveSays(form, R.string.please_enter_the_size);
        type(form, R.id.eaa_et_min_size, "800.000000001");
        saveSays(form, R.string.please_enter_the_correct_size);
        type(form, R.id.eaa_et_min_size, "800");
        saveSays(form, R.string.please_enter_the_size);
        type(form, R.id.eaa_et_max_size, "-");
        saveSays(form, R.string.please_enter_the_size);
        type(form, R.id.eaa_et_max_size, "900.000000001");
        saveSays(form, R.string.please_enter_the_correct_size);
        type(form, R.id.eaa_et_max_size, "900");
        type(form, R.id.eaa_tv_description_other_agent, repeat(601));
        saveSays(form, R.string.the_other_agent_must_not_be_greater_than_600_characters);
        type(form, R.id.eaa_tv_description_other_agent, "");
        type(form, R.id.eaa_tv_description_my_self, repeat(601));
        saveSays(form, R.string.the_my_desc_must_not_be_greater_than_600_characters);
    }

    /** A form opened as CategoryActivity opens it for a new note of the given category. */
    private static <T extends Activity> T form(Class<T> type, int categoryId) {
        Intent intent = new Intent(app(), type);
        // The category object from CategoryDao goes in extra q1.
        intent.putExtra("q1", (Parcelable) CategoryDao.getInstance(app()).findCategoryById(categoryId, true));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The note's panel as the app shows it after a save. */
    private static SaveNoteActivity show(NoteInfo note) {
        Intent intent = new Intent(app(), SaveNoteActivity.class);
        // The note goes in extra q3.
        intent.putExtra("q3", (Parcelable) note);
        return Robolectric.buildActivity(SaveNoteActivity.class, intent).setup().get();
    }

    /** Stores a note as the forms do and lets the upload the app starts run. */
    private static NoteInfo uploaded(NoteInfo note) {
        // The app id is kept and the note is read again after the upload, so the returned copy
        // carries the serverId and COMPLETED status.
        String appId = NoteDao.getInstance(app()).insertNote(note, true).appId;
        runServices();
        waitFor(() -> NoteDao.getInstance(app()).getNoteByAppId(appId).typeSendToServer == SendStatus.COMPLETED);
        return NoteDao.getInstance(app()).getNoteByAppId(appId);
    }

    private static NoteInfo available() {
        // Each field falls inside looking(): area 6 is among areas 6 and 7, bedroom 2 is in "1,2",
        // bathroom is 1, commission 2 is in "2,3", price 80000 is within 50000 to 90000, and size
        // 800 is within 500 to 900.
        NoteInfo note = new NoteInfo();
        note.type = NoteType.AVAILABLE;
        note.categoryId = 5;
        note.areaId = 6;
        note.bedroom = "2";
        note.bathroom = "1";
        note.commission = "2";
        note.price = "80000";
        note.size = "800";
        return note;
    }

    /** A note that available() matches. */
    private static NoteInfo looking() {
        NoteInfo note = new NoteInfo();
        note.type = NoteType.LOOKING;
        note.categoryId = 5;
        note.areasIds = Arrays.asList(6, 7);
        note.bedroom = "1,2";
        note.bathroom = "1";
        note.commission = "2,3";
        note.minPrice = "50000";
        note.maxPrice = "90000";
        note.minSize = "500";
        note.maxSize = "900";
        return note;
    }

    /** The agent's note as the server keeps it. */
    private static NoteInfo onServer(int serverId) throws Exception {
        // The sync request is sent with an empty id list, and the note list in the reply is
        // searched for the serverId.
        SendSyncData send = new SendSyncData();
        send.serverIds = new ArrayList<>();
        for (NoteInfo note : new ApiClient().getService().syncData(send).execute().body().data.noteList)
            if (note.serverId == serverId)
                return note;
        throw new AssertionError("not on the server: " + serverId);
    }

    private static void pickCategory(CategoryActivity category, int id) {
        List<?> all = CategoryDao.getInstance(app()).findAllCategories();
        int position = 0;
        // This assumes the adapter lists categories in CategoryDao order, so the category's index
        // there is its adapter position.
        while (((CategoryLocaleInfo) all.get(position)).id != id)
            position++;
        RecyclerView list = category.findViewById(R.id.ycf_rv_category_list);
        // Laying the list out 20000 px tall binds every row, so findViewHolderForAdapterPosition
        // finds rows that would otherwise be off-screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cia_ll_all_item).performClick();
    }

    /** Opens the area list, searches it and picks the first area found. */
    private static void pickArea(Activity form, String search) {
        form.findViewById(R.id.eaa_tv_area_name).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sld_et_search)).setText(search);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.sld_lv_items);
        list.performItemClick(null, 0, 0);
    }

    private static AlertDialog openAreaPicker(Activity form) {
        form.findViewById(R.id.eaa_btn_change_area_name).performClick();
        // Idling lets the picker dialog show before it is fetched.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void chip(Activity form, int group, int chip) {
        form.findViewById(group).findViewById(chip).performClick();
    }

    private static void type(Activity form, int input, String text) {
        ((TextView) form.findViewById(input)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void saveSays(Activity form, int message) {
        // The toast is reset first, so a toast left over from an earlier press cannot satisfy the
        // check.
        ShadowToast.reset();
        form.findViewById(R.id.eaa_btn_save).performClick();
        assertEquals(app().getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static String repeat(int length) {
        // Builds a string of the given length from the letter "a".
        return String.join("", Collections.nCopies(length, "a"));
    }
}
