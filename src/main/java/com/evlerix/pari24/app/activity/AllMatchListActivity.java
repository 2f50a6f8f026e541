/*
 * Shows a paged list of notification items fetched from the server for the "q4" server id, in a
 * pull-to-refresh list with load-more. A refresh or a load-more goes through loadNextPage, which
 * raises the loading flag and sends a SendMatchList carrying the current page. MatchListCallback
 * then fills the shared matches list, advances page and sets hasMore, and the pull callback reads
 * these back through isLoading and isNoMoreData. The first page shows shimmer placeholders until
 * its answer arrives. An empty first page, or a refresh with no network, swaps the list for the
 * progressPullLoad panel. Tapping a row opens ShowNotificationActivity, and its result replaces
 * that row in place.
 */
package com.evlerix.pari24.app.activity;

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

import app.adapters.NotifAdapter;
import common.ConfirmCallback;
import com.google.android.material.snackbar.Snackbar;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.pari24.app.model.Server.Get.GetMatchesList;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import com.evlerix.pari24.app.model.Server.Send.SendMatchList;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.Imi24ProgressPullLoad;
import com.srx.widget.PullToLoadView;
import com.white9.fairshare.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.network.ApiClient;
import ui.BaseActivity;
import widget.PullLoadCallback;

import java.util.ArrayList;

public class AllMatchListActivity extends BaseActivity {

    FrameLayout rootLayout;
    /**
     * Backing list given to NotifAdapter; the callback clears it on a first page and appends later
     * pages, and the detail result replaces single entries by position.
     */
    ArrayList matches = new ArrayList<>();
    private PullToLoadView pullToLoadView;
    /**
     * Reported to the list as isNoMoreData; it is set false when a page comes back empty and back
     * to true on each refresh made with a network.
     */
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * Next page to request, starting at 1; it advances only after a page with data is handled, so
     * a failed or retried request asks for the same page again.
     */
    private int page = 1;
    private Imi24ProgressPullLoad progressPullLoad;
    /**
     * Read from the "q4" extra in bindViews, 0 when absent, and sent with every request.
     */
    int serverId = 0;
    // Launcher for notification detail
    ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only an OK result carrying extras changes the list; a cancelled detail
                    // screen leaves it as it was.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Keys "q6" and "q5" match the ones onNotifClick puts in the launch
                            // intent, so the position is the tapped row; a missing position falls
                            // back to 0.
                            int updatedPosition = extras.getInt("q6", 0);
                            NotifInfo updatedMatch = (NotifInfo) extras.getSerializable("q5");
                            // Both the activity's list and the adapter are updated so the row
                            // redraws with the changed item.
                            matches.set(updatedPosition, updatedMatch);
                            NotifAdapter adapter = (NotifAdapter) getPullToLoadView(AllMatchListActivity.this).getRecyclerView().getActualAdapter();
                            adapter.updateNotif(updatedPosition, updatedMatch);

                        }
                    }
                }
            }
    );

    private void bindViews() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            serverId = b.getInt("q4", 0);
        }

        pullToLoadView = findViewById(R.id.pullToLoadView);
        progressPullLoad = findViewById(R.id.lec_all);
        progressPullLoad.initViews();
        progressPullLoad.setImi24OtherView(pullToLoadView);
        rootLayout = findViewById(R.id.root_m_view);
    }

    private void initData() {


    }

    private void requestMatches() {
        SendMatchList userRequest = new SendMatchList();
        // The request keeps the page as it is now; MatchListCallback holds this object, so a retry
        // re-sends exactly this page.
        userRequest.serverId = serverId;
        userRequest.page = page;
        fetchMatches(userRequest);
    }

    private void initViews() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        // hasMore is still true here, so load-more starts enabled; later changes reach the list
        // only through isNoMoreData.
        pullToLoadView.setLoadMoreEnabled(hasMore);

        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();
        recyclerView.setAdapter(new NotifAdapter(this, matches, new NotifAdapter.NotifClickListener() {
            @Override
            public void onNotifClick(NotifInfo notif, int position) {
                Intent intent = new Intent(AllMatchListActivity.this, ShowNotificationActivity.class);
                intent.putExtra("q5", (Parcelable) notif);
                intent.putExtra("q6", position);
                detailLauncher.launch(intent);
            }

        }));
        // Layout used for the shimmer placeholder rows shown while the first page loads.
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_all_note);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.showShimmerAdapter();
        recyclerView.setLayoutManager(layoutManager);
        pullToLoadView.setPullCallback(new PullLoadCallback() {
            @Override
            public void onRefresh() {

                // With no network the rows and page are kept, and only the error panel and a
                // snackbar are shown.
                if (AppUtils.isNetworkAvailable(AllMatchListActivity.this))
                {
                    hasMore = true;
                    // The list comes back from behind the empty or no-connection panel.
                    progressPullLoad.setVisibility(View.GONE);
                    pullToLoadView.setVisibility(View.VISIBLE);
                    getPullToLoadView(AllMatchListActivity.this).getRecyclerView().showShimmerAdapter(); // Show shimmer on refresh
                    ((NotifAdapter) getPullToLoadView(AllMatchListActivity.this).getRecyclerView().getActualAdapter()).clearNotifs();
                    // The adapter is cleared and redrawn before page is reset to 1, and the
                    // callback also clears matches when page 1 answers, so a refresh never appends
                    // to old rows.
                    getPullToLoadView(AllMatchListActivity.this).getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;
                    loadNextPage();
                }else
                {
                    // The panel's button restarts loading with initLoad, the same call that starts
                    // the first load.
                    showErrorState(v -> {
                        pullToLoadView.initLoad();
                    });

                    AppUtils.showActivitySnackbar(AllMatchListActivity.this, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);

                    // No request is in flight to end the pull indicator, so it is stopped here
                    // after 300 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pullToLoadView.setLoadComplete();
                        }
                    }, 300);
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
                loadNextPage();
            }
        });
        // Starts the first load once the callback is in place; bindViews must already have set
        // serverId and pullToLoadView.
        pullToLoadView.initLoad();
    }


    private void loadNextPage() {
        // Until this page's answer is handled, isLoading keeps the list from asking again.
        loading = true;
        requestMatches();
    }

    private void showEmptyState(View.OnClickListener listener) {
        getPullToLoadView(this).getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.there_is_no_data));
        progressPullLoad.setImi24Text(getString(R.string.there_is_no_data_refer_to_the_note_registration_page));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f3");
        progressPullLoad.getImi24Button().setVisibility(View.VISIBLE);
        progressPullLoad.setImi24BtnText(getString(R.string.new_note));
        progressPullLoad.getImi24Button().setOnClickListener(listener);
        progressPullLoad.refreshView();

    }


    private void showErrorState(View.OnClickListener listener) {
        getPullToLoadView(this).getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.error_in_connection));
        progressPullLoad.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f1");
        progressPullLoad.getImi24Button().setVisibility(View.VISIBLE);
        progressPullLoad.getImi24Button().setOnClickListener(listener);
        // Only the error panel tints the root background; showEmptyState leaves it as it is.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.refreshView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_match_list);
        // bindViews runs before initViews because setupRecyclerView uses pullToLoadView and starts
        // the first request with serverId.
        setupProgress();
        setToolbarTitle(getString(R.string.notification));
        bindViews();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Callback for the match list request
     */
    static class MatchListCallback implements Callback {
        /**
         * The callback holds the activity and the exact request it answers, so a retry can re-send
         * the same page.
         */
        final AllMatchListActivity matchActivity;
        final SendMatchList request;

        MatchListCallback(AllMatchListActivity matchActivity, SendMatchList request) {
            this.matchActivity = matchActivity;
            this.request = request;
        }

        @Override
        public void onFailure(Call apiCall, Throwable t) {
            // The retry dialog appears only when progressHelper.hide() returns true; loading stays
            // set while it is open, so the list does not ask again meanwhile.
            if (matchActivity.progressHelper.hide()) {
                AppUtils.showRetryDialog(
                        matchActivity,
                        matchActivity.getString(R.string.error_connecting_to_server),
                        new RetryCallback(this)
                );
            }
        }

        static class RetryCallback implements ConfirmCallback {
            final MatchListCallback callback;

            RetryCallback(MatchListCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onConfirm() {
                // Re-sends the same request object, and so the same page, through fetchMatches
                // with a fresh callback.
                callback.matchActivity.fetchMatches(callback.request);
            }

            @Override
            public void cancel() {
                // Cancelling clears loading so a later pull or scroll can ask again; page and
                // hasMore are unchanged.
                setLoading(callback.matchActivity, false);
            }
        }


        @Override
        public void onResponse(Call apiCall, Response apiResponse) {
            if (AppUtils.handleApiResponse(matchActivity.progressHelper, apiResponse)) {
                // Placeholders are shown only for the first page, so only its answer hides them.
                if (getPage(matchActivity) == 1)
                    getPullToLoadView(matchActivity).getRecyclerView().hideShimmerAdapter(); // Hide shimmer

                setLoading(matchActivity,false);
                getPullToLoadView(matchActivity).setLoadComplete();
                // On any page an empty notifyList ends paging. For example, if pages 1 and 2 hold
                // rows and page 3 comes back empty, hasMore turns false here; the branch below
                // still runs for that page, adds nothing and moves page to 4.
                if (((GetMatchesList) apiResponse.body()).data != null && ((GetMatchesList) apiResponse.body()).data.notifyList.size() == 0)
                {
                    setHasMore(matchActivity,false);
                }




                // An empty (or missing) first page clears the list and shows the empty panel, whose
                // button opens MainActivity. Missing data on a later page adds nothing.
                if (getPage(matchActivity) == 1 && (((GetMatchesList) apiResponse.body()).data == null || ((GetMatchesList) apiResponse.body()).data.notifyList.size() == 0))
                {

                    setHasMore(matchActivity,false);
                    matchActivity.matches.clear();
                    matchActivity.showEmptyState(new ToMainClickListener(this));

                } else if (((GetMatchesList) apiResponse.body()).data != null) {


                    // A first page replaces whatever matches holds, including rows left from
                    // before a refresh.
                    if (getPage(matchActivity) == 1 ) {
                        matchActivity.matches.clear();
                    }
                    matchActivity.matches.addAll(((GetMatchesList) apiResponse.body()).data.notifyList);
                    getPullToLoadView(matchActivity).getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    // page moves up by one per handled page, e.g. from 1 to 2 after the first
                    // batch, so the next loadMore asks for page 2.
                    setPage(matchActivity,getPage(matchActivity)+1);

                }

            } else {
                // When handleApiResponse rejects the response, only the first-page shimmer is
                // hidden and the list may ask again; page and hasMore are left unchanged.
                setLoading(matchActivity, false);
                if (getPage(matchActivity) == 1 && getPullToLoadView(matchActivity) != null) {
                    getPullToLoadView(matchActivity).getRecyclerView().hideShimmerAdapter();
                }
            }
        }

        static class ToMainClickListener implements View.OnClickListener {
            final MatchListCallback callback;

            ToMainClickListener(MatchListCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                // Opens MainActivity on top of this screen without finishing it.
                Intent intent = new Intent(callback.matchActivity, MainActivity.class);
                callback.matchActivity.startActivity(intent);
            }
        }
    }

    //  Static accessors
    static int getPage(AllMatchListActivity a) {
        return a.page;
    }

    /**
     * Returns the field as it stands, so it is null until bindViews has run; the rejected-response
     * branch of onResponse checks for that.
     */
    static PullToLoadView getPullToLoadView(AllMatchListActivity a) {
        return a.pullToLoadView;
    }

    static void setPage(AllMatchListActivity a, int v) {
        a.page = v;
    }

    static void setLoading(AllMatchListActivity a, boolean v) {
        a.loading = v;
    }

    static void setHasMore(AllMatchListActivity a, boolean v) {
        a.hasMore = v;
    }

    /**
     * Fetch the match list from the API
     */
    public void fetchMatches(SendMatchList userRequest) {

        // A new ApiClient is built for each request; enqueue sends it asynchronously, and the
        // answer goes to a MatchListCallback bound to this activity and request.
        ApiClient apiClient = new ApiClient();
        Call call = apiClient.getService().getAllMatchList(userRequest);

        call.enqueue(new MatchListCallback(this, userRequest));
    }




}
