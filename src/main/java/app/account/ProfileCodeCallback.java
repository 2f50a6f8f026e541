/*
 * Handles the server's reply to a profile confirmation code. A network failure offers a retry
 * dialog, and its RetryListener resends the same SendProfileConfirmCode. An accepted reply writes
 * ProfileActivity's mobile, country code and country code id into user-scope preferences and
 * reloads the cached user values through AppHelper. It then shows ProfileInfoFragment.
 */
package app.account;

import androidx.fragment.app.FragmentTransaction;

import com.evlerix.pari24.app.activity.ProfileActivity;
import com.evlerix.pari24.app.model.Server.Send.SendProfileConfirmCode;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileCodeCallback implements Callback {
    final EditProfileCodeFragment fragment;
    final SendProfileConfirmCode code;

    ProfileCodeCallback(EditProfileCodeFragment f, SendProfileConfirmCode c) {
        fragment = f;
        code = c;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The retry dialog appears only when session.hide() returns true.
        if (fragment.session.hide()) {
            AppUtils.showRetryDialog(fragment.hostActivity, fragment.getString(R.string.error_connecting_to_server), new RetryListener(this));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (AppUtils.handleApiResponse(fragment.session, response)) {
            // The mobile, country code and country code id go under user keys "a3", "a6" and "a7",
            // with the id stored in its string form.
            fragment.session.getPreferences().putString(SessionPreferences.Scope.USER, "a3", ((ProfileActivity) fragment.hostActivity).mobile);
            fragment.session.getPreferences().putString(SessionPreferences.Scope.USER, "a6", ((ProfileActivity) fragment.hostActivity).countryCode);
            fragment.session.getPreferences().putString(SessionPreferences.Scope.USER, "a7", String.valueOf(((ProfileActivity) fragment.hostActivity).countryCodeId));
            // The number shared with notes (AppHelper) is the cached one: cache the new number.
            AppHelper.loadUserPreferences(fragment.session);

            // The replacement is committed before the pop request, and the fragment manager runs
            // both queued operations in that order.
            ProfileInfoFragment infoFragment = new ProfileInfoFragment();
            FragmentTransaction fragmentTransaction = fragment.getParentFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.pea_fragment_container, infoFragment);
            fragmentTransaction.commit();
            // 1 also pops the named entry itself
            fragment.getParentFragmentManager().popBackStack("GetCodeEditProfileFragment", 1);
        }
    }
}
