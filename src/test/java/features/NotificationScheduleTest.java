/*
 * Drives the notification-schedule screen under Robolectric and checks its effect on the server.
 * Each test grants or denies POST_NOTIFICATIONS on the shadow application, then reaches the
 * schedule through row 1 of the settings list or, for a refusing agent, through MainActivity. The
 * seven day checkboxes are read back as a compact string, and the saved value is compared with
 * what a fresh ApiClient fetches. Permission requests never reach a real system dialog:
 * answerPermission takes the recorded request intent and feeds back a result intent with the
 * chosen grant, so it must run after the screen has sent the request.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.activity.NotificationScheduleActivity;
import com.evlerix.pari24.app.activity.SettingActivity;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;

import app.network.ApiClient;

/** The notification permission, the schedule's active days, DEACTIVE when refused. */
public class NotificationScheduleTest extends AppTestBase {

    /** Opens the schedule as the settings list does, the permission already granted. */
    private static NotificationScheduleActivity openSchedule() throws Exception {
        // Granting first makes the row click open the schedule directly; without it the click
        // sends a permission request instead, as the third test shows.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        openScheduleRow(settings);
        NotificationScheduleActivity schedule = next(settings);
        // Day checkboxes are only read after the progress frame goes away, so they show the loaded
        // days rather than the defaults.
        waitFor(() -> schedule.findViewById(R.id.frame_progress).getVisibility() != View.VISIBLE);
        return schedule;
    }

    private static void openScheduleRow(SettingActivity settings) {
        idle();
        RecyclerView list = settings.findViewById(R.id.lsa_rv_setting);
        // The idle() before this lets the list lay out, because findViewHolderForAdapterPosition
        // returns null for a position that has no bound view.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
    }

    /** Which days, Monday first, are checked: "MT.TFSS" style, a dot for an unchecked day. */
    private static String checked(NotificationScheduleActivity schedule) {
        RecyclerView days = schedule.findViewById(R.id.sna_rv_notif_schedule);
        StringBuilder marks = new StringBuilder();
        // For example, with only Monday unchecked the loop appends '.', then the first letter of
        // each remaining label, giving ".TWTFSS".
        for (int i = 0; i < 7; i++) {
            CheckBox day = day(days, i);
            marks.append(day.isChecked() ? day.getText().charAt(0) : '.');
        }
        return marks.toString();
    }

    private static CheckBox day(RecyclerView days, int position) {
        // Scrolling first binds a holder for positions below the visible area, so the cast below
        // gets a view and not null.
        days.scrollToPosition(position);
        idle();
        return (CheckBox) days.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void save(NotificationScheduleActivity schedule) {
        schedule.findViewById(R.id.sna_btn_save).performClick();
        // Finishing the activity is the sign that the save went through, so server reads after
        // this see the new days.
        waitFor(schedule::isFinishing);
    }

    private static String serverDays() {
        try {
            // The server answers either a comma-separated list of day names or "DEACTIVE", as the
            // assertions below expect.
            return new ApiClient().getService().getActiveNotifyDays().execute().body().data.activeDays;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void activeDaysAreReadChangedAndSaved() throws Exception {
        signUp("Rana", "Fares");
        NotificationScheduleActivity schedule = openSchedule();
        // nothing saved yet: every day
        assertEquals("MTWTFSS", checked(schedule));
        RecyclerView days = schedule.findViewById(R.id.sna_rv_notif_schedule);
        // Position 0 is Monday; one click unchecks it, leaving the six names asserted below.
        day(days, 0).performClick();
        save(schedule);
        assertEquals("TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY,SUNDAY", serverDays());

        // A fresh screen loads from the server, so this proves the saved days are read back and
        // not only kept in memory.
        assertEquals(".TWTFSS", checked(openSchedule()));
    }

    @Test
    public void noDayCheckedOrNotificationsRefusedSendDeactive() throws Exception {
        signUp("Karim", "Odeh");
        NotificationScheduleActivity schedule = openSchedule();
        RecyclerView days = schedule.findViewById(R.id.sna_rv_notif_schedule);
        for (int i = 0; i < 7; i++)
            if (day(days, i).isChecked()) day(days, i).performClick();
        save(schedule);
        assertEquals("DEACTIVE", serverDays());
        assertEquals(".......", checked(openSchedule()));

        // a new agent refuses notifications when MainActivity asks
        shadowOf(app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        signUp("Dina", "Odeh");
        ActivityController<MainActivity> starting = Robolectric.buildActivity(MainActivity.class);
        // Notifications are switched off on the NotificationManager before setup(), so the
        // activity sees them off from its first lifecycle call.
        shadowOf(starting.get().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = starting.setup().get();
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        // saved, and the main screen is free again
        waitFor(() -> main.findViewById(R.id.frame_progress).getVisibility() == View.GONE);
        assertEquals("DEACTIVE", serverDays());
    }

    @Test
    public void aRefusedPermissionLeadsToTheAppSettingsAndAGrantedOneToTheSchedule() throws Exception {
        signUp("Maya", "Salem");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        openScheduleRow(settings);
        // asked at once; refused: the dialog that leads to the settings page
        answerPermission(settings, PackageManager.PERMISSION_DENIED);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.allow_access_to_notifications),
                ((TextView) rationale.findViewById(R.id.dtb_dialog_tv_title)).getText().toString());
        rationale.findViewById(R.id.dtb_dialog_click2).performClick();
        idle();
        // The dialog's second button sends a new request; refusing that one too opens the app
        // details page for this package.
        answerPermission(settings, PackageManager.PERMISSION_DENIED);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:" + app().getPackageName(), page.getDataString());

        // the system wants an explanation first: the request goes out from its dialog
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        openScheduleRow(settings);
        // With the rationale flag set, the click only shows the explanation dialog and starts
        // nothing until its button is pressed.
        assertNull(shadowOf(settings).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_click2).performClick();
        idle();
        answerPermission(settings, PackageManager.PERMISSION_GRANTED);
        assertEquals(NotificationScheduleActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Answers the permission request the screen sent to the system, as the user would. */
    private static void answerPermission(Activity activity, int result) {
        // The next started activity is the request the screen sent; its names extra must hold
        // POST_NOTIFICATIONS first.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.getStringArrayExtra(names)[0]);
        // The grant goes on the shadow application before the answer is delivered, so a permission
        // check made while handling the answer agrees with it.
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent answer = new Intent().putExtra(names, new String[]{Manifest.permission.POST_NOTIFICATIONS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The answer carries the same names plus a one-element results array, and is returned to
        // the activity as the result of the original request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        idle();
    }
}
