/*
 * Collects the city for a new account and sends the sign-up request. Picking from the city dialog
 * fills the city field. The next button needs that field set before it calls signUp. signUp
 * gathers every other field from the hosting LoginActivity, shows progress through session and
 * posts the request with Retrofit. A failed call offers a retry that runs signUp again from the
 * start. A handled response stores the registration, starts ApiService with an action string and
 * swaps the next button for a progress bar.
 */
package app.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.api.ApiService;
import com.evlerix.pari24.app.dialog.SearchableListDialog;
import com.evlerix.pari24.app.model.App.AreaLocaleInformation;
import com.evlerix.pari24.app.model.Server.Get.GetConfirmCodeRegister;
import com.evlerix.pari24.app.model.Server.Send.SendSignUp;
import com.evlerix.pari24.app.picker.OnItemPickListener;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import app.locale.AreaDao;
import app.network.ApiClient;
import common.ConfirmCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last registration step: the agent picks a city, then the sign-up goes out with the number and
 * code confirmed before and the names RegisterFragment left on LoginActivity. Once the server
 * creates the user, it is stored and the notes sync starts as after a login, whose broadcast
 * ConfirmCodeFragment (still on the back stack) answers by opening MainActivity.
 */
public class RegisterCodeFragment extends BaseCodeFragment {
    TextView cityView;
    TextView nextButton;
    View progressBar;
    /**
     * Stays null until a city is picked. The next button checks it, so signUp is only reached with
     * a city whose id can be read.
     */
    AreaLocaleInformation city;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityView = view.findViewById(R.id.rcf_tv_city);
        nextButton = view.findViewById(R.id.rcf_btn_next);
        progressBar = view.findViewById(R.id.rcf_pb_next);
        cityView.setOnClickListener(v -> showCityPicker());
        nextButton.setOnClickListener(v -> {
            if (city == null)
                cityView.setError(getString(R.string.please_select_your_city));
            else
                signUp();
        });
    }

    private void showCityPicker() {
        // The current city is passed so the dialog can mark it in bold. The root areas are read
        // from the locale database each time the picker opens.
        new SearchableListDialog<>(getContext(), getString(R.string.city), getString(R.string.type_your_city), city,
                AreaDao.create(hostActivity).findRootAreas(), new OnItemPickListener<AreaLocaleInformation>() {
            @Override
            public void onItemPicked(SearchableListDialog dialog, AreaLocaleInformation item, int position) {
                city = item;
                cityView.setText(item.name);
                cityView.setError(null);
                // The dialog only reports the pick and does not close itself, so it is dismissed
                // here.
                dialog.dismiss();
            }
        }).show();
    }

    public void signUp() {
        // The host must be LoginActivity, whose fields hold the number, code, names and token
        // gathered earlier. Any other host throws ClassCastException.
        LoginActivity login = (LoginActivity) hostActivity;
        SendSignUp send = new SendSignUp();
        send.mobile = login.phoneNumber;
        send.countryCodeId = login.countryCodeId;
        send.code = login.verificationCode;
        send.name = login.firstName;
        send.family = login.lastName;
        send.cityId = city.id;
        send.firebaseToken = login.fcmToken;
        // Progress is shown before the call goes out, and both callbacks hide it through session.
        session.showProgress();
        new ApiClient().getService().signUp(send).enqueue(new Callback<GetConfirmCodeRegister>() {
            @Override
            public void onFailure(Call<GetConfirmCodeRegister> call, Throwable t) {
                if (session.hide())
                    AppUtils.showRetryDialog(hostActivity, getString(R.string.error_connecting_to_server), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // A retry rebuilds the request from the current fields and shows
                            // progress again, so it also picks up a city changed in the meantime.
                            signUp();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
            }

            @Override
            public void onResponse(Call<GetConfirmCodeRegister> call, Response<GetConfirmCodeRegister> response) {
                if (AppUtils.handleApiResponse(session, response)) {
                    // If storing fails, the method returns early: no service is started and the
                    // next button stays usable.
                    if (!session.getPreferences().saveRegistration(response.body())) {
                        AppUtils.showSessionErrorToast(session);
                        return;
                    }
                    Intent svcIntent = new Intent(hostActivity.getApplicationContext(), ApiService.class);
                    svcIntent.setAction("com.evlerix.pari24.app.utility.service.etads");
                    // The application context is used, so starting the service does not depend on
                    // this fragment's host.
                    AppUtils.startBackgroundService(hostActivity.getApplicationContext(), svcIntent);
                    // The button is hidden once the user exists, so the same sign-up cannot be
                    // sent a second time. Nothing here shows the button again.
                    progressBar.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                }
            }
        });
    }
}
