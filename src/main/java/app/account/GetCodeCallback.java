/*
 * Handles the server's reply to a profile verification-code request sent by
 * EditProfilePhoneFragment. On an accepted response it may show the returned code in a toast and
 * then swaps in the code entry screen. On a connection failure it offers a retry that resends the
 * same request through the fragment.
 */
package app.account;

import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.evlerix.pari24.app.activity.ProfileActivity;
import com.evlerix.pari24.app.model.Server.Get.GetCode;
import com.evlerix.pari24.app.model.Server.Send.SendProfileGetCode;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GetCodeCallback implements Callback<GetCode> {

    final EditProfilePhoneFragment fragment;
    final SendProfileGetCode req;

    GetCodeCallback(EditProfilePhoneFragment fragment, SendProfileGetCode req) {
        this.fragment = fragment;
        this.req = req;
    }

    @Override
    public void onFailure(Call<GetCode> call, Throwable t) {
        // The retry dialog is shown only when session.hide() reports true.
        if (fragment.session.hide()) {
            AppUtils.showRetryDialog((ProfileActivity) fragment.hostActivity, fragment.getString(R.string.error_connecting_to_server), new RetryCallback(this));
        }
    }

    @Override
    public void onResponse(Call<GetCode> call, Response<GetCode> response) {
        // Nothing below runs unless AppUtils.handleApiResponse accepts the response.
        if (AppUtils.handleApiResponse(fragment.session, response)) {

            if (AppUtils.isNonZeroInt(response.body().data.code)) {
                Toast.makeText(fragment.hostActivity.getApplicationContext(), response.body().data.code + "", Toast.LENGTH_SHORT).show();
            }

            final EditProfileCodeFragment editProfileCodeFragment = new EditProfileCodeFragment();

            FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
            // Adding to the back stack lets back return to the phone screen. The code screen gets
            // no arguments, since requestProfileCode already put the number, code and id on
            // ProfileActivity.
            transaction.addToBackStack("ConfirmCodeEditProfileFragment");
            transaction.replace(R.id.pea_fragment_container, editProfileCodeFragment);
            transaction.commit();

        }
    }
}
