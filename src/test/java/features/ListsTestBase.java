package features;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.NoteResultListener;
import com.evlerix.pari24.app.model.Server.Get.GetConfirmCodeRegister;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import com.evlerix.pari24.app.model.Server.Send.SendNoteId;
import com.evlerix.pari24.app.model.Server.Send.SendNotifyList;
import com.srx.widget.PullToLoadView;
import com.white9.fairshare.R;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config.GsonMode;
import app.locale.NoteDao;
import app.network.ApiClient;
import app.network.NoteSyncManager;
import common.AppSession;
import common.NoteType;

/**
 * Data for the list screens, made by the app's own note and notification flows: my notes stored by
 * NoteDao and uploaded by NoteSyncManager, another agent's notes sent to me through the server.
 */
public abstract class ListsTestBase extends AppTestBase {
    private static final Random RANDOM = new Random();
    /** This test's price range: on the shared server only this test's notes match each other. */
    protected final int priceBase = 1000000 + RANDOM.nextInt(900000000);
    protected GetConfirmCodeRegister me, other;

    /**
     * A fresh install: MainActivity makes the notes table and sends to login (left aside, with
     * the work it started); then I sign up.
     */
    protected void installAndSignUp() throws Exception {
        me = installAndSignUp("Sara", "Khan");
    }

    /** A note as the forms fill it: LOOKING over the given areas and a price range, AVAILABLE inside it. */
    protected NoteInfo note(NoteType type, Integer... areas) {
        NoteInfo note = new NoteInfo();
        note.type = type;
        note.categoryId = 5;
        note.commission = "2";
        note.bedroom = "2";
        note.bathroom = "1";
        if (type == NoteType.LOOKING) {
            note.areasIds = new ArrayList<>(Arrays.asList(areas.length > 0 ? areas : new Integer[]{4, 5}));
            note.minPrice = String.valueOf(priceBase);
            note.maxPrice = String.valueOf(priceBase + 100);
            note.minSize = "100";
            note.maxSize = "200";
        } else {
            note.areaId = 4;
            note.price = String.valueOf(priceBase + 50);
            note.size = "120";
        }
        return note;
    }

    /** Stores my note (NoteDao) and, if asked, uploads it (NoteSyncManager.pushNote) as LayoutNoteInfo does. */
    protected NoteInfo post(NoteInfo note, boolean upload) {
        NoteInfo saved = NoteDao.getInstance(app()).insertNote(note, true);
        if (upload) {
            AtomicBoolean done = new AtomicBoolean();
            new NoteSyncManager(app()).pushNote(saved, new NoteResultListener() {
                @Override
                public void onSuccess(String action, Intent intent, Object data) {
                    done.set(true);
                }

                @Override
                public void onError(String action, String message, Object data) {
                    fail(message);
                }
            });
            waitFor(done::get);
        }
        return saved;
    }

    /** I sign up and post a LOOKING note; another agent sends me count notes that match it. */
    protected NoteInfo lookAndReceive(int count) throws Exception {
        installAndSignUp();
        NoteInfo looking = post(note(NoteType.LOOKING), true);
        otherAgentSends(count);
        return looking;
    }

    /**
     * Another agent posts count AVAILABLE notes inside my price range and sends each to the agents
     * it matches, as the app does (saveNote, sendAppNotification); then I am signed in again.
     */
    protected void otherAgentSends(int count) throws Exception {
        other = signUp("Omar", "Saleh");
        for (int i = 0; i < count; i++) {
            int id = new ApiClient(GsonMode.SERIALIZE_NULLS).getService().saveNote(note(NoteType.AVAILABLE)).execute().body().data.serverId;
            assertTrue(new ApiClient().getService().sendAppNotification(new SendNoteId(id)).execute().body().status);
        }
        actAs(me);
    }

    /** Stores the agent as the signed-in user, as the app does after a login on this phone. */
    protected static void actAs(GetConfirmCodeRegister user) {
        assertTrue(AppSession.getInstance(app()).getPreferences().saveRegistration(user));
    }

    /** My notifications' first page as the server has them now. */
    protected static List<NotifInfo> serverNotifications() {
        SendNotifyList page = new SendNotifyList();
        page.page = 1;
        try {
            return new ApiClient().getService().getNotifyList(page).execute().body().data.notifyList;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view with the given id in the list's row at position. */
    protected static void click(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        row.itemView.findViewById(id).performClick();
        idle();
    }

    /** Flings the list to its end, as a finger would. */
    protected static void scrollDown(RecyclerView list) {
        list.scrollBy(0, 100000);
        idle();
    }

    /**
     * Opens a list of 12 and scrolls it while its first page is still on its way (the server held),
     * then pages through it: 10 rows, then all 12, then one more scroll at the end.
     */
    protected static <T extends Activity> T openAndPageThrough12(Callable<T> open) throws Exception {
        T activity;
        synchronized (server) {
            activity = open.call();
            scrollDown(recycler(activity));
        }
        ShimmerRecyclerView list = recycler(activity);
        waitFor(() -> rows(list) == 10);
        scrollDown(list);
        waitFor(() -> rows(list) == 12);
        scrollDown(list);
        return activity;
    }

    /**
     * Pulls the layout down as a finger would. Robolectric draws no frames, so the spinner's
     * animation end, which starts the refresh, is delivered by hand.
     */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 800; y += 20)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue("not pulled", layout.isRefreshing());
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(layout)).onAnimationEnd(null);
        idle();
    }

    /** A screen started for a result has finished: the system hands its result to the caller. */
    protected static void returnTo(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** The rows a list shows: -1 while its placeholders show. */
    protected static int rows(View list) {
        ShimmerRecyclerView shimmer = (ShimmerRecyclerView) list;
        return shimmer.getAdapter() == shimmer.getActualAdapter() ? shimmer.getAdapter().getItemCount() : -1;
    }

    protected static ShimmerRecyclerView recycler(Activity activity) {
        return ((PullToLoadView) activity.findViewById(R.id.pullToLoadView)).getRecyclerView();
    }

    /** The items behind a list's rows (its adapter keeps them to itself). */
    @SuppressWarnings("unchecked")
    protected <T> List<T> items(RecyclerView list) throws Exception {
        RecyclerView.Adapter adapter = list instanceof ShimmerRecyclerView ? ((ShimmerRecyclerView) list).getActualAdapter() : list.getAdapter();
        for (Field field : adapter.getClass().getDeclaredFields())
            if (field.getType() == ArrayList.class) {
                field.setAccessible(true);
                return (List<T>) field.get(adapter);
            }
        throw new AssertionError("no items");
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
