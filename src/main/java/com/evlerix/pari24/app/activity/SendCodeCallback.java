/*
 * Handles the reply to a verification code request for LoginActivity. A failure offers a retry
 * dialog, and an accepted reply replaces the login container's fragment with ConfirmCodeFragment.
 */
package com.evlerix.pari24.app.activity;

import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.account.ConfirmCodeFragment;
import com.evlerix.pari24.app.model.Server.Get.GetCode;
import com.evlerix.pari24.app.model.Server.Send.SendGetCode;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

class SendCodeCallback implements Callback {
    final LoginActivity activity;
    final SendGetCode request;

    SendCodeCallback(LoginActivity activity, SendGetCode request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The dialog appears only if progressHelper.hide returns true. Confirming it calls
        // requestCode again with this same request.
        if (activity.progressHelper.hide()) {
            AppUtils.showRetryDialog(activity, activity.getString(R.string.error_connecting_to_server), new RetryDialogListener(this));
        }
    }

    @Override
    public void onResponse(Call call, Response res) {
        if (AppUtils.handleApiResponse(activity.progressHelper, res)) {
            // A non-zero code in the reply is shown as a toast before the confirm screen opens.
            if (AppUtils.isNonZeroInt(((GetCode) res.body()).data.code)) {
                Toast.makeText(activity, "" + ((GetCode) res.body()).data.code, Toast.LENGTH_SHORT).show();
            }

            ConfirmCodeFragment fragment = new ConfirmCodeFragment();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Added to the back stack, so back from the confirm screen reaches onBackPressed and
            // returns to the previous fragment.
            transaction.addToBackStack(null);
            transaction.replace(R.id.nla_fragment_container, fragment);
            transaction.commit();

        }
    }
}
