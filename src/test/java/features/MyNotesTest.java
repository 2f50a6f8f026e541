/*
 * Robolectric tests drive the home page, the paged list of the agent's own notes, a note's detail
 * with its matches, and the empty states, all against the `server` object from the shared base
 * class. Each test signs up and seeds notes or notifications through base-class helpers. It then
 * builds HomePageActivity and follows each tap into the activity it starts by calling next(...).
 * It checks row counts, screen text and the intents that were started. Lists fill asynchronously,
 * so counts are read only after waitFor or after idling the main looper. The two private helpers
 * at the end assert the empty-list layout and capture the intent that a tapped view starts.
 */
package features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.pari24.app.activity.AllMatchListActivity;
import com.evlerix.pari24.app.activity.AllNoteActivity;
import com.evlerix.pari24.app.activity.AllNotifActivity;
import com.evlerix.pari24.app.activity.BlockListActivity;
import com.evlerix.pari24.app.activity.HomePageActivity;
import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.activity.NoteDetailActivity;
import com.evlerix.pari24.app.activity.SettingActivity;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import com.evlerix.pari24.app.model.Server.Send.SendMatchList;
import com.srx.widget.PullToLoadView;
import com.white9.fairshare.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.locale.NoteDao;
import app.network.ApiClient;
import common.NoteType;

/** The home page, all my notes, a note's detail with its matches. */
public class MyNotesTest extends ListsTestBase {

    @Test
    public void homePageShowsMyLatestNotesNotificationsAndSupport() throws Exception {
        // One note of each type and one notification from another agent give every home section
        // exactly one entry. The support contacts are set before the page is built, so its three
        // support buttons have values to open.
        installAndSignUp();
        post(note(NoteType.LOOKING), true);
        post(note(NoteType.AVAILABLE), true);
        otherAgentSends(1);
        server.supportCall = "+971500000001";
        server.supportWhatsapp = "971500000002";
        server.supportTelegram = "pari_support";

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ShimmerRecyclerView notifs = home.findViewById(R.id.pha_rv_notif_list);
        // The notification list fills asynchronously, so the test waits for its single row before
        // it checks that the section is visible.
        waitFor(() -> rows(notifs) == 1);
        assertTrue(shown(home, R.id.pha_ll_all_notification));
        // Each typed list holds one of the two posted notes, which shows the home page splits
        // notes by type rather than listing both in each section.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.pha_rv_looking_for_list)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.pha_rv_available_list)).getAdapter().getItemCount());
        String text = screenText(home);
        // The screen text is passed as the assertion message, so a failure prints everything the
        // page showed.
        assertTrue(text, text.contains("Sara Khan has") && text.contains("Sara Khan is looking for") && text.contains("Omar Saleh"));

        // Each support button builds its link from the server value: the call number gets a tel:
        // prefix, the WhatsApp number goes after phone= in the send link, and the Telegram name
        // goes after t.me/.
        assertEquals("tel:+971500000001", opened(home, R.id.pha_btn_call_support).getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=971500000002", opened(home, R.id.pha_btn_whats_app_support).getDataString());
        assertEquals("https://t.me/pari_support", opened(home, R.id.pha_btn_telegram_support).getDataString());
        assertEquals("https://tutorial.example", opened(home, R.id.pha_ll_all_video_teaching).getDataString());
        // Both show-all entries open the note list screen, and they differ only by the type name
        // they put in extra q2.
        assertEquals("AVAILABLE", opened(home, R.id.pha_ll_show_all_available).getStringExtra("q2"));
        assertEquals("LOOKING", opened(home, R.id.pha_ll_show_all_looking_for).getStringExtra("q2"));
        assertEquals(AllNotifActivity.class.getName(), opened(home, R.id.pha_ll_show_all_notification).getComponent().getClassName());
        assertEquals(BlockListActivity.class.getName(), opened(home, R.id.pha_ll_block_list).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), opened(home, R.id.pha_ll_setting).getComponent().getClassName());

        // A second notification arrives after the page has loaded. The list reaches two rows only
        // after the pull, and the refresh spinner must have stopped once the reload is done.
        otherAgentSends(1);
        SwipeRefreshLayout refresh = home.findViewById(R.id.pha_swipeRefreshLayout);
        pull(refresh);
        waitFor(() -> rows(notifs) == 2);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void allMyNotesArePagedAndADeletedOneIsListedButNotOpened() throws Exception {
        installAndSignUp();
        // 31 notes plus one that is marked deleted gives 32 stored notes. That is one full page of
        // 30 and a second page of 2.
        for (int i = 0; i < 31; i++)
            post(note(NoteType.AVAILABLE), false);
        NoteInfo gone = post(note(NoteType.AVAILABLE), false);
        NoteDao.getInstance(app()).markDeleted(gone.appId);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.pha_ll_show_all_available).performClick();
        AllNoteActivity all = next(home);
        ShimmerRecyclerView list = recycler(all);
        // The first load shows a single page of 30 rows, not all 32.
        assertEquals(30, rows(list));
        List<NoteInfo> shown = items(list);
        // This finds where the deleted note sits among the rows of the first page.
        int deleted = -1;
        for (int i = 0; i < shown.size(); i++)
            if (shown.get(i).appId.equals(gone.appId)) deleted = i;
        // Tapping the deleted row must start no activity, even though the row is still listed.
        click(list, deleted, R.id.naia_ll_all_item);
        assertNull(shadowOf(all).getNextStartedActivity());
        // This taps a live row: row 1 when the deleted note is at row 0, and row 0 otherwise.
        click(list, deleted == 0 ? 1 : 0, R.id.naia_ll_all_item);
        NoteDetailActivity detail = next(all);
        // The detail screen gets the tapped position in extra q8 and false in extra q13.
        assertEquals(deleted == 0 ? 1 : 0, detail.getIntent().getIntExtra("q8", -1));
        assertFalse(detail.getIntent().getBooleanExtra("q13", true));

        // 30, then 2, then an empty read ends the paging
        for (int i = 0; i < 3; i++) {
            // Each scroll to the bottom asks for the next page, and the 300 ms idle lets that load
            // land before the next scroll.
            scrollDown(list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Collecting the ids in a set catches a page that was loaded twice, because duplicates
        // would leave fewer than 32 distinct ids.
        Set<String> ids = new HashSet<>();
        for (NoteInfo note : this.<NoteInfo>items(list)) ids.add(note.appId);
        assertEquals(32, rows(list));
        assertEquals(32, ids.size());
    }

    @Test
    public void noteDetailPagesItsMatchesAndDeletesTheNoteOnTheServerOrLocally() throws Exception {
        // The looking note returned here has twelve matches, as the later counts of 10 and 12
        // show.
        NoteInfo looking = lookAndReceive(12);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView mine = home.findViewById(R.id.pha_rv_looking_for_list);
        click(mine, 0, R.id.itna_ll_all_item);
        NoteDetailActivity detail = next(home);
        RecyclerView matches = detail.findViewById(R.id.dna_rv_matches_list);
        // The detail screen previews only 10 of the 12 matches. The full list is behind the
        // show-all entry.
        waitFor(() -> matches.getAdapter().getItemCount() == 10);
        assertTrue(shown(detail, R.id.dna_ll_all_matches));

        detail.findViewById(R.id.dna_ll_show_all_matches).performClick();
        // scrolled while the first page loads: that page is asked for once
        AllMatchListActivity all = openAndPageThrough12(() -> next(detail));
        ShimmerRecyclerView list = recycler(all);
        Set<Integer> ids = new HashSet<>();
        // Matches are told apart by serverId, so a page fetched twice would show up as fewer than
        // 12 distinct ids.
        for (NotifInfo match : this.<NotifInfo>items(list)) ids.add(match.serverId);
        assertEquals(12, rows(list));
        assertEquals(12, ids.size());

        detail.findViewById(R.id.dna_ll_delete_note).performClick();
        // The second button of the confirmation dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_click2).performClick();
        returnTo(home, detail);
        // After returning, the home list has dropped the note. The stored row is only flagged
        // deleted = 1 and is not removed, while the server no longer answers a match request for
        // its serverId.
        assertEquals(0, mine.getAdapter().getItemCount());
        waitFor(() -> NoteDao.getInstance(app()).getNoteByAppId(looking.appId).deleted == 1);
        SendMatchList ask = new SendMatchList();
        ask.serverId = looking.serverId;
        assertFalse(new ApiClient().getService().getMatchList(ask).execute().body().status);

        // a note the server never had goes from this phone only
        NoteInfo local = post(note(NoteType.AVAILABLE), false);
        home.findViewById(R.id.pha_ll_show_all_available).performClick();
        AllNoteActivity notes = next(home);
        click(recycler(notes), 0, R.id.naia_ll_all_item);
        NoteDetailActivity localDetail = next(notes);
        localDetail.findViewById(R.id.dna_ll_delete_note).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_click2).performClick();
        // A note without a server copy is removed from storage entirely, and a toast confirms it.
        // A server-known note, by contrast, is only flagged.
        assertEquals("The note was deleted", ShadowToast.getTextOfLatestToast());
        assertNull(NoteDao.getInstance(app()).getNoteByAppId(local.appId));
        returnTo(notes, localDetail);
        // The list screen still holds its in-memory row for that note after returning, now marked
        // deleted = 1.
        assertEquals(1, (int) this.<NoteInfo>items(recycler(notes)).get(0).deleted);
    }

    @Test
    public void aNoteOverSeveralAreasIsOneRowOnTheHomePageAndInThePages() throws Exception {
        installAndSignUp();
        // One note covers area 6 alone and fifteen cover areas 4 and 5. If each area produced its
        // own row, the counts below would grow beyond the 16 notes.
        post(note(NoteType.LOOKING, 6), false);
        for (int i = 0; i < 15; i++)
            post(note(NoteType.LOOKING, 4, 5), false);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView latest = home.findViewById(R.id.pha_rv_looking_for_list);
        // The home page shows 10 of the 16 notes. Every note shown is a two-area note carrying
        // both area ids in a single row.
        assertEquals(10, latest.getAdapter().getItemCount());
        for (NoteInfo note : this.<NoteInfo>items(latest))
            assertEquals(2, note.areasIds.size());

        home.findViewById(R.id.pha_ll_show_all_looking_for).performClick();
        AllNoteActivity all = next(home);
        ShimmerRecyclerView list = recycler(all);
        // All 16 notes fit in one page of 30, so these scrolls read nothing new and must not add
        // repeats.
        for (int i = 0; i < 2; i++) {
            scrollDown(list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        Set<String> ids = new HashSet<>();
        for (NoteInfo note : this.<NoteInfo>items(list)) {
            ids.add(note.appId);
            // The single-area note keeps its one id, and every other note keeps both of its ids.
            assertEquals(note.areasIds.contains(6) ? 1 : 2, note.areasIds.size());
        }
        assertEquals(16, rows(list));
        assertEquals(16, ids.size());
    }

    @Test
    public void eachRowShowsItsOwnNoteAndATapOnARowTheRefreshTookOpensNothing() throws Exception {
        installAndSignUp();
        // Even-numbered notes have 3 bedrooms and 2 bathrooms, and odd-numbered notes have none.
        // Rows that reuse a view must therefore clear the fields a previous note filled.
        for (int i = 0; i < 12; i++) {
            NoteInfo note = note(NoteType.AVAILABLE);
            note.bedroom = i % 2 == 0 ? "3" : null;
            note.bathroom = i % 2 == 0 ? "2" : null;
            post(note, false);
        }
        // a note the server keeps in a category this app's table lacks, stored as the sync stores it
        NoteInfo newer = note(NoteType.AVAILABLE);
        // Category 22 is the value stored for this note. With true as the second argument, the
        // note is stored the way the comment above describes.
        newer.categoryId = 22;
        newer.bedroom = null;
        NoteDao.getInstance(app()).insertNote(newer, true);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The home page shows 10 of the 13 notes, while the full list below shows all 13,
        // including the category-22 note.
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.pha_rv_available_list)).getAdapter().getItemCount());
        home.findViewById(R.id.pha_ll_show_all_available).performClick();
        AllNoteActivity all = next(home);
        ShimmerRecyclerView list = recycler(all);
        List<NoteInfo> shown = items(list);
        assertEquals(13, shown.size());
        for (int i = 0; i < shown.size(); i++) {
            // Scrolling to each position forces its view holder to bind. A row that kept the
            // previous note's bedroom text would then show "3" where the note has none.
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String rooms = shown.get(i).bedroom == null ? "" : "3";
            assertEquals(rooms, ((TextView) row.findViewById(R.id.naia_tv_bedroom)).getText().toString());
        }

        list.scrollToPosition(0);
        idle();
        // The first row's view is captured before the refresh. The refresh layout is the first
        // child of the PullToLoadView.
        View first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.naia_ll_all_item);
        pull((SwipeRefreshLayout) ((PullToLoadView) all.findViewById(R.id.pullToLoadView)).getChildAt(0));
        // A tap on the view captured before the refresh must open nothing, and the list still has
        // its 13 rows afterwards.
        first.performClick();
        assertNull(shadowOf(all).getNextStartedActivity());
        assertEquals(13, rows(list));
    }

    @Test
    public void listsWithNothingInThemSaySo() throws Exception {
        // After a fresh sign-up with nothing posted, every home section stays hidden.
        installAndSignUp();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        waitFor(() -> rows(home.findViewById(R.id.pha_rv_notif_list)) == 0);
        assertFalse(shown(home, R.id.pha_ll_all_notification));
        assertFalse(shown(home, R.id.pha_ll_all_available));
        assertFalse(shown(home, R.id.pha_ll_all_looking_for));

        home.findViewById(R.id.pha_ll_show_all_looking_for).performClick();
        AllNoteActivity notes = next(home);
        // The empty note list shows its placeholder, and the button on that placeholder leads to
        // MainActivity.
        assertEmpty(notes, "There is nothing here");
        notes.findViewById(R.id.lec_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.pha_ll_show_all_notification).performClick();
        AllNotifActivity notifs = next(home);
        // The notification and block lists load asynchronously, so the test waits for each empty
        // placeholder to appear before reading it.
        waitFor(() -> shown(notifs, R.id.lec_all));
        assertEmpty(notifs, "There is nothing here");

        home.findViewById(R.id.pha_ll_block_list).performClick();
        BlockListActivity blocks = next(home);
        waitFor(() -> shown(blocks, R.id.lec_all));
        // The block list fills the same placeholder with its own message.
        assertTrue(screenText(blocks).contains("you have not blocked anyone"));
    }

    /**
     * This passes only when the empty placeholder is visible, the paged list container is hidden,
     * and the title matches.
     */
    private static void assertEmpty(Activity list, String title) {
        assertTrue(shown(list, R.id.lec_all));
        assertFalse(shown(list, R.id.pullToLoadView));
        assertEquals(title, ((TextView) list.findViewById(R.id.lec_tv_title)).getText().toString());
    }

    /**
     * This clicks the view and takes the intent it started. Robolectric's getNextStartedActivity
     * removes the intent from the queue, so successive calls each see their own tap's intent. A
     * null intent fails with a message here rather than crashing the caller.
     */
    private static Intent opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing opened", intent != null);
        return intent;
    }
}
