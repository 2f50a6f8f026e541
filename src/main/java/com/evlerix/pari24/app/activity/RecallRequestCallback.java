/*
 * Applies the server's reply to a saved recall text to ShowNotificationActivity, storing the
 * returned text in notif and switching the shown text and the button label. When the connection
 * fails, it offers a retry through RecallRetryCallback with the same SendRecall.
 */
package com.evlerix.pari24.app.activity;

import com.evlerix.pari24.app.model.Server.Get.GetRecall;
import com.evlerix.pari24.app.model.Server.Send.SendRecall;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RecallRequestCallback implements Callback {
    final ShowNotificationActivity activity;
    final SendRecall recall;

    RecallRequestCallback(ShowNotificationActivity activity, SendRecall recall) {
        this.activity = activity;
        this.recall = recall;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (activity.progressHelper.hide()) {
            AppUtils.showRetryDialog(activity, activity.getString(R.string.error_connecting_to_server), new RecallRetryCallback(this));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (AppUtils.handleApiResponse(activity.progressHelper, response)) {
            // A successful reply without data leaves notif and the views as they were.
            if (((GetRecall) response.body()).data == null)
                return;
            // Both branches store the returned recall in notif. With text, the description shows
            // it and the button reads edit; without text, the description is emptied and the
            // button reads new recall. The description was already made visible before the
            // request.
            if (AppUtils.hasText(((GetRecall) response.body()).data.recall)) {
                activity.notif.recall = ((GetRecall) response.body()).data.recall;
                activity.recallDescriptionText.setText(((GetRecall) response.body()).data.recall);
                activity.recallButton.setText(activity.getString(R.string.edit));
            } else {
                activity.notif.recall = ((GetRecall) response.body()).data.recall;
                activity.recallDescriptionText.setText("");
                activity.recallButton.setText(activity.getString(R.string.new_recall));

            }
        }
    }
}
