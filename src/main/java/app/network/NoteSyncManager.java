/*
 * Wraps the app's server calls made through ApiClient; each call is queued with Retrofit's
 * enqueue, so its result arrives later in a Callback rather than as a return value. Note upload
 * and edit report to a NoteResultListener under a fixed action string and record failures on the
 * local row through NoteDao. syncNotes pages server notes into the local table by calling itself
 * until the server sends an empty list. Instance methods share the Context given to the
 * constructor and a SessionPreferences built lazily by getSettingsStore, while the static methods
 * take their Context, Activity or AppSession from the caller. Firebase token registration hands
 * the server's answer to TokenSaveCallback, which stores the token only once the server has
 * accepted it.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.NotificationScheduleActivity;
import app.locale.NoteDao;
import com.evlerix.pari24.app.model.App.NoteInfo;
import common.AppSession;
import enums.NoteRelation;
import com.evlerix.pari24.app.model.NoteResultListener;
import common.SendStatus;
import app.config.GsonMode;
import com.evlerix.pari24.app.model.Server.Get.GetAppSetting;
import com.evlerix.pari24.app.model.Server.Get.GetInfo;
import com.evlerix.pari24.app.model.Server.Get.GetNotSeenNotifyCount;
import com.evlerix.pari24.app.model.Server.Get.GetSaveData;
import com.evlerix.pari24.app.model.Server.Get.GetSyncData;
import com.evlerix.pari24.app.model.Server.Send.SendAppSettings;
import com.evlerix.pari24.app.model.Server.Send.SendClickNotifyData;
import com.evlerix.pari24.app.model.Server.Send.SendFireBaseToken;
import com.evlerix.pari24.app.model.Server.Send.SendSaveNotifyDay;
import com.evlerix.pari24.app.model.Server.Send.SendSeenData;
import com.evlerix.pari24.app.model.Server.Send.SendSyncData;
import com.evlerix.pari24.app.utility.ApplicationClass;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteSyncManager {

    /**
     * Read inside callbacks that run after the calling method has returned, so it stays referenced
     * while requests are queued.
     */
    private Context context;
    /**
     * Stays null until the first getSettingsStore call; read it through that method rather than
     * directly.
     */
    private SessionPreferences settingsStore;

    public NoteSyncManager(Context context) {
        this.context = context;
    }

    /**
     * Static package-level accessor that lets TokenSaveCallback reach the private context of a
     * given manager.
     */
    static Context getContext(NoteSyncManager manager) {
        return manager.context;
    }


    /**
     * Static, so it needs no instance. On an accepted response it saves the profile from the body,
     * then broadcasts the update block when that block exists and either flag is true. A network
     * failure is dropped with no message.
     */
    public static void fetchAppSettings(final Context context, SendAppSettings sendAppSettings, final AppSession session) {
        ApiClient app = new ApiClient();
        Call apiCall1 = app.getService().getAppSettings(sendAppSettings);
        apiCall1.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only a true result lets the body be cast to GetAppSetting and read; otherwise
                // nothing is saved and nothing is broadcast.
                if (AppUtils.handleApiResponseWithMessage(context, response, false, null)) {
                    session.getPreferences().saveProfile(((GetAppSetting) response.body()).data.userInfo);

                    // The null check on update must come first because both flag reads dereference
                    // it. For example, needUpdate false with forceUpdate true still broadcasts,
                    // and only both false skips it.
                    if (((GetAppSetting) response.body()).data.update != null && (AppUtils.toBooleanValue(((GetAppSetting) response.body()).data.update.needUpdate) || AppUtils.toBooleanValue(((GetAppSetting) response.body()).data.update.forceUpdate))) {
                        // The update is kept in ApplicationClass.appUpdate as well as sent in the
                        // intent, so other code can read it without the broadcast.
                        ApplicationClass.appUpdate = ((GetAppSetting) response.body()).data.update;
                        Intent intent = new Intent();
                        intent.setAction("com.evlerix.fairshare.pari24.imi24.rbyabtus");
                        // The cast throws ClassCastException at runtime if the update object is
                        // not Parcelable.
                        intent.putExtra("q15", (Parcelable) ((GetAppSetting) response.body()).data.update);
                        context.sendBroadcast(intent);
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
            }
        });
    }


    /**
     * Seeds the request with the token last stored in settings, then waits for the asynchronous
     * getToken task; onTokenComplete decides whether the server needs to hear about a change.
     */
    public void registerFirebaseToken() {
        final SendFireBaseToken sendFireBaseToken = new SendFireBaseToken();
        // Holds the stored token for the comparison in onTokenComplete and is overwritten with the
        // new token just before sending.
        sendFireBaseToken.fireBaseToken = AppUtils.getRegisteredFirebaseToken(getSettingsStore());

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> onTokenComplete(sendFireBaseToken, task));
    }

    /**
     * A failed task returns before topic subscription, so nothing changes. Otherwise both topics
     * are subscribed on every run, and the server call is made only when the token differs.
     * Objects.equals treats two nulls as equal, so a stored null and a null result send nothing.
     */
    private void onTokenComplete(SendFireBaseToken sendFireBaseToken, Task<String> task) {

        if (!task.isSuccessful()) {
            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic("SendToAllAndroid");
        FirebaseMessaging.getInstance().subscribeToTopic("SendToAll");

        String token = task.getResult();
        Log.e("PPPPPPPPPPPPPPPPPPPPP", "changeFireBaseTokenApi: " + token);

        // For example, a stored null against a new non-null token differs, so the request goes
        // out; the new token is stored only if the server accepts it.
        if (!Objects.equals(token, sendFireBaseToken.fireBaseToken)) {
            sendFireBaseToken.fireBaseToken = token;
            ApiClient app = new ApiClient();
            Call apiCall1 = app.getService().changeFbToken(sendFireBaseToken);
            // The token is passed to the callback so it can be written to settings after an
            // accepted response, not before.
            apiCall1.enqueue(new TokenSaveCallback(this, token));
        }
    }

    /**
     * Both callbacks are empty, so neither the server's answer nor a network error reaches the
     * caller.
     */
    public void sendClickNotify(SendClickNotifyData sendClickNotifyData) {
        ApiClient app = new ApiClient();
        Call apiCall1 = app.getService().clickNotify(sendClickNotifyData);
        apiCall1.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable error) {
            }
        });
    }

    /**
     * Shows progress before the request and hides it in both callbacks. On an accepted response it
     * clears local state and opens LoginActivity. A rejected response only hides the progress, and
     * a network failure also shows a connection-error toast.
     */
    public static void logout(final Activity activity, AppSession session) {
        session.showProgress();
        ApiClient app = new ApiClient();
        Call apiCall1 = app.getService().logout();
        apiCall1.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                session.hide();
                // The session context is used for the response check, while the Activity is used
                // for the table, the screens and the toast.
                if (AppUtils.handleApiResponseWithMessage(session.getContext(), response, true, null)) {
                    AppUtils.unsubscribeFromTopics();
                    // Both the USER and App scopes are cleared, so the not-seen count under c4 in
                    // App goes too; the token setting lives in a separate scope.
                    session.getPreferences().clearScope(SessionPreferences.Scope.USER);
                    session.getPreferences().clearScope(SessionPreferences.Scope.App);
                    AppUtils.clearStoredToken();
                    // Passes the full notes schema, so it must stay in step with the columns other
                    // queries here rely on, such as a and v.
                    NoteDao.getInstance(activity).recreateTable("notes", "CREATE TABLE IF NOT EXISTS notes(id TEXT PRIMARY KEY , a NUMBER DEFAULT NULL, b NUMBER NOT NULL, c TEXT NOT NULL, d TEXT DEFAULT NULL, e TEXT DEFAULT NULL, f TEXT DEFAULT NULL, g TEXT DEFAULT NULL, h TEXT DEFAULT NULL, i TEXT DEFAULT NULL, j TEXT DEFAULT NULL, k TEXT DEFAULT NULL, l TEXT DEFAULT NULL, m TEXT DEFAULT NULL, n TEXT DEFAULT NULL, o NUMBER DEFAULT 1, p TEXT DEFAULT NULL, q TEXT DEFAULT NULL, s TEXT DEFAULT NULL, t TEXT DEFAULT NULL, u TEXT DEFAULT NULL, v TEXT DEFAULT NULL, w TEXT DEFAULT NULL, r NUMBER DEFAULT 0, aa BLOB DEFAULT NULL, ab BLOB DEFAULT NULL,ac BLOB DEFAULT NULL, ad BLOB DEFAULT NULL,ae BLOB DEFAULT NULL, af BLOB DEFAULT NULL,ag BLOB DEFAULT NULL, ah BLOB DEFAULT NULL )");
                    // finishAffinity closes this activity and the ones below it in its task before
                    // LoginActivity starts, so Back cannot return to a signed-in screen.
                    activity.finishAffinity();

                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    Toast.makeText(activity, activity.getString(R.string.logout_successfull), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                session.hide();
                Toast.makeText(activity, activity.getString(R.string.error_in_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Creates one SessionPreferences per manager on first call and returns that same object
     * afterwards.
     */
    public SessionPreferences getSettingsStore() {
        if (settingsStore == null) {
            settingsStore = new SessionPreferences(context);
        }

        return settingsStore;
    }

    /**
     * Static; the activity is finished only when it is a NotificationScheduleActivity, and any
     * other activity is left as is. A network failure shows a connection-error toast after hiding
     * progress.
     */
    public static void saveNotifyDay(final Activity activity, AppSession session, SendSaveNotifyDay sendSaveNotifyDay) {
        session.showProgress();
        ApiClient app = new ApiClient();
        Call apiCall1 = app.getService().saveNotifyDay(sendSaveNotifyDay);
        apiCall1.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The answer ends the progress: MainActivity, which also saves here, stays open.
                session.hide();
                if (AppUtils.handleApiResponseWithMessage(session.getContext(), response, true, null)) {
                    if (activity instanceof NotificationScheduleActivity)
                        activity.finish();
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                session.hide();
                Toast.makeText(activity, activity.getString(R.string.error_in_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On an accepted response, overwrites the count under c4 in the App scope with the server's
     * number as a string. markNotificationSeen later reads and decrements the same entry. A
     * network failure leaves the stored count as it was.
     */
    public void refreshNotSeenCount() {
        ApiClient app = new ApiClient();
        Call apiCall1 = app.getService().getNotSeenNotifyCount();
        apiCall1.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (AppUtils.handleApiResponseWithMessage(context, response, false, null)) {
                    int notSeenCount = ((GetNotSeenNotifyCount) response.body()).data.notSeenCount;
                    getSettingsStore().putString(SessionPreferences.Scope.App, "c4", String.valueOf(notSeenCount));
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
            }
        });
    }

    /**
     * Uses the null-serializing client mode. A response parseResponseInfo cannot read reports a
     * sync error and stops. An accepted one hands the listener an intent with the note under q3. A
     * rejected or failed call reports to the listener and records the message with markEditError.
     */
    public void editNote(final NoteInfo note, final NoteResultListener listener) {
        ApiClient app = new ApiClient(GsonMode.SERIALIZE_NULLS);
        Call apiCall1 = app.getService().editNote(note);
        apiCall1.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                GetInfo getInfo = AppUtils.parseResponseInfo(response);
                // Returns before markEditError, so an unreadable response leaves the row's error
                // state untouched and the listener gets no note.
                if (getInfo == null) {
                    if (listener != null)
                        listener.onError("com.evlerix.fairshare.pari24.imi24.resninte", context.getString(R.string.error_in_sync_note), null);
                    return;
                }

                if (AppUtils.handleApiResponseWithMessage(context, response, false, null)) {
                    Intent intent = new Intent("com.evlerix.fairshare.pari24.imi24.resninte");
                    // The intent is handed to the listener rather than broadcast here; putting the
                    // note in it needs NoteInfo to be Parcelable for the cast to succeed.
                    intent.putExtra("q3", (Parcelable) note);
                    if (listener != null)
                        listener.onSuccess("com.evlerix.fairshare.pari24.imi24.resninte", intent, note);

                } else {
                    if (listener != null) {
                        // The server's message wins when it has text, and then the note argument
                        // is null; otherwise the generic save-error string is sent along with the
                        // note.
                        if (AppUtils.hasText(getInfo.message))
                            listener.onError("com.evlerix.fairshare.pari24.imi24.resninte", getInfo.message, null);
                        else
                            listener.onError("com.evlerix.fairshare.pari24.imi24.resninte", context.getString(R.string.error_in_save_note), note);
                    }

                    // failed, store the error message
                    NoteDao.getInstance(context).markEditError(note.appId, getInfo.message);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                if (listener != null)
                    listener.onError("com.evlerix.fairshare.pari24.imi24.resninte", context.getString(R.string.error_in_save_note), note);

                // failed, store the error message
                NoteDao.getInstance(context).markEditError(note.appId, error.toString());
            }
        });
    }

    /**
     * Unlike editNote, success writes the server id and creation time back to the row, and failure
     * records a save error rather than an edit error.
     */
    public void pushNote(final NoteInfo note, final NoteResultListener listener) {
        ApiClient app = new ApiClient(GsonMode.SERIALIZE_NULLS);
        Call apiCall1 = app.getService().saveNote(note);
        apiCall1.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                GetInfo getInfo = AppUtils.parseResponseInfo(response);
                if (getInfo == null) {
                    if (listener != null)
                        listener.onError("com.evlerix.fairshare.pari24.imi24.rstens", context.getString(R.string.error_in_sync_note), null);
                    return;
                }

                if (AppUtils.handleApiResponseWithMessage(context, response, false, null)) {
                    // Server id and creation time are written onto the same note object the caller
                    // passed, so the caller's reference reflects the save as well as the row
                    // updated by markCompleted.
                    note.serverId = ((GetSaveData) response.body()).data.serverId;
                    note.createdAt = ((GetSaveData) response.body()).data.created;
                    // The row is keyed by appId, and createdAt is stored after formatting through
                    // AppUtils.formatTimestamp.
                    NoteDao.getInstance(context).markCompleted(note.appId, note.serverId, AppUtils.formatTimestamp(note.createdAt));

                    Intent intent = new Intent("com.evlerix.fairshare.pari24.imi24.rstens");
                    intent.putExtra("q3", (Parcelable) note);
                    if (listener != null)
                        listener.onSuccess("com.evlerix.fairshare.pari24.imi24.rstens", intent, note);

                } else {
                    if (listener != null) {
                        if (AppUtils.hasText(getInfo.message))
                            listener.onError("com.evlerix.fairshare.pari24.imi24.rstens", getInfo.message, null);
                        else
                            listener.onError("com.evlerix.fairshare.pari24.imi24.rstens", context.getString(R.string.error_in_save_note), note);
                    }

                    // failed, store the error message
                    NoteDao.getInstance(context).markSaveError(note.appId, getInfo.message);
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                if (listener != null)
                    listener.onError("com.evlerix.fairshare.pari24.imi24.rstens", context.getString(R.string.error_in_save_note), note);

                // failed, store the error message
                NoteDao.getInstance(context).markSaveError(note.appId, error.toString());
            }
        });
    }


    /**
     * Queries notes by two raw SQL conditions and pushes each match separately through pushNote.
     * The listener may therefore get one callback per note, in whatever order the responses
     * arrive.
     */
    public void retryUnsyncedNotes(NoteResultListener listener) {
        // notes without a server id whose v value is more than a day old
        List<String> conditions = new ArrayList();
        conditions.add("notes.a IS NULL ");
        // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int, and the subtraction is done in
        // long because getTime returns long. For example, at 1,000,000,000,000 ms the bound is
        // 999,913,600,000.
        conditions.add("notes.v" + " <= " + (new Date().getTime() - 24 * 60 * 60 * 1000));
        ArrayList<NoteInfo> unsync = NoteDao.getInstance(context).queryNotes(null, NoteRelation.RELATION_WITH_AREA_AND_CATEGORY, null, conditions, null, null);


        // Each pushNote only queues a request, so this loop returns before any result; an empty
        // query queues nothing.
        for (int i = 0; i < unsync.size(); i++) {
            pushNote(unsync.get(i), listener);
        }
    }


    /**
     * On an accepted response, lowers by one the c4 count that refreshNotSeenCount stored. A
     * network failure changes nothing.
     */
    public void markNotificationSeen(SendSeenData sendSeenData) {

        ApiClient app = new ApiClient();
        Call apiCall1 = app.getService().seenNotify(sendSeenData);
        apiCall1.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (AppUtils.handleApiResponseWithMessage(context, response, false, null)) {
                    int notSeenCount = 0;
                    try {
                        // A non-numeric stored value makes parseInt throw, and the count stays 0
                        // instead of being decremented. Nothing clamps the result, so from "0" the
                        // stored value becomes "-1".
                        notSeenCount = Integer.parseInt(getSettingsStore().getString(SessionPreferences.Scope.App, "c4", "0")) - 1;
                    } catch (Exception ignored) {
                    }
                    getSettingsStore().putString(SessionPreferences.Scope.App, "c4", String.valueOf(notSeenCount));
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
            }
        });
    }

    /**
     * Sends the server ids held locally, with page 0, and inserts the server's notes that are not
     * yet local. Each non-empty batch triggers another syncNotes call, which re-reads the ids, now
     * including the ones just inserted. An empty list ends the loop with a success intent carrying
     * q12 as true.
     */
    public void syncNotes(NoteResultListener listener) {
        // Read before the request, so ids added by this round's inserts are only sent by the next
        // recursive call.
        final ArrayList<Integer> ids = NoteDao.getInstance(context).getServerIds();
        SendSyncData sendSyncData = new SendSyncData();
        sendSyncData.serverIds = ids;
        sendSyncData.page = 0;


        List<String> conditions = new ArrayList<>();
        conditions.add("notes.a != 0 ");
        ArrayList<NoteInfo> queryNotes = NoteDao.getInstance(context).queryNotes(null, null, conditions, null, null, null);
        // Built once at request time; the insert loop checks each returned serverId against this
        // map, so a note already stored locally is skipped rather than inserted twice.
        final HashMap<Long, Integer> existingNotes = NoteDao.getInstance(context).mapByServerId(queryNotes);

        ApiClient app = new ApiClient();
        Call apiCall1 = app.getService().syncData(sendSyncData);
        apiCall1.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                GetInfo getInfo = AppUtils.parseResponseInfo(response);
                if (getInfo == null) {
                    if (listener != null)
                        listener.onError("com.evlerix.fairshare.pari24.imi24.dcnbhds", context.getString(R.string.error_in_sync_note), null);
                    return;
                }

                if (AppUtils.handleApiResponseWithMessage(context, response, false, null)) {
                    if (AppUtils.hasItems(((GetSyncData) response.body()).data.noteList)) {
                        // All inserts of one batch share the transaction begun here and ended
                        // after the loop.
                        NoteDao.getInstance(context).beginTransaction();
                        for (int i = 0; i < ((GetSyncData) response.body()).data.noteList.size(); i++) {
                            if (!existingNotes.containsKey(((GetSyncData) response.body()).data.noteList.get(i).serverId)) {
                                ((GetSyncData) response.body()).data.noteList.get(i).typeSendToServer = SendStatus.COMPLETED;
                                NoteDao.getInstance(context).insertNote(((GetSyncData) response.body()).data.noteList.get(i), false);
                            }
                        }
                        NoteDao.getInstance(context).endTransaction();

                        // request again until the server returns no more notes
                        syncNotes(listener);

                    } else {
                        // Without a listener, the end of the loop reports nothing.
                        if (listener != null) {
                            Intent intent = new Intent("com.evlerix.fairshare.pari24.imi24.dcnbhds");
                            intent.putExtra("q12", true);
                            listener.onSuccess("com.evlerix.fairshare.pari24.imi24.dcnbhds", intent, null);
                        }
                    }
                } else {
                    // A rejected page stops the recursion, and the notes inserted in earlier
                    // rounds stay in the table.
                    if (listener != null) {
                        if (AppUtils.hasText(getInfo.message))
                            listener.onError("com.evlerix.fairshare.pari24.imi24.dcnbhds", getInfo.message, null);
                        else
                            listener.onError("com.evlerix.fairshare.pari24.imi24.dcnbhds", context.getString(R.string.error_in_sync_note), null);

                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                if (listener != null)
                    listener.onError("com.evlerix.fairshare.pari24.imi24.dcnbhds", context.getString(R.string.error_in_sync_note), null);
            }
        });
    }


}
