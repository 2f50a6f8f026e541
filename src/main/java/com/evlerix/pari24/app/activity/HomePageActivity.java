/*
 * Builds the home screen: a horizontal strip of server notifications, two horizontal strips of
 * locally stored notes (one per note type), shortcut buttons to other screens, and support contact
 * buttons. onCreate binds the views, attaches the adapters, queues the welcome-page request and
 * reads notes from NoteDao. The request's callback fills the notification strip and replaces the
 * support data that the support buttons read when clicked. Tapping a card opens a detail screen
 * through an activity-result launcher, and the result edits or removes that card by the position
 * sent out with it. Pull-to-refresh reloads only the notifications, not the notes.
 */
package com.evlerix.pari24.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import app.adapters.NoteAdapter2;
import app.adapters.NotificationAdapter;
import com.evlerix.pari24.app.api.ApiService;
import common.AppConstants;
import common.NoteType;
import app.locale.NoteDao;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetWelcomePage;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import app.network.ApiClient;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import ui.NotificationPermissionActivity;
import com.white9.fairshare.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.ArrayList;

public class HomePageActivity extends NotificationPermissionActivity {
    TextView availableTitle, lookingTitle;
    RecyclerView lookingRecycler, availableRecycler;
    LinearLayout lookingLayout, availableLayout;
    LinearLayout showAllAvailableButton, showAllLookingButton, showAllNotifButton, makeNewNoteButton, blockListButton, settingButton, notifSettingButton, videoTeachingButton;
    LinearLayout allItemLayout, allNotifLayout;
    SwipeRefreshLayout refreshLayout;
    /**
     * Filled by loadNotes, which swaps in new list objects. The adapters are created in
     * setupRecyclerViews with the initial empty lists and get the loaded items through replaceAll.
     */
    ArrayList<NoteInfo> lookingNotes = new ArrayList<>();
    ArrayList<NoteInfo> availableNotes = new ArrayList<>();

    private ArrayList<NotifInfo> notifList = new ArrayList<>();

    ShimmerRecyclerView notifRecycler;

    TextView callSupportButton, whatsAppSupportButton, telegramSupportButton;

    /**
     * Starts as a default object and is replaced by the support block of each accepted
     * welcome-page response. The three support buttons read this field when clicked, not when
     * their listeners are set.
     */
    GetWelcomePage.Support support = new GetWelcomePage.Support();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        setToolbarTitle(getString(R.string.home_page));
        // bindViews must run first so the view fields are non-null. initLists must run before
        // loadNotes, because loadNotes casts and fills the adapters set there.
        bindViews();
        initLists();
        setupClickListeners();

        // The welcome-page request is only queued here and its result is handled in a later
        // callback, while loadNotes below fills the note strips synchronously from local storage.
        loadNotifications();
        loadNotes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, after bindViews in onCreate has already pointed
        // progressHelper at its views.
        setupProgress();
    }

    private void loadNotes() {
        NoteDao noteDao = NoteDao.getInstance(this);
        // Both lists are re-read from NoteDao. A section is hidden when hasItems reports no notes,
        // so an empty type leaves no blank strip.
        lookingNotes = noteDao.getNotes(NoteType.LOOKING, false, 10, 0);
        availableNotes = noteDao.getNotes(NoteType.AVAILABLE, false, 10, 0);

        if (AppUtils.hasItems(lookingNotes)) {
            ((NoteAdapter2) lookingRecycler.getAdapter()).replaceAll(lookingNotes);
            lookingLayout.setVisibility(View.VISIBLE);
            // The title template gets the user's full name joined with a space; for example, name
            // "A" and family "B" give "A B".
            lookingTitle.setText(String.format(getString(R.string._looking_for), AppConstants.name + " " + AppConstants.family));
        } else {
            lookingLayout.setVisibility(View.GONE);
        }

        if (AppUtils.hasItems(availableNotes)) {
            ((NoteAdapter2) availableRecycler.getAdapter()).replaceAll(availableNotes);
            availableLayout.setVisibility(View.VISIBLE);
            availableTitle.setText(String.format(getString(R.string._have), AppConstants.name + " " + AppConstants.family));
        } else {
            availableLayout.setVisibility(View.GONE);
        }
    }

    private void initLists() {
        setupRecyclerViews();
    }


    private void loadNotifications() {
        // Offline, the request is skipped and the whole notification section is hidden instead of
        // showing an empty strip.
        if (AppHelper.checkConnection(this)) {
            requestWelcomePage();
        } else {
            allNotifLayout.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerViews() {
        // Shimmer placeholders built from the demo layout fill the notification strip until a
        // request callback hides them.
        notifRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        notifRecycler.setDemoLayoutReference(R.layout.layout_shimmer_notification_home_page);
        notifRecycler.showShimmerAdapter();
        notifRecycler.setDemoChildCount(5);
        NotificationAdapter adapter = new NotificationAdapter(HomePageActivity.this, notifList, new NotificationAdapter.OnNotificationClickListener() {
            @Override
            public void onNotificationSelected(NotifInfo notifInfo, int position) {
                // Each tap sends the notification's noteNotifyId to ApiService as a background
                // service action, then opens the detail screen.
                Intent service = new Intent(getApplicationContext(), ApiService.class);
                service.setAction("com.evlerix.pari24.app.utility.service.noifnns");
                service.putExtra("q9", notifInfo.noteNotifyId);
                AppUtils.startBackgroundService(getApplicationContext(), service);


                Intent intent = new Intent(HomePageActivity.this, ShowNotificationActivity.class);
                // The tapped position travels with the intent and comes back under the same key,
                // which is how notifLauncher finds the card to update.
                intent.putExtra("q5", (Parcelable) notifInfo);
                intent.putExtra("q6", position);
                intent.putExtra("q13", true);
                notifLauncher.launch(intent);
            }
        });
        notifRecycler.setAdapter(adapter);

        // Item animations are off, so updateItem and removeItem calls from the result launchers
        // redraw this strip without animation. Nested scrolling is also disabled for it.
        availableRecycler.setItemAnimator(null);
        availableRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        availableRecycler.setNestedScrollingEnabled(false);
        availableRecycler.setFocusable(false);

        // Both note adapters open NoteDetailActivity the same way and differ only in the launcher.
        // This keeps each result routed to the strip and list the card came from.
        NoteAdapter2 availableAdapter = new NoteAdapter2(this, availableNotes, new NoteAdapter2.OnNoteClickListener() {
            @Override
            public void onNoteSelected(NoteInfo noteInfo, int position) {
                Intent intent = new Intent(HomePageActivity.this, NoteDetailActivity.class);
                intent.putExtra("q3", (Parcelable) noteInfo);
                intent.putExtra("q8", position);
                intent.putExtra("q13", true);

                availableNoteLauncher.launch(intent);
            }
        });
        availableRecycler.setAdapter(availableAdapter);

        lookingRecycler.setItemAnimator(null);
        lookingRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        lookingRecycler.setNestedScrollingEnabled(false);
        lookingRecycler.setFocusable(false);

        NoteAdapter2 lookingAdapter = new NoteAdapter2(this, lookingNotes, new NoteAdapter2.OnNoteClickListener() {
            @Override
            public void onNoteSelected(NoteInfo noteInfo, int position) {
                Intent intent = new Intent(HomePageActivity.this, NoteDetailActivity.class);
                intent.putExtra("q3", (Parcelable) noteInfo);
                intent.putExtra("q8", position);
                intent.putExtra("q13", true);

                lookingNoteLauncher.launch(intent);
            }
        });
        lookingRecycler.setAdapter(lookingAdapter);

    }

    private void bindViews() {
        Log.e("aaaaaaaaa", new SessionPreferences(this).getString(SessionPreferences.Scope.SETTING, "c2", ""));

        notifRecycler = findViewById(R.id.pha_rv_notif_list);
        availableRecycler = findViewById(R.id.pha_rv_available_list);
        lookingRecycler = findViewById(R.id.pha_rv_looking_for_list);

        availableTitle = findViewById(R.id.pha_tv_title_available_user);
        lookingTitle = findViewById(R.id.pha_tv_title_looking_for_user);

        allNotifLayout = findViewById(R.id.pha_ll_all_notification);
        availableLayout = findViewById(R.id.pha_ll_all_available);
        lookingLayout = findViewById(R.id.pha_ll_all_looking_for);
        allItemLayout = findViewById(R.id.pha_ll_all_item);
        refreshLayout = findViewById(R.id.pha_swipeRefreshLayout);

        showAllAvailableButton = findViewById(R.id.pha_ll_show_all_available);
        showAllLookingButton = findViewById(R.id.pha_ll_show_all_looking_for);
        showAllNotifButton = findViewById(R.id.pha_ll_show_all_notification);

        makeNewNoteButton = findViewById(R.id.pha_ll_make_new_note);
        blockListButton = findViewById(R.id.pha_ll_block_list);
        settingButton = findViewById(R.id.pha_ll_setting);
        notifSettingButton = findViewById(R.id.pha_ll_all_notification_setting);
        videoTeachingButton = findViewById(R.id.pha_ll_all_video_teaching);

        callSupportButton = findViewById(R.id.pha_btn_call_support);
        whatsAppSupportButton = findViewById(R.id.pha_btn_whats_app_support);
        telegramSupportButton = findViewById(R.id.pha_btn_telegram_support);

        // progressHelper is set up with the root and progress frame here, before any request
        // callback can call hide or handleApiResponse on it.
        progressHelper.setProgressViews(findViewById(R.id.root_m_view), findViewById(R.id.frame_progress));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads only the notification strip. Offline, it shows a connection
                // error and clears the spinner 300 ms later through a Handler on the current
                // thread.
                if (AppUtils.isNetworkAvailable(HomePageActivity.this)) {
                    notifRecycler.showShimmerAdapter();
                    loadNotifications();
                } else {
                    AppUtils.showActivitySnackbar(HomePageActivity.this, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshing();
                        }
                    }, 300L);
                }
            }
        });
    }

    private void setupClickListeners() {
        showAllAvailableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, AllNoteActivity.class);
                // The note type is passed as its enum name string, AVAILABLE here and LOOKING
                // below.
                intent.putExtra("q2", NoteType.AVAILABLE.name());
                startActivity(intent);
            }
        });

        showAllLookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, AllNoteActivity.class);
                intent.putExtra("q2", NoteType.LOOKING.name());
                startActivity(intent);
            }
        });

        showAllNotifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, AllNotifActivity.class);
                startActivity(intent);
            }
        });

        makeNewNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, MainActivity.class);
                startActivity(intent);
                // finish removes the home screen, so going back from MainActivity does not return
                // to this instance.
                finish();
            }
        });

        blockListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when checkConnection returns true; otherwise the click does nothing
                // here. The notification settings button below works the same way.
                if (AppHelper.checkConnection(HomePageActivity.this)) {
                    Intent intent = new Intent(HomePageActivity.this, BlockListActivity.class);
                    startActivity(intent);
                }
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        notifSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.checkConnection(HomePageActivity.this)) {
                    openNotificationSettings();
                }
            }
        });

        videoTeachingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tutorial page in a Chrome custom tab.
                AppUtils.openLink(HomePageActivity.this, "https://tutorial.example", AppUtils.LinkType.CUSTOM_TAB_CHROME, null, null);
            }
        });

        callSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support listeners read the support field at click time. Before an accepted
                // welcome-page response, they use the values of the default Support object.
                AppUtils.dialPhone(HomePageActivity.this, support.call.value);
            }
        });

        whatsAppSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openLink(HomePageActivity.this, support.whatsapp.value, support.whatsapp.typeCallSupport, null, null);
            }
        });

        telegramSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openLink(HomePageActivity.this, support.telegram.value, support.telegram.typeCallSupport, null, null);
            }
        });
    }

    /**
     * Clears the pull-to-refresh spinner. It is called from both request callbacks and from the
     * offline refresh path.
     */
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public void requestWelcomePage() {
        // Shows the placeholders again for each request. Each callback hides them only after its
        // guard passes.
        notifRecycler.showShimmerAdapter();
        new ApiClient().getService().getWelcomePage().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // The failure UI runs only when progressHelper.hide returns true. It then stops
                // the spinner and shimmer, hides the section and shows a connection error.
                if (progressHelper.hide()) {
                    stopRefreshing();
                    notifRecycler.hideShimmerAdapter();
                    allNotifLayout.setVisibility(View.GONE);
                    AppUtils.showActivitySnackbar(HomePageActivity.this, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(Call call, Response res) {
                // Everything below runs only when handleApiResponse accepts the response. The
                // casts assume the body is a GetWelcomePage.
                if (AppUtils.handleApiResponse(progressHelper, res)) {
                    stopRefreshing();
                    notifRecycler.hideShimmerAdapter();

                    if (AppUtils.hasItems(((GetWelcomePage) res.body()).data.notifyList)) {
                        // The adapter is cleared and then refilled, so each refresh replaces the
                        // strip's contents instead of appending to them.
                        allNotifLayout.setVisibility(View.VISIBLE);
                        ((NotificationAdapter) notifRecycler.getAdapter()).clear();
                        ((NotificationAdapter) notifRecycler.getAdapter()).replaceAll(((GetWelcomePage) res.body()).data.notifyList);
                    } else {
                        allNotifLayout.setVisibility(View.GONE);
                    }

                    // The support contacts are replaced on each accepted response, whether or not
                    // any notifications came back.
                    support = ((GetWelcomePage) res.body()).data.support;
                }
            }
        });
    }


    // Result codes from the note detail screen: 1003 removes the item, 1001 replaces it
    ActivityResultLauncher<Intent> availableNoteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            // This launcher is registered in a field initializer, which runs before onCreate, as
            // the Activity Result API requires. The position is the one sent in onNoteSelected; a
            // missing extra falls back to 0, the first card.
            if (result.getResultCode() == 1003) {
                if (result.getData() != null) {
                    Bundle bundle = result.getData().getExtras();
                    if (bundle != null) {
                        int pos = bundle.getInt("q8", 0);
                        ((NoteAdapter2) availableRecycler.getAdapter()).removeItem(pos);
                    }
                }
            } else if (result.getResultCode() == 1001) {
                if (result.getData() != null) {
                    Bundle bundle = result.getData().getExtras();
                    if (bundle != null) {
                        int pos = bundle.getInt("q8", 0);
                        // Result 1001 writes the returned note at that position in both
                        // availableNotes and the adapter.
                        NoteInfo note = (NoteInfo) bundle.getSerializable("q3");
                        availableNotes.set(pos, note);
                        ((NoteAdapter2) availableRecycler.getAdapter()).updateItem(pos, note);
                    }
                }
            }
        }
    });

    /**
     * Same handling as availableNoteLauncher, applied to lookingNotes and the looking strip.
     */
    ActivityResultLauncher<Intent> lookingNoteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            if (result.getResultCode() == 1003) {
                if (result.getData() != null) {
                    Bundle bundle = result.getData().getExtras();
                    if (bundle != null) {
                        int pos = bundle.getInt("q8", 0);
                        ((NoteAdapter2) lookingRecycler.getAdapter()).removeItem(pos);
                    }
                }
            } else if (result.getResultCode() == 1001) {
                if (result.getData() != null) {
                    Bundle bundle = result.getData().getExtras();
                    if (bundle != null) {
                        int pos = bundle.getInt("q8", 0);
                        NoteInfo note = (NoteInfo) bundle.getSerializable("q3");
                        lookingNotes.set(pos, note);
                        ((NoteAdapter2) lookingRecycler.getAdapter()).updateItem(pos, note);
                    }
                }
            }
        }
    });

    /**
     * Only RESULT_OK updates a card. The returned notification replaces the entry in notifList and
     * in the adapter at the position sent under the same key at launch; a missing extra gives
     * position 0.
     */
    ActivityResultLauncher<Intent> notifLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                if (result.getData() != null) {
                    Bundle bundle = result.getData().getExtras();
                    if (bundle != null) {
                        int position = bundle.getInt("q6", 0);
                        NotifInfo notifInfo = (NotifInfo) bundle.getSerializable("q5");
                        notifList.set(position, notifInfo);
                        ((NotificationAdapter) notifRecycler.getAdapter()).updateItem(position, notifInfo);
                    }
                }
            }
        }
    });
}
