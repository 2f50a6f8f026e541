/*
 * Handles the server's reply to a login code sent by ConfirmCodeFragment.sendCode. On a network
 * failure it offers a retry dialog, and the dialog's ResendListener resends the same
 * SendConfirmCode. On an accepted reply it stops the resend countdown. A new user then moves on to
 * RegisterFragment, with the typed code kept on LoginActivity. Otherwise the returned registration
 * is saved, ApiService is started and the next button is swapped for the progress bar.
 */
package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.api.ApiService;
import com.evlerix.pari24.app.model.Server.Get.GetConfirmCodeRegister;
import com.evlerix.pari24.app.model.Server.Send.SendConfirmCode;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ConfirmCodeCallback implements Callback {
    /**
     * Both fields are kept so that ResendListener can repeat the exact request through the same
     * fragment.
     */
    final ConfirmCodeFragment fragment;
    final SendConfirmCode code;

    ConfirmCodeCallback(ConfirmCodeFragment f, SendConfirmCode c) {
        fragment = f;
        code = c;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The retry dialog appears only when session.hide() returns true, and confirming it calls
        // sendCode again with the unchanged code.
        if (fragment.session.hide()) {
            AppUtils.showRetryDialog(fragment.hostActivity, fragment.getString(R.string.error_connecting_to_server), new ResendListener(this));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Nothing below runs unless AppUtils.handleApiResponse accepts the response.
        if (AppUtils.handleApiResponse(fragment.session, response)) {
            // Cancelling stops onFinish from turning the resend text back into a clickable link
            // after the code was accepted.
            if (fragment.getCountDownTimer() != null)
                fragment.getCountDownTimer().cancel();
            // For a new user, the typed code is stored on LoginActivity and RegisterFragment
            // replaces this screen. The back-stack entry lets back return to code entry.
            if (((GetConfirmCodeRegister) response.body()).data.newUser) {

                ((LoginActivity) fragment.hostActivity).verificationCode = fragment.codeInput.getText().toString().trim();
                RegisterFragment profileFragment = new RegisterFragment();
                FragmentTransaction fragmentTransaction = fragment.getParentFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.nla_fragment_container, profileFragment);
                fragmentTransaction.commit();

            } else {
                // With no host activity, or when saveRegistration returns false, user-scope
                // preferences are cleared. The server message is toasted, or a generic session
                // error when that message is blank.
                if (fragment.hostActivity == null || !fragment.session.getPreferences().saveRegistration((GetConfirmCodeRegister) response.body())) {
                    fragment.session.getPreferences().clearScope(SessionPreferences.Scope.USER);
                    if (AppUtils.hasText(((GetConfirmCodeRegister) response.body()).message))
                        Toast.makeText(fragment.getContext(), ((GetConfirmCodeRegister) response.body()).message, Toast.LENGTH_LONG).show();
                    else
                        AppUtils.showSessionErrorToast(fragment.session);
                } else {
                    // After a successful save, ApiService is started with this action. The
                    // progress bar replaces the next button until LoginSuccessReceiver in
                    // ConfirmCodeFragment restores both.
                    Intent svcIntent = new Intent(fragment.hostActivity.getApplicationContext(), ApiService.class);
                    svcIntent.setAction("com.evlerix.pari24.app.utility.service.etads");
                    AppUtils.startBackgroundService(fragment.hostActivity.getApplicationContext(), svcIntent);
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.nextButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
