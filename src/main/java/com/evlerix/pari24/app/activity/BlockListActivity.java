/*
 * Lists the users the current user has blocked and lets them be unblocked one at a time. onCreate
 * binds the views, which also starts loadBlockList, and then attaches the adapter in setupList.
 * Because enqueue delivers the response later, the adapter is in place by the time the response
 * handler casts it. Tapping a row opens a confirmation dialog whose secondary button sends an
 * unblock request. On success that row is removed by position, and the empty state appears once
 * the adapter holds none.
 */
package com.evlerix.pari24.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.Server.Get.GetBlockList;
import com.evlerix.pari24.app.model.Server.Send.SendUnBlock;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.Imi24ProgressPullLoad;
import com.white9.fairshare.R;

import app.adapters.BlockListAdapter;
import common.ConfirmCallback;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.BaseActivity;

import java.util.ArrayList;

public class BlockListActivity extends BaseActivity {

    private Imi24ProgressPullLoad progressView;
    RecyclerView blockListView;
    /**
     * Given to BlockListAdapter as its starting list; response data reaches the adapter through
     * clearBlocks and replaceBlocks, not by writes to this field.
     */
    private ArrayList blockList = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        setupProgress();

        setToolbarTitle(getString(R.string.block_list));
        bindViews();

        setupList();
    }

    private void bindViews() {
        blockListView = findViewById(R.id.lba_rv_block_list);
        progressView = findViewById(R.id.lec_all);
        progressView.initViews();
        // The block list request starts here, before setupList has set the adapter; the response
        // handler runs only after onCreate has finished.
        loadBlockList();
    }


    private void setupList() {
        blockListView.setItemAnimator(null);
        blockListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        blockListView.setNestedScrollingEnabled(false);
        blockListView.setFocusable(false);
        blockListView.setAdapter(new BlockListAdapter(this, blockList, new BlockListAdapter.BlockClickListener() {
            @Override
            public void onBlockClick(GetBlockList.BlockList item, int position) {

                // The dialog text is built by formatting the user's name and family, joined by a
                // space, into a string resource.
                AppHelper.BlockAgentDialog blockAgentDialog = new AppHelper.BlockAgentDialog(BlockListActivity.this, String.format(BlockListActivity.this.getString(R.string.want_to_let_agent_to_connect_with_you_agan), item.name + " " + item.family),
                        BlockListActivity.this.getString(R.string.description_unblock), BlockListActivity.this.getString(R.string.no), BlockListActivity.this.getString(R.string.yes), "blocked_dg");
                blockAgentDialog.setSecondaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            SendUnBlock sendUnBlock = new SendUnBlock();
                            sendUnBlock.unblockId = item.userId;
                            // The position is captured when the row is tapped, and the success
                            // handler removes the adapter row at that same index.
                            unblockUser(sendUnBlock, position);
                            // The dialog closes as soon as the request is sent, without waiting
                            // for the response.
                            blockAgentDialog.dialog.dismiss();
                        }
                    }
                });
            }
        }));
    }

    /**
     * Unlike the other screens' empty states, this one hides the progress view's button, so the
     * empty state offers no action.
     */
    private void showEmptyState() {
        progressView.setVisibility(View.VISIBLE);
        progressView.setImi24Title(this.getString(R.string.there_is_no_data));
        progressView.setImi24Text(this.getString(R.string.glad_you_havent_blocked_anyone_yet));
        progressView.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressView.setAnimImi24LottieAnimationView("first_data/f3");
        progressView.getImi24Button().setVisibility(View.GONE);
        progressView.refreshView();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void loadBlockList() {
        // The progress indicator shown here is hidden by progressHelper.hide() on failure or by
        // AppUtils.handleApiResponse on a response.
        progressHelper.showProgress();
        new ApiClient().getService().getBlockList().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                // On failure the retry dialog re-runs the whole load; cancel does nothing and
                // leaves the list as it was.
                if (progressHelper.hide()) {
                    AppUtils.showRetryDialog(BlockListActivity.this, getString(R.string.error_connecting_to_server), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            loadBlockList();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (AppUtils.handleApiResponse(progressHelper, response)) {
                    // A non-empty list replaces the adapter's contents after clearing them.
                    // Otherwise only the empty state is shown, and the adapter keeps whatever it
                    // held.
                    if (AppUtils.hasItems(((GetBlockList) response.body()).data.blockList)) {
                        ((BlockListAdapter) blockListView.getAdapter()).clearBlocks();
                        ((BlockListAdapter) blockListView.getAdapter()).replaceBlocks(((GetBlockList) response.body()).data.blockList);
                    } else {
                        showEmptyState();
                    }
                }
            }
        });
    }

    /**
     * Sends the unblock request for one user and, on a handled response, removes the row at the
     * given position; retrying re-sends the same request and position.
     */
    public void unblockUser(SendUnBlock sendUnBlock, int position) {
        progressHelper.showProgress();
        new ApiClient().getService().unblock(sendUnBlock).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (progressHelper.hide()) {
                    AppUtils.showRetryDialog(BlockListActivity.this, getString(R.string.error_connecting_to_server), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            unblockUser(sendUnBlock, position);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (AppUtils.handleApiResponse(progressHelper, response)) {
                    ((BlockListAdapter) blockListView.getAdapter()).removeBlock(position);
                    // After each removal the adapter count is checked, so removing the last row
                    // switches to the empty state.
                    if (((BlockListAdapter) blockListView.getAdapter()).getItemCount() == 0) {
                        showEmptyState();
                    }

                }
            }
        });
    }

}
