/*
 * Edits the user's direct message, prefilled from the user-scope preference "a10", and saves it to
 * the server through updateUserSetting. Save sends the trimmed text. On a handled response, the
 * message the server returns is written back to "a10", or a single space when it has no text, and
 * the screen closes. The back button closes without saving.
 */
package com.evlerix.pari24.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.evlerix.pari24.app.model.Server.Get.GetUserSetting;
import com.evlerix.pari24.app.model.Server.Send.SendUserSetting;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import common.ConfirmCallback;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.BaseActivity;

public class DirectMessageActivity extends BaseActivity {

    TextInputEditText messageInput;
    TextView backButton;
    TextView saveButton;
    String savedMessage = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_message);
        setupProgress();

        setToolbarTitle(getString(R.string.direct_mesage_setting));
        bindViews();

        setupClickListeners();
    }

    private void bindViews() {
        messageInput = findViewById(R.id.mda_et_direct_message);
        backButton = findViewById(R.id.mda_btn_back);
        saveButton = findViewById(R.id.mda_btn_save);
        // Defaults to an empty string when nothing has been stored, and then the field stays
        // empty.
        savedMessage = progressHelper.getPreferences().getString(SessionPreferences.Scope.USER, "a10", "");
        if (AppUtils.hasText(savedMessage)) {
            messageInput.setText(savedMessage);
            int length = messageInput.getText().length();
            // Moves the cursor to the end of the prefilled text.
            messageInput.setSelection(length);
        }
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendUserSetting sendUserSetting = new SendUserSetting();
                // The text is trimmed before sending; an empty message is sent as it is.
                sendUserSetting.directMsg = messageInput.getText().toString().trim();
                saveMessage(sendUserSetting);
            }
        });
    }

    public void saveMessage(SendUserSetting sendUserSetting) {
        progressHelper.showProgress();
        new ApiClient().getService().updateUserSetting(sendUserSetting).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                // On failure the retry dialog re-sends the same settings object; cancel leaves the
                // screen open with the typed text.
                if (progressHelper.hide()) {
                    AppUtils.showRetryDialog(DirectMessageActivity.this, getString(R.string.error_connecting_to_server), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            saveMessage(sendUserSetting);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (AppUtils.handleApiResponse(progressHelper, response)) {
                    // The stored value is the one the server returns, not the text the user typed.
                    if (AppUtils.hasText(((GetUserSetting) response.body()).data.directMessage))
                        progressHelper.getPreferences().putString(SessionPreferences.Scope.USER, "a10", ((GetUserSetting) response.body()).data.directMessage);
                    else
                        progressHelper.getPreferences().putString(SessionPreferences.Scope.USER, "a10", " ");
                    // The screen closes only after a handled response; failure keeps it open.
                    finish();
                }
            }
        });
    }

}
