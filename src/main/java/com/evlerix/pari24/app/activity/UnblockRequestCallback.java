/*
 * Applies the reply to an unblock request: success clears notif.block and hides the unblock row,
 * while a server-side failure keeps the row visible. When the connection fails, it offers a retry
 * through UnblockRetryCallback with the same SendUnBlock.
 */
package com.evlerix.pari24.app.activity;

import android.view.View;

import com.evlerix.pari24.app.model.Server.Send.SendUnBlock;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UnblockRequestCallback implements Callback {
    final ShowNotificationActivity activity;
    final SendUnBlock block;

    UnblockRequestCallback(ShowNotificationActivity activity, SendUnBlock block) {
        this.activity = activity;
        this.block = block;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (activity.progressHelper.hide()) {
            AppUtils.showRetryDialog(activity, activity.getString(R.string.error_connecting_to_server), new UnblockRetryCallback(this));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (AppUtils.handleApiResponse(activity.progressHelper, response)) {
            // Clearing block lets the block confirm send again and makes further unblock taps
            // return early.
            activity.notif.block = Boolean.FALSE;
            activity.unblockAgentLayout.setVisibility(View.GONE);
        } else {
            activity.unblockAgentLayout.setVisibility(View.VISIBLE);

        }
    }
}
