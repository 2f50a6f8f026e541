/*
 * Handles the reply to the edit-profile request sent by ProfileInfoFragment, keeping the fragment
 * for its session and host activity, along with the body that was sent. A failure can offer a
 * retry dialog; an accepted reply is stored in preferences, announced and closes the host.
 */
package app.account;

import android.widget.Toast;

import com.evlerix.pari24.app.model.Server.Get.GetEditProfile;
import com.evlerix.pari24.app.model.Server.Send.SendEditProfile;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SaveProfileCallback  implements Callback {

    final ProfileInfoFragment fragment;
    final SendEditProfile profile;

    SaveProfileCallback(ProfileInfoFragment fragment, SendEditProfile profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The retry dialog appears only when session.hide() returns true.
        if (fragment.session.hide()) {
            AppUtils.showRetryDialog(
                    fragment.hostActivity,
                    fragment.getString(R.string.error_connecting_to_server),
                    new RetryCallback(this)
            );
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (AppUtils.handleApiResponse(fragment.session, response)) {
            // The host activity can be gone by the time the reply arrives; then nothing is stored
            // or shown.
            if (fragment.hostActivity != null) {
                boolean isSaved = fragment.session
                        .getPreferences()
                        .saveProfile(((GetEditProfile) response.body()).data);

                // If the preferences do not take the data, the screen stays open with no message.
                if (isSaved) {
                    Toast.makeText(
                            fragment.hostActivity,
                            ((GetEditProfile) response.body()).message,
                            Toast.LENGTH_SHORT
                    ).show();

                    fragment.hostActivity.finish();
                }
            }
        }
    }

}
