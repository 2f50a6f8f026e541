/*
 * Applies the reply to a block request from ShowNotificationActivity.sendBlock to that screen's
 * notification state and its unblock row. When the connection fails, it offers a retry through
 * BlockRetryCallback, which sends the same SendBlock body again.
 */
package com.evlerix.pari24.app.activity;

import android.view.View;

import com.evlerix.pari24.app.model.Server.Send.SendBlock;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BlockRequestCallback implements Callback {
    final ShowNotificationActivity activity;
    final SendBlock block;

    BlockRequestCallback(ShowNotificationActivity activity, SendBlock block) {
        this.activity = activity;
        this.block = block;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The retry dialog appears only when hide() returns true; otherwise the failure passes
        // silently.
        if (activity.progressHelper.hide()) {
            AppUtils.showRetryDialog(activity, activity.getString(R.string.error_connecting_to_server), new BlockRetryCallback(this));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (AppUtils.handleApiResponse(activity.progressHelper, response)) {
            activity.unblockAgentLayout.setVisibility(View.VISIBLE);
            // Once block is true, the block confirm in the activity returns early and the unblock
            // button can send.
            activity.notif.block = Boolean.TRUE;

        } else {
            activity.unblockAgentLayout.setVisibility(View.GONE);

        }
    }
}
