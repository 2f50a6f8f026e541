/*
 * Login screen where the user enters the five-digit code sent to their phone. Once the view exists
 * it binds views and starts a one-minute resend countdown. It then registers two receivers on the
 * application context, one for the login-result broadcast and one for SMS Retriever messages whose
 * code is filled in and submitted automatically, shows the number and wires the listeners.
 * Submitting builds a SendConfirmCode from LoginActivity's fields and enqueues it with
 * ConfirmCodeCallback. The receivers and the timer are released in onDestroy, and the host must be
 * a LoginActivity because its fields are read through casts.
 */
package app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.evlerix.pari24.app.activity.LoginActivity;
import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.model.Server.Send.SendConfirmCode;
import com.evlerix.pari24.app.model.Server.Send.SendGetCode;
import app.network.ApiClient;
import app.network.NoteSyncManager;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import java.util.concurrent.TimeUnit;

import androidx.transition.TransitionInflater;

/**
 * Depends on hostActivity being set by BaseCodeFragment.onAttach, which runs before onViewCreated
 * in the fragment lifecycle.
 */
public class ConfirmCodeFragment extends BaseCodeFragment {

    //    Views
    TextView nextButton, resendText;
    /**
     * These views are package-private because ConfirmCodeCallback reads codeInput and toggles
     * progressBar and nextButton.
     */
    TextView phoneText, editPhoneButton;
    TextInputEditText codeInput;
    View progressBar;

    /**
     * Created eagerly, and registerReceivers creates a new one only if this has been set to null.
     */
    private LoginSuccessReceiver loginReceiver = new LoginSuccessReceiver();
    private SmsCodeReceiver smsReceiver;
    /**
     * startCountdown replaces this timer each time it runs, and ConfirmCodeCallback cancels it
     * through getCountDownTimer.
     */
    private CountDownTimer countDownTimer;

    public ConfirmCodeFragment() {
    }

    CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    private void bindViews(View view) {
        phoneText = (TextView) view.findViewById(R.id.ecf_tv_send_code_phone_number);
        editPhoneButton = (TextView) view.findViewById(R.id.ecf_btn_edit_phone_number);
        resendText = (TextView) view.findViewById(R.id.ecf_tv_resend_code);
        progressBar = view.findViewById(R.id.ecf_pb_next);
        nextButton = (TextView) view.findViewById(R.id.ecf_btn_next);
        codeInput =  view.findViewById(R.id.ecf_et_code);

        // The countdown lasts 60,000 ms (1 × 60 × 1000) and ticks each second.
        startCountdown(1 * 60 * 1000);
        countDownTimer.start();
    }

    private void setListeners() {
        editPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled before leaving, so its callbacks stop writing to this
                // screen's resend text.
                countDownTimer.cancel();
                // Returns to phone entry by pushing a new PhoneLoginFragment rather than popping,
                // which adds another back-stack entry.
                PhoneLoginFragment loginFragment = new PhoneLoginFragment();
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.nla_fragment_container, loginFragment);
                fragmentTransaction.commit();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateCode();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the colour changes here: "1234" or "123456" turn red and "12345" shows in
                // the normal colour, but submitting is not blocked.
                if(s.toString().trim().length()!=5){

                    codeInput.setTextColor(getResources().getColor(R.color.error));

                }else{
                    codeInput.setTextColor(getResources().getColor(R.color.edit_text));

                }
            }
        });
    }

    // Reads five digits at a fixed offset after the marker in the SMS; 0 when there is no valid code
    private int extractCode(String message) {
        int length = 5;
        // "Your Code is:" is 13 characters, so the digits are read starting 8 characters past its
        // end. A missing marker makes indexOf return -1, giving 20, which the index < 21 check
        // catches. It also returns 0 when fewer than five characters follow.
        int index = message.indexOf("Your Code is:") + 21;
        if (index < 21 || index + length > message.length())
            return 0;
        String code = message.substring(index, index + length);
        int value = -1;
        // A leading zero is rejected by the range check: "01234" parses to 1234, which is below
        // 10000, so the result is 0. Any non-digit leaves the value at -1, which also maps to 0.
        if (code.length() == length && TextUtils.isDigitsOnly(code))
            value = Integer.parseInt(code);
        return (10000 <= value && value <= 99999) ? value : 0;
    }

    private void showPhoneNumber(View parentView) {
        // The country code and phone number are joined with no separator before being put into the
        // "sent to" string.
        phoneText.setText(String.format(parentView.getContext().getString(R.string.we_have_send_code_to),
                ((LoginActivity) hostActivity).countryCode + ((LoginActivity) hostActivity).phoneNumber));
    }


    private void submitCode() {
        SendConfirmCode confirmCode = new SendConfirmCode();
        // The code is trimmed, so surrounding spaces never reach the server. The id, number and
        // Firebase token come from LoginActivity.
        confirmCode.code = codeInput.getText().toString().trim();
        confirmCode.countryCodeId = ((LoginActivity) hostActivity).countryCodeId;
        confirmCode.mobile = ((LoginActivity) hostActivity).phoneNumber;
        confirmCode.firebaseToken = ((LoginActivity) hostActivity).fcmToken;
        sendCode(confirmCode);
    }

    private void registerReceivers() {
        // Guards against a null receiver before registering.
        if (loginReceiver == null)
            loginReceiver = new LoginSuccessReceiver();
        // Receives the login-result broadcast. From Android 13 (TIRAMISU) the flagged overload
        // marks the receiver as not exported, and earlier versions use the plain overload.
        android.content.IntentFilter intentFilter = new android.content.IntentFilter("com.evlerix.fairshare.pari24.imi24.dcnbhds");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            hostActivity.getApplicationContext().registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            hostActivity.getApplicationContext().registerReceiver(loginReceiver, intentFilter);

        if (smsReceiver == null)
            smsReceiver = new SmsCodeReceiver();
        IntentFilter intentFilter1 = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // Only a sender holding SmsRetriever.SEND_PERMISSION can deliver to this receiver.
        // Starting the retriever makes Play services listen for a matching SMS and broadcast
        // SMS_RETRIEVED.
        hostActivity.getApplicationContext().registerReceiver(smsReceiver, intentFilter1, SmsRetriever.SEND_PERMISSION, null);
        Task<Void> task = SmsRetriever.getClient(hostActivity.getApplicationContext()).startSmsRetriever();
        // Both outcomes are ignored, so if the retriever does not start the user simply types the
        // code.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    private void startCountdown(long millis) {
        // Fires once per second, and each tick formats the time left as mm:ss.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String loadTime = "";
                // Minutes are taken within the hour and seconds within the minute. For example,
                // 75,500 ms gives 1 minute and 75 − 60 = 15 seconds, shown as 01:15.
                loadTime += (String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                // Skipped once the text view has left the window, so a timer outliving its view
                // does not update it.
                if (resendText.isAttachedToWindow())
                    resendText.setText(String.format(getString(R.string.resend_a_code_in), loadTime));
            }

            @Override
            public void onFinish() {
                // At expiry the resend text becomes a "send again" link in the accept colour. The
                // click listener is attached only here, so taps before the first expiry do
                // nothing.
                if (resendText.isAttachedToWindow()) {
                    resendText.setText(getString(R.string.send_code_again));
                    resendText.setTextColor(getResources().getColor(R.color.send_again_text_accept));
                    resendText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            {
                                // Restarting the same timer gives another minute of countdown. The
                                // new code is requested through LoginActivity.requestCode with the
                                // stored country code id and number.
                                resendText.setTextColor(getResources().getColor(R.color.dialog_send_again_text));
                                countDownTimer.start();
                                SendGetCode getCode = new SendGetCode();
                                getCode.countryCodeId = ((LoginActivity) hostActivity).countryCodeId;
                                getCode.mobile = ((LoginActivity) hostActivity).phoneNumber;
                                ((LoginActivity) hostActivity).requestCode(getCode);
                            }
                        }
                    });
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Only a trimmed length of exactly five is checked, not that the characters are digits. On
     * failure the field shows an error and nothing is sent.
     */
    private void validateCode() {
        boolean hasError = false;
        if(!(codeInput.getText().toString().trim().length() == 5)){
            codeInput.setError(getString(R.string.please_enter_your_code));
            hasError = true;
        }
        if (!hasError)
            submitCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirmcode, container, false);
    }

    /**
     * The receivers were registered on the application context, so they are unregistered there.
     * Cancelling the timer stops further ticks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            hostActivity.getApplicationContext().unregisterReceiver(smsReceiver);
        }
        if (loginReceiver != null) {
            hostActivity.getApplicationContext().unregisterReceiver(loginReceiver);
        }
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindViews must run first, because showPhoneNumber and setListeners use
        // the bound views, and it also starts the countdown.
        bindViews(view);
        registerReceivers();
        showPhoneNumber(view);
        setListeners();
    }

    public void sendCode(SendConfirmCode confirmCode) {

        // The progress indicator is shown before the request is queued. On Android, Retrofit
        // delivers ConfirmCodeCallback on the main thread, so the callback can touch views.
        session.showProgress();
        new ApiClient().getService().confirmCode(confirmCode).enqueue(new ConfirmCodeCallback(this, confirmCode));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform "move" transition for shared elements entering this screen.
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));

    }

    /**
     * Receives the login-result broadcast and always restores the next button first. If extra
     * "q12" is true, setting "b4" is stored as "true", MainActivity is opened and LoginActivity
     * finishes. Otherwise the "q11" text is toasted and NoteSyncManager.logout is called.
     */
    public class LoginSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                Bundle extras = intent.getExtras();
                if (intent.getAction().equals("com.evlerix.fairshare.pari24.imi24.dcnbhds")) {
                    progressBar.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    // Show Main//
                    if (extras.getBoolean("q12", false)) {
                        session.getPreferences().putString(SessionPreferences.Scope.SETTING, "b4", String.valueOf(true));
                        Intent i = new Intent(context, MainActivity.class);
                        startActivity(i);
                        hostActivity.finish();
                    } else {

                        Toast.makeText(context, extras.getString("q11", ""), Toast.LENGTH_SHORT).show();
                        NoteSyncManager.logout((LoginActivity) hostActivity, session);

                    }

                }
            }
        }
    }

    /**
     * Reacts only to SMS_RETRIEVED broadcasts whose status code is 0, which is
     * CommonStatusCodes.SUCCESS. A message without a valid code is ignored.
     */
    public class SmsCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = null;
                if (extras != null)
                    status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                if (status != null && status.getStatusCode() == 0) {
                    String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    int value = (message != null) ? extractCode(message) : 0;
                    if (value != 0) {
                        // Values lie between 10000 and 99999, so the text is always five digits
                        // and passes validateCode's length check. callOnClick then runs the same
                        // submit path as a tap.
                        codeInput.setText(String.valueOf(value));
                        nextButton.callOnClick();
                    }
                }
            }
        }
    }
}
