/*
 * Covers the notification screens end to end against the test server: the home page summary, the
 * paged all-notifications list, a single notification's actions, the block list and the recall
 * text. Most tests begin with lookAndReceive, whose returned note is later matched by appId.
 * Server state is read back through fresh ApiClient calls, and actAs switches between the `me` and
 * `other` agents when a call must come from the note's owner. Pull-to-refresh, scrolling and the
 * empty or error views are driven directly, and list contents are checked through row counts and
 * distinct notification ids, so a page that is dropped or appended twice shows up as a mismatch.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.pari24.app.activity.AllNotifActivity;
import com.evlerix.pari24.app.activity.BlockListActivity;
import com.evlerix.pari24.app.activity.HomePageActivity;
import com.evlerix.pari24.app.activity.SaveNoteActivity;
import com.evlerix.pari24.app.activity.ShowNotificationActivity;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetBlockList;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import com.evlerix.pari24.app.model.Server.Send.SendDeleteNote;
import com.evlerix.pari24.app.model.Server.Send.SendNoteId;
import com.srx.widget.PullToLoadView;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.GsonMode;
import app.network.ApiClient;
import common.NoteType;

/** Notifications, blocking an agent, the recall text of a notification. */
public class NotificationsTest extends ListsTestBase {

    @Test
    public void notificationsArePagedRefreshedAndOpeningOneMarksItSeen() throws Exception {
        // Twelve notifications make two pages, ten on the first load and two more after scrolling,
        // as the counts after the refresh below show.
        NoteInfo looking = lookAndReceive(12);
        String agent = other.data.userInfo.mobile;
        // scrolled while the first page loads: that page is asked for once
        AllNotifActivity all = openAndPageThrough12(this::allNotifications);
        ShimmerRecyclerView list = recycler(all);
        waitFor(() -> loaded(all));
        assertEquals(12, rows(list));
        // Twelve distinct ids for twelve rows means the first page was not appended a second time
        // while it was still loading.
        assertEquals(12, distinct(list));

        list.scrollBy(0, -100000);
        // The list is first scrolled to its top so the pull lands; the SwipeRefreshLayout is the
        // first child of the PullToLoadView.
        pull((SwipeRefreshLayout) ((PullToLoadView) all.findViewById(R.id.pullToLoadView)).getChildAt(0));
        // A refresh replaces the list with the first page only, so the count drops from 12 to 10
        // before scrolling brings the rest back.
        waitFor(() -> rows(list) == 10);
        scrollDown(list);
        waitFor(() -> rows(list) == 12);
        assertEquals(12, distinct(list));

        NotifInfo newest = this.<NotifInfo>items(list).get(0);
        // Row 0 holds the newest notification, unseen (seen 0) before it is opened.
        assertEquals(0, (int) newest.seen);
        click(list, 0, R.id.nfaia_ll_all_item);
        ShowNotificationActivity show = next(all);
        // The default -1 separates a missing extra from the real position 0 that the row passes in
        // "q6".
        assertEquals(0, show.getIntent().getIntExtra("q6", -1));
        runServices();
        // After services run, the server must report the first notification as seen (1).
        waitFor(() -> serverNotifications().get(0).seen == 1);

        show.findViewById(R.id.nsha_ll_call_agent).performClick();
        // Both actions use the other agent's mobile number, once as a tel: URI and once in the
        // WhatsApp send link.
        assertEquals("tel:" + agent, shadowOf(show).getNextStartedActivity().getDataString());
        show.findViewById(R.id.nsha_ll_send_whats_app_message).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=" + agent, shadowOf(show).getNextStartedActivity().getDataString());
        runServices();
        // The server must record both actions against this notification's noteNotifyId, in any
        // order.
        waitFor(() -> server.clicksOf(newest.noteNotifyId).containsAll(Arrays.asList("CALL", "WHATSAPP")));

        show.findViewById(R.id.nsha_ll_my_note).performClick();
        Intent mine = shadowOf(show).getNextStartedActivity();
        assertEquals(SaveNoteActivity.class.getName(), mine.getComponent().getClassName());
        // "My note" opens the editor on the looking note, matched by its appId inside the
        // parcelable extra "q3".
        assertEquals(looking.appId, ((NoteInfo) mine.getParcelableExtra("q3")).appId);
    }

    @Test
    public void anAgentIsBlockedFromTheNotificationAndUnblockedThereOrFromTheBlockList() throws Exception {
        lookAndReceive(1);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ShimmerRecyclerView notifs = home.findViewById(R.id.pha_rv_notif_list);
        waitFor(() -> rows(notifs) == 1);
        click(notifs, 0, R.id.inla_ll_all_item);
        ShowNotificationActivity show = next(home);
        // The block label uses the agent's full name, while the confirmation button in block()
        // uses only the surname.
        assertEquals("Block Omar Saleh", ((TextView) show.findViewById(R.id.nsha_tv_block_agent)).getText().toString());
        assertFalse(shown(show, R.id.nsha_ll_unblock_agent));

        block(show);
        assertEquals(other.data.userInfo.userId, blocked().get(0).userId);
        show.findViewById(R.id.nsha_btn_unblock_agent).performClick();
        waitFor(() -> !shown(show, R.id.nsha_ll_unblock_agent));
        assertTrue(blocked().isEmpty());
        // Blocking again leaves exactly one entry, so the block list below has something to
        // unblock.
        block(show);

        home.findViewById(R.id.pha_ll_block_list).performClick();
        BlockListActivity blocks = next(home);
        RecyclerView list = blocks.findViewById(R.id.lba_rv_block_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(screenText(blocks).contains("Omar Saleh"));
        click(list, 0, R.id.lbia_ll_all_item);
        // The dialog's first button cancels, so the entry stays; the second button, used next,
        // confirms the unblock.
        ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_click).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        click(list, 0, R.id.lbia_ll_all_item);
        ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_click2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // An empty list switches to the shared empty view with its own message, and the server
        // list is empty too.
        assertTrue(shown(blocks, R.id.lec_all));
        assertTrue(screenText(blocks).contains("you have not blocked anyone"));
        assertTrue(blocked().isEmpty());
    }

    @Test
    public void theRecallTextIsAddedEditedAndCleared() throws Exception {
        lookAndReceive(1);
        AllNotifActivity all = allNotifications();
        waitFor(() -> rows(recycler(all)) == 1);
        click(recycler(all), 0, R.id.nfaia_ll_all_item);
        ShowNotificationActivity show = next(all);
        TextView button = show.findViewById(R.id.nsha_btn_add_or_edit_recall);
        TextView recall = show.findViewById(R.id.nsha_description_recall);
        assertEquals("Add recall", button.getText().toString());
        assertFalse(shown(show, R.id.nsha_description_recall));

        // The first dialog offers empty text; the saved value is trimmed, so "  Call on Monday  "
        // is stored as "Call on Monday" and the button turns to "Edit".
        assertEquals("", recall(show, "  Call on Monday  "));
        waitFor(() -> "Edit".contentEquals(button.getText()));
        assertEquals("Call on Monday", recall.getText().toString());
        assertEquals("Call on Monday", serverNotifications().get(0).recall);

        // An existing recall is offered back in the dialog for editing.
        assertEquals("Call on Monday", recall(show, "Call on Tuesday"));
        waitFor(() -> "Call on Tuesday".contentEquals(recall.getText()));
        assertEquals("Call on Tuesday", serverNotifications().get(0).recall);

        // A blank entry clears the recall: the server stores "" and the button returns to "Add
        // recall".
        recall(show, " ");
        waitFor(() -> "Add recall".contentEquals(button.getText()));
        assertEquals("", serverNotifications().get(0).recall);

        show.findViewById(R.id.action_bar_img_right).performClick();
        returnTo(all, show);
        // After going back, the list row carries the cleared recall too, not the text it was first
        // loaded with.
        assertEquals("", this.<NotifInfo>items(recycler(all)).get(0).recall);
    }

    @Test
    public void withoutAConnectionTheListsSayWhyAndTryAgainOnceBack() throws Exception {
        lookAndReceive(1);
        ConnectivityManager network = app().getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored; a null active network is what
        // makes the app see no connection.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(home, R.id.pha_ll_all_notification));
        pull(home.findViewById(R.id.pha_swipeRefreshLayout));
        assertTrue(screenText(home).contains("No internet connection"));
        home.findViewById(R.id.pha_ll_block_list).performClick();
        // Offline, the block list entry opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.pha_ll_show_all_notification).performClick();
        AllNotifActivity all = next(home);
        assertTrue(shown(all, R.id.lec_all));
        assertFalse(shown(all, R.id.pullToLoadView));
        // Offline, the all-notifications screen shows the empty view with this title instead of
        // the list.
        assertEquals("No internet connection", ((TextView) all.findViewById(R.id.lec_tv_title)).getText().toString());

        shadowOf(network).setActiveNetworkInfo(online);
        // Once the network is back, the empty view's button loads the list again and the list
        // replaces the empty view.
        all.findViewById(R.id.lec_btn).performClick();
        waitFor(() -> rows(recycler(all)) == 1);
        assertTrue(shown(all, R.id.pullToLoadView));
        assertFalse(shown(all, R.id.lec_all));
    }

    @Test
    public void aFailedCallOffersToRetryTheSamePage() throws Exception {
        lookAndReceive(12);
        AllNotifActivity all = allNotifications();
        ShimmerRecyclerView list = recycler(all);
        waitFor(() -> rows(list) == 10);
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 binds a free port, and closing the socket leaves that port refusing
            // connections.
            closed = socket.getLocalPort();
        }
        // Only the next page load goes to the dead port; the finally block points api.base.url
        // back at the test server even if the wait fails.
        System.setProperty("api.base.url", "http://127.0.0.1:" + closed + "/api/");
        try {
            scrollDown(list);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            System.setProperty("api.base.url", server.baseUrl());
        }
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Could not reach the server", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        // The positive button retries page two, and twelve distinct ids show it was neither
        // skipped nor loaded twice.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(list) == 12);
        assertEquals(12, distinct(list));
    }

    @Test
    public void aDeletedNotificationCannotBeCalledAndAMissingNoteDoesNotOpen() throws Exception {
        NoteInfo looking = lookAndReceive(1);
        SendDeleteNote delete = new SendDeleteNote();
        delete.serverId = serverNotifications().get(0).serverId;
        // The delete is sent as `other`, who owns the offer, then control returns to `me`.
        actAs(other);
        assertTrue(new ApiClient().getService().deleteNote(delete).execute().body().status);
        actAs(me);
        // The local copy of the looking note is removed too, so "my note" has nothing to open.
        app.locale.NoteDao.getInstance(app()).deleteNote(looking.appId);

        AllNotifActivity all = allNotifications();
        waitFor(() -> rows(recycler(all)) == 1);
        click(recycler(all), 0, R.id.nfaia_ll_all_item);
        ShowNotificationActivity show = next(all);
        runServices();
        assertTrue(shown(show, R.id.nsha_ll_deleted_notif));
        show.findViewById(R.id.nsha_ll_call_agent).performClick();
        show.findViewById(R.id.nsha_ll_send_whats_app_message).performClick();
        show.findViewById(R.id.nsha_ll_my_note).performClick();
        assertNull(shadowOf(show).getNextStartedActivity());
        // No activity and no service start, so call, WhatsApp and "my note" all do nothing on a
        // deleted notification.
        assertNull(shadowOf(app()).getNextStartedService());

        // one without its agent offers no one to block
        NotifInfo orphan = serverNotifications().get(0);
        // Clearing the owner before passing the notification in "q5" leaves no agent, so the block
        // row opens no dialog.
        orphan.owner = null;
        ShowNotificationActivity alone = Robolectric.buildActivity(ShowNotificationActivity.class,
                new Intent(app(), ShowNotificationActivity.class).putExtra("q5", (Parcelable) orphan)).setup().get();
        alone.findViewById(R.id.nsha_ll_block_agent).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNotificationInACategoryThisAppLacksIsListedAndATapOnARowTheRefreshTookOpensNothing() throws Exception {
        installAndSignUp();
        NoteInfo looking = note(NoteType.LOOKING);
        looking.categoryId = 22;
        // Both notes use category 22 and are saved with the Gson mode that serializes nulls;
        // `other` then sends a notification for the offer's server id.
        new ApiClient(GsonMode.SERIALIZE_NULLS).getService().saveNote(looking).execute();
        other = signUp("Omar", "Saleh");
        NoteInfo offer = note(NoteType.AVAILABLE);
        offer.categoryId = 22;
        int id = new ApiClient(GsonMode.SERIALIZE_NULLS).getService().saveNote(offer).execute().body().data.serverId;
        assertTrue(new ApiClient().getService().sendAppNotification(new SendNoteId(id)).execute().body().status);
        actAs(me);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ShimmerRecyclerView notifs = home.findViewById(R.id.pha_rv_notif_list);
        waitFor(() -> rows(notifs) == 1);
        assertTrue(screenText(home).contains("Omar Saleh"));
        // This view is taken from row 0 before the refresh; after the refresh rebinds the list,
        // clicking it starts nothing.
        View row = notifs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.inla_ll_all_item);
        pull(home.findViewById(R.id.pha_swipeRefreshLayout));
        waitFor(() -> rows(notifs) == 1);
        row.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.pha_ll_show_all_notification).performClick();
        AllNotifActivity all = next(home);
        waitFor(() -> rows(recycler(all)) == 1);
        assertTrue(screenText(all).contains("Omar Saleh"));
    }

    private AllNotifActivity allNotifications() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.pha_ll_show_all_notification).performClick();
        return next(home);
    }

    /** Blocks the notification's agent through the confirmation dialog. */
    private static void block(ShowNotificationActivity show) {
        show.findViewById(R.id.nsha_ll_block_agent).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation names the agent by surname only, "Saleh" for "Omar Saleh".
        assertEquals("Yes, block Saleh", ((TextView) ask.findViewById(R.id.dtb_dialog_click2)).getText().toString());
        ask.findViewById(R.id.dtb_dialog_click2).performClick();
        // Blocking is complete when the unblock section becomes visible.
        waitFor(() -> shown(show, R.id.nsha_ll_unblock_agent));
    }

    /** Opens the recall dialog, answers the text it offered, and saves the given one. */
    private static String recall(ShowNotificationActivity show, String text) {
        show.findViewById(R.id.nsha_ll_add_edit_recall).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView input = dialog.findViewById(R.id.drn_dialog_description);
        // The text the dialog offered is returned so callers can check what was prefilled before
        // it is replaced.
        String offered = input.getText().toString();
        input.setText(text);
        dialog.findViewById(R.id.drn_dialog_click2).performClick();
        return offered;
    }

    private static List<GetBlockList.BlockList> blocked() throws IOException {
        return new ApiClient().getService().getBlockList().execute().body().data.blockList;
    }

    private int distinct(RecyclerView list) throws Exception {
        Set<Integer> ids = new HashSet<>();
        // The set drops repeated noteNotifyIds, so a smaller result than the row count means a
        // notification is listed twice.
        for (NotifInfo notif : this.<NotifInfo>items(list)) ids.add(notif.noteNotifyId);
        return ids.size();
    }

    /** Whether the pull-to-load view's spinners are gone: no load runs. */
    private static boolean loaded(AllNotifActivity all) {
        PullToLoadView view = all.findViewById(R.id.pullToLoadView);
        // The top refresh spinner must have stopped and the second child, the bottom loading view,
        // must no longer be shown.
        return !((SwipeRefreshLayout) view.getChildAt(0)).isRefreshing() && !view.getChildAt(1).isShown();
    }
}
