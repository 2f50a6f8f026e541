/*
 * Hosts the sign-in flow in a single fragment container. onCreate shows SplashFragment and fetches
 * the Firebase messaging token in the background. Public fields hold the phone, country code,
 * verification code and name values that other classes read and set during sign-in. requestCode
 * sends a code request and hands the reply to SendCodeCallback, which swaps in
 * ConfirmCodeFragment. Back presses go through onKeyDown, which needs a double press to leave from
 * PhoneLoginFragment.
 */
package com.evlerix.pari24.app.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import app.account.PhoneLoginFragment;
import app.account.SplashFragment;
import app.network.ApiClient;
import com.evlerix.pari24.app.model.Server.Send.SendGetCode;
import com.evlerix.pari24.app.utility.AppUtils;
import ui.BaseActivity;
import com.white9.fairshare.R;

public class LoginActivity extends BaseActivity {
    public String phoneNumber = "", countryCode = "";
    public int countryCodeId = 0;
    public String verificationCode ="0", firstName = "", lastName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setupProgress();
        showSplashFragment();
        // The token arrives asynchronously; fcmToken stays at its prior value, initially empty,
        // until the task succeeds, and a failed task leaves it unchanged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    storeFcmToken(task);
                }
        );

    }

    public String fcmToken = "";

    private void storeFcmToken(Task<String> task) {
        if (!task.isSuccessful())
            return;

        fcmToken = task.getResult();
    }

    private void showSplashFragment() {
        progressHelper.setProgressViews(findViewById(R.id.root_m_view), findViewById(R.id.frame_progress));
        SplashFragment fragment = new SplashFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.nla_fragment_container, fragment);
        transaction.commit();
    }

    // Simulates a back key press
    @Override
    public void ClickOnBack(View v) {
        // The down time is the current uptime and the repeat count is 1. onKeyDown's double-press
        // check reads only the down time.
        KeyEvent event = new KeyEvent(SystemClock.uptimeMillis(), v.getDrawingTime(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1);
        onKeyDown(KeyEvent.KEYCODE_BACK, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getSupportFragmentManager().findFragmentById(R.id.nla_fragment_container) instanceof PhoneLoginFragment) {
                // Two presses within 2000 ms close the activity; for example, presses at 5000 and
                // 6500 ms differ by 1500, so the second one finishes. A slower press shows the
                // snackbar again and restarts the timing.
                if ((event.getDownTime() - lastBackPressTime) < 2000) {
                    finish();
                } else {
                    AppUtils.showActivitySnackbar(this, getString(R.string.doubleClick), Snackbar.LENGTH_LONG);
                    lastBackPressTime = event.getDownTime();
                }
            } else {
                // On any other fragment the press goes to onBackPressed, which pops entries added
                // with addToBackStack, such as ConfirmCodeFragment.
                onBackPressed();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void requestCode(SendGetCode request) {
        progressHelper.showProgress();
        // The request object is kept in the callback, so a retry from the dialog resends it
        // unchanged.
        new ApiClient().getService().getCode(request).enqueue(new SendCodeCallback(this, request));
    }
}
