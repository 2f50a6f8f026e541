/*
 * Code-entry screen inside ProfileActivity for confirming the mobile number shown on it. After the
 * view is created it binds views and registers an SMS Retriever receiver on the application
 * context, which fills in and submits a code found in an incoming SMS. It then shows the number
 * being verified and wires the done, back and text listeners. Submitting stores the code on
 * ProfileActivity and sends a SendProfileConfirmCode handled by ProfileCodeCallback. There is no
 * resend countdown here, and the host must be a ProfileActivity because its fields are read
 * through casts.
 */
package app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.evlerix.pari24.app.activity.ProfileActivity;
import com.evlerix.pari24.app.model.Server.Send.SendProfileConfirmCode;
import app.network.ApiClient;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import androidx.transition.TransitionInflater;

public class EditProfileCodeFragment extends BaseCodeFragment {
    /**
     * Set in bindViews, so these views are null until onViewCreated runs.
     */
    TextView phoneNumberView;
    TextInputEditText codeEditText;
    TextView backButton, doneButton;
    /**
     * Created on first registration and unregistered in onDestroy.
     */
    private SmsRetrieverReceiver smsReceiver;

    public EditProfileCodeFragment() {
    }

    private void bindViews(View view) {
        phoneNumberView = (TextView) view.findViewById(R.id.pecf_tv_send_code_phone_number);
        codeEditText = (TextInputEditText) view.findViewById(R.id.pecf_et_code);
        backButton = (TextView) view.findViewById(R.id.pecf_btn_back);
        doneButton = (TextView) view.findViewById(R.id.pecf_btn_done);
    }

    private void setListeners() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateCode();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the previous back-stack entry without sending anything.
                getParentFragmentManager().popBackStack();
            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the colour reflects whether the trimmed text is five characters; submitting
                // is not blocked here.
                if (s.toString().trim().length() != 5) {

                    codeEditText.setTextColor(getResources().getColor(R.color.error));

                } else {
                    codeEditText.setTextColor(getResources().getColor(R.color.edit_text));

                }
            }
        });
    }

    // Reads the five digits after the marker in the SMS; 0 when there is no valid code
    private int extractCode(String message) {
        int length = 5;
        // "Code:" is five characters, so the digits start right after it, and a missing marker
        // gives -1 + 5 = 4, which index < 5 catches. For example, "Code:48213" yields 48213.
        // "Code: 48213" reads " 4821", which is not all digits, so it yields 0.
        int index = message.indexOf("Code:") + 5;
        if (index < 5 || index + length > message.length())
            return 0;
        String code = message.substring(index, index + length);
        int value = -1;
        if (code.length() == length && TextUtils.isDigitsOnly(code))
            value = Integer.parseInt(code);
        // The range check also rejects a leading zero, since "01234" parses to 1234.
        return (10000 <= value && value <= 99999) ? value : 0;
    }

    private void showPhoneNumber(View parentView) {
        // The country code and mobile from ProfileActivity are joined with no separator.
        phoneNumberView.setText(String.format(parentView.getContext().getString(R.string.we_have_send_code_to),
                ((ProfileActivity) hostActivity).countryCode + ((ProfileActivity) hostActivity).mobile));
    }


    /**
     * The trimmed code is stored on ProfileActivity before sending. Unlike the login screen, the
     * Firebase token comes from stored preferences rather than from the activity.
     */
    private void submitCode() {
        ((ProfileActivity) hostActivity).verificationCode = codeEditText.getText().toString().trim();
        SendProfileConfirmCode confirmCode = new SendProfileConfirmCode();
        confirmCode.code = codeEditText.getText().toString().trim();
        confirmCode.countryCodeId = ((ProfileActivity) hostActivity).countryCodeId;
        confirmCode.mobile = ((ProfileActivity) hostActivity).mobile;
        confirmCode.firebaseToken = AppUtils.getRegisteredFirebaseToken(session.getPreferences());
        sendProfileCode(confirmCode);
    }

    private void registerSmsReceiver() {
        if (smsReceiver == null)
            smsReceiver = new SmsRetrieverReceiver();
        IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // Only a sender holding SmsRetriever.SEND_PERMISSION can deliver here. The retriever is
        // then started so Play services broadcasts a matching SMS.
        hostActivity.getApplicationContext().registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        Task<Void> task = SmsRetriever.getClient(hostActivity.getApplicationContext()).startSmsRetriever();
        // Both outcomes are ignored, so if the retriever does not start the code is typed by hand.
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

    private void validateCode() {
        boolean hasError = false;
        // Only a trimmed length of five is required; non-digit characters are not rejected.
        if ((codeEditText.getText().toString().trim().length() != 5)) {
            codeEditText.setError(getString(R.string.please_enter_your_code));
            hasError = true;
        }
        if (!hasError) {
            submitCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirmcode_edit_profile, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregistered from the same application context it was registered on.
        super.onDestroy();
        if (smsReceiver != null) {
            hostActivity.getApplicationContext().unregisterReceiver(smsReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first, because showPhoneNumber and setListeners use the bound views.
        bindViews(view);
        registerSmsReceiver();
        showPhoneNumber(view);
        setListeners();
    }

    public void sendProfileCode(SendProfileConfirmCode profileCode) {
        // Progress is shown before queuing, and ProfileCodeCallback receives the reply on the main
        // thread.
        session.showProgress();
        new ApiClient().getService().profileConfirmCode(profileCode).enqueue(new ProfileCodeCallback(this, profileCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));

    }

    /**
     * Reacts only to SMS_RETRIEVED with status code 0, which is CommonStatusCodes.SUCCESS, and
     * ignores messages without a valid code.
     */
    public class SmsRetrieverReceiver extends BroadcastReceiver {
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
                        // The value is always five digits, so callOnClick runs validateCode and
                        // submits exactly as a tap on done would.
                        codeEditText.setText(String.valueOf(value));
                        doneButton.callOnClick();
                    }
                }
            }
        }
    }

}
