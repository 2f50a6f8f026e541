/*
 * Shows the user's notifications in a paged pull-to-refresh list that is filled from the server
 * one page at a time. The pull view's refresh and load-more callbacks both go through
 * loadNotifications, which sends the current page through requestNotifications. The response
 * handler fills notifList, advances page and may clear hasMore. The callbacks hand these fields
 * back to the pull view through isLoading and isNoMoreData, so loading, page and hasMore are state
 * shared by the request code and the callbacks. Tapping a row reports the notification to a
 * background service and opens a detail screen, whose result replaces that row in place.
 */
package com.evlerix.pari24.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.pari24.app.api.ApiService;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import com.evlerix.pari24.app.model.Server.Get.NotifyList.GetNotifyList;
import com.evlerix.pari24.app.model.Server.Send.SendNotifyList;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.Imi24ProgressPullLoad;
import com.srx.widget.PullToLoadView;
import com.white9.fairshare.R;

import app.adapters.NotifAdapter;
import common.ConfirmCallback;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.BaseActivity;
import widget.PullLoadCallback;

import java.util.ArrayList;

public class AllNotifActivity extends BaseActivity {

    private PullToLoadView pullLoadView;
    /**
     * The same list object is passed to NotifAdapter in initList; this activity clears, appends
     * and replaces entries in it and then notifies the adapter so the rows follow.
     */
    ArrayList notifList = new ArrayList();
    private Imi24ProgressPullLoad progressView;
    FrameLayout rootView;

    /**
     * Cleared when a response carries an empty list or the first page has no data; only a
     * network-available refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set before every request and cleared on any handled or unhandled response, or when the retry
     * dialog is cancelled.
     */
    private boolean loading = false;
    /**
     * The next page to ask for, starting at 1; it is reset to 1 on refresh and advanced in the
     * response handler.
     */
    private int page = 1;

    /**
     * Receives the detail screen's result, which carries the row position under "q6" and the
     * updated NotifInfo under "q5", the same keys onNotifClick puts in. Without RESULT_OK or
     * extras, the list is left unchanged.
     */
    ActivityResultLauncher<Intent> showNotificationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Bundle bundle = result.getData().getExtras();
                        if (bundle != null) {
                            // Falls back to position 0 when the extra is absent.
                            int itemPos = bundle.getInt("q6", 0);
                            NotifInfo updatedNotif = (NotifInfo) bundle.getSerializable("q5");
                            // The entry is replaced in notifList and in the adapter so that both
                            // hold the updated item at the same position.
                            notifList.set(itemPos, updatedNotif);
                            ((NotifAdapter) pullLoadView.getRecyclerView().getActualAdapter())
                                    .updateNotif(itemPos, updatedNotif);
                        }

                    }

                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notif);
        setupProgress();

        setToolbarTitle(getString(R.string.notification));
        // bindViews must run before setupViews because initList uses pullLoadView and
        // progressView.
        bindViews();
        setupViews();
        setupPullHelpers();
    }

    private void setupPullHelpers() {

    }

    /**
     * Always sends the current page counter. Only the response handler and the refresh callback
     * change it. Until the answer is handled, isLoading keeps the list from asking again.
     */
    private void loadNotifications() {
        loading = true;
        SendNotifyList sendNotifyList = new SendNotifyList();
        // The int is copied into the request object here, so a retry from the failure dialog
        // re-sends this same page number.
        sendNotifyList.page = page;
        requestNotifications(sendNotifyList);
    }

    private void setupViews() {
        initList();
    }

    private void initList() {
        // Read only once, while hasMore is still true; later changes reach the pull view through
        // isNoMoreData instead.
        pullLoadView.setLoadMoreEnabled(hasMore);

        ShimmerRecyclerView recyclerView = pullLoadView.getRecyclerView();

        // Create and set the adapter
        NotifAdapter adapter = new NotifAdapter(this, notifList, new NotifAdapter.NotifClickListener() {
            @Override
            public void onNotifClick(NotifInfo item, int position) {
                // Before the detail screen opens, ApiService is started with this action and the
                // notification's id.
                Intent stateIntent = new Intent(getApplicationContext(), ApiService.class);
                stateIntent.setAction("com.evlerix.pari24.app.utility.service.noifnns");
                stateIntent.putExtra("q9", item.noteNotifyId);
                AppUtils.startBackgroundService(getApplicationContext(), stateIntent);

                Intent intent = new Intent(AllNotifActivity.this, ShowNotificationActivity.class);
                intent.putExtra("q5", (Parcelable) item);
                // The position makes the round trip so that the launcher's result can replace the
                // same row.
                intent.putExtra("q6", position);
                showNotificationLauncher.launch(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        // Set up shimmer and layout manager
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_all_note);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setHasFixedSize(false);
        // The shimmer placeholder stays until the first page's response, or its failure to be
        // handled, hides it.
        recyclerView.showShimmerAdapter();
        recyclerView.setLayoutManager(layoutManager);

        pullLoadView.setPullCallback(new PullLoadCallback() {
            @Override
            public void onRefresh() {
                // With a connection, a refresh resets the shared state to the first page: hasMore
                // true, the adapter emptied, page 1, then a new request.
                if (AppUtils.isNetworkAvailable(AllNotifActivity.this)) {
                    hasMore = true;
                    // The list comes back from behind the empty or no-connection panel.
                    progressView.setVisibility(View.GONE);
                    pullLoadView.setVisibility(View.VISIBLE);
                    pullLoadView.getRecyclerView().showShimmerAdapter();
                    ((NotifAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearNotifs();
                    pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;
                    loadNotifications();
                } else {
                    // Without a connection, the error state's button calls pullLoadView.initLoad() again.
                    showConnectionErrorState(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pullLoadView.initLoad();
                        }
                    });

                    AppUtils.showActivitySnackbar(AllNotifActivity.this,
                            AllNotifActivity.this.getString(R.string.error_in_connection),
                            Snackbar.LENGTH_SHORT);

                    // The call to pullLoadView.setLoadComplete() is posted to run 300 ms later rather than
                    // immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullLoadView.setLoadComplete();
                        }
                    }, 300L);
                }
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isNoMoreData() {
                return !hasMore;
            }

            @Override
            public void loadMore() {
                loadNotifications();
            }
        });

        // Starts the first load through the pull view; the connection-error button calls this same
        // method to try again.
        pullLoadView.initLoad();
    }


    /**
     * Hides the shimmer and fills progressView with the no-data texts, animation and a button
     * wired to the caller's listener. Unlike the connection error state, it sets the button text
     * and leaves the root background alone.
     */
    private void showNoDataState(View.OnClickListener clickListener) {
        pullLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(this.getString(R.string.there_is_no_data));
        progressView.setImi24Text(this.getString(R.string.there_is_no_data_refer_to_the_note_registration_page));
        progressView.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressView.setAnimImi24LottieAnimationView("first_data/f3");
        progressView.getImi24Button().setVisibility(View.VISIBLE);
        progressView.setImi24BtnText(this.getString(R.string.new_note));
        progressView.getImi24Button().setOnClickListener(clickListener);
        progressView.refreshView();
    }

    private void showConnectionErrorState(View.OnClickListener clickListener) {
        pullLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(this.getString(R.string.error_in_connection));
        progressView.setImi24Text(this.getString(R.string.error_in_connection_check_your_connection));
        progressView.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressView.setAnimImi24LottieAnimationView("first_data/f1");
        progressView.getImi24Button().setVisibility(View.VISIBLE);
        progressView.getImi24Button().setOnClickListener(clickListener);

        // Only the connection error state changes the root background; the refresh path hides
        // progressView but does not touch this colour.
        rootView.setBackgroundColor(this.getResources().getColor(R.color.lec_no_connection));
        progressView.refreshView();
    }

    private void bindViews() {
        pullLoadView = findViewById(R.id.pullToLoadView);
        progressView = findViewById(R.id.lec_all);
        progressView.initViews();
        progressView.setImi24OtherView(pullLoadView);
        rootView = findViewById(R.id.root_m_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends one page request. On failure, the retry dialog appears only when progressHelper.hide()
     * returns true. Confirm re-sends the same request object, and cancel clears loading so that a
     * later load-more can try again.
     */
    public void requestNotifications(SendNotifyList sendNotifyList) {
        new ApiClient().getService().getNotifyList(sendNotifyList).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (progressHelper.hide()) {
                    AppUtils.showRetryDialog(AllNotifActivity.this, getString(R.string.error_connecting_to_server), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            requestNotifications(sendNotifyList);
                        }

                        @Override
                        public void cancel() {
                            loading = false;
                        }
                    });

                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // AppUtils.handleApiResponse decides, with progressHelper, whether this response
                // counts as handled.
                if (AppUtils.handleApiResponse(progressHelper, response)) {
                    // hideShimmerAdapter() is called only for the first page, before its contents replace the
                    // list.
                    if (page == 1) pullLoadView.getRecyclerView().hideShimmerAdapter();
                    // loading is cleared and the pull view is told the load finished before the
                    // body is examined, so every handled response ends the loading state.
                    loading = false;
                    pullLoadView.setLoadComplete();

                    // Data with an empty list stops further paging on any page. Null data on a
                    // later page leaves hasMore unchanged.
                    if ((((GetNotifyList) response.body()).data != null)
                            && (((GetNotifyList) response.body()).data.notifyList.size() == 0)) {
                        hasMore = false;
                    }

                    // An empty (or missing) first page also clears the list and shows the empty
                    // state, whose button opens MainActivity. Missing data on a later page adds
                    // nothing.
                    if (page == 1 && (((GetNotifyList) response.body()).data == null
                            || ((GetNotifyList) response.body()).data.notifyList.size() == 0)) {
                        hasMore = false;
                        notifList.clear();
                        showNoDataState(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(AllNotifActivity.this, MainActivity.class);
                                startActivity(i);
                            }
                        });
                    } else if (((GetNotifyList) response.body()).data != null) {
                        // Page 1 replaces the list and later pages append. page advances after
                        // every handled response with data except an empty first page; for
                        // example, after pages 1 and 2 arrive, page is 3.
                        if (page == 1) notifList.clear();
                        // For example, when page 1 brings 10 items, the list is cleared, holds 10
                        // and page becomes 2. When page 2 then brings 0 items, hasMore turns
                        // false, nothing is added and page still becomes 3.
                        notifList.addAll(((GetNotifyList) response.body()).data.notifyList);
                        pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                        page++;
                    }

                } else {
                    // If the response is not handled and it was for the first page, hideShimmerAdapter() is still
                    // called. The list may ask again.
                    loading = false;
                    if (page == 1 && pullLoadView != null) pullLoadView.getRecyclerView().hideShimmerAdapter();
                }
            }
        });
    }

}
