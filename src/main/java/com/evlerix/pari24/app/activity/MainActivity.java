/*
 * Serves as the launch screen. On create it checks a stored setup flag and the auth token, and
 * when either is missing it resets local data and sends the user to login. Otherwise it starts the
 * background API service, binds the three menu rows and shows any message passed in the launch
 * intent. A message read from the intent waits in pendingMessage until showInAppMessage displays
 * it. On Android 13 and later it then asks for notification permission, and a refusal is sent to
 * the server as deactivated notify days.
 */
package com.evlerix.pari24.app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;

import com.evlerix.pari24.app.api.ApiService;
import com.evlerix.pari24.app.model.App.Message;
import com.evlerix.pari24.app.model.Server.Send.SendSaveNotifyDay;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import app.locale.NoteDao;

import app.network.NoteSyncManager;

import common.AppConstants;
import common.DayType;
import common.NoteType;

import ui.BaseActivity;

public class MainActivity extends BaseActivity {
    /**
     * Holds a message built from the launch extras. It stays null when the intent carried neither
     * a title nor a body, and is reset to null once shown.
     */
    protected Message pendingMessage = null;
    LinearLayout availableLayout ;
    LinearLayout lookingLayout ;
    LinearLayout homePageLayout ;
    boolean initDone;

    /**
     * Builds pendingMessage only when body or title has text, so a url_notif extra on its own is
     * ignored. This runs after the login check in onCreate, so views are bound only for
     * initialized sessions that have a token.
     */
    private void readIntentAndBindViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (AppUtils.hasText(extras.getString("body")) || AppUtils.hasText(extras.getString("title"))) {
                pendingMessage = new Message();
                pendingMessage.body = extras.getString("body");
                pendingMessage.title = extras.getString("title");
                pendingMessage.url = extras.getString("url_notif");
            }
        }
        availableLayout = findViewById(R.id.ma_ll_available);
        lookingLayout = findViewById(R.id.ma_ll_looking_for);
        homePageLayout = findViewById(R.id.ma_ll_home_page);
    }

    /**
     * Static entry point used by the click listeners; it delegates to openCategoryActivity on the
     * given activity.
     */
    static void startCategory(MainActivity activity, String noteType) {
        activity.openCategoryActivity(noteType);
    }

    /**
     * Registers a new launcher on each call. That is allowed here only because it runs from
     * onCreate, before the activity is started, as AndroidX requires for
     * registerForActivityResult. Nothing is asked when notifications are already enabled.
     */
    private void requestNotificationPermission() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            ActivityResultLauncher<String> launcher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    this::onNotificationPermissionResult);
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    private void openCategoryActivity(String noteType) {
        Intent intent = new Intent(this, CategoryActivity.class);
        // The note type travels under the q2 key; for example, the available row sends the name of
        // NoteType.AVAILABLE.
        intent.putExtra("q2", noteType);
        startActivity(intent);
    }

    /**
     * A refusal sends a notify-day payload whose activeDays is the DEACTIVE name. A grant sends
     * nothing.
     */
    private void onNotificationPermissionResult(Boolean allowed) {
        if (!allowed) {
            SendSaveNotifyDay notifyDay = new SendSaveNotifyDay();
            notifyDay.activeDays = DayType.DEACTIVE.name();
            NoteSyncManager.saveNotifyDay(this, progressHelper, notifyDay);
        }
    }

    private void setClickListeners() {
        availableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCategory(MainActivity.this, NoteType.AVAILABLE.name());
            }
        });
        lookingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCategory(MainActivity.this, NoteType.LOOKING.name());
            }
        });
        homePageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupProgress();
        setToolbarTitle(getString(R.string.new_note));

        // The flag is stored as text. Boolean.parseBoolean yields true only for a case-insensitive
        // "true", so a missing b4 (default "false") or any other value counts as not initialized.
        initDone = Boolean.parseBoolean(progressHelper.getPreferences().getString(SessionPreferences.Scope.SETTING, "b4", "false"));
        Log.e("aaaaaaaaa", new SessionPreferences(this).getString(SessionPreferences.Scope.SETTING, "c2",""));

        // Not initialized yet: reset stored user data and create the local notes table
        if (!initDone) {
            // This method only reads b4 and never writes it. While b4 reads false, every launch
            // repeats the reset below and then goes to login.
            AppUtils.unsubscribeFromTopics();
            progressHelper.getPreferences().clearScope(SessionPreferences.Scope.USER);
            progressHelper.getPreferences().clearScope(SessionPreferences.Scope.App);
            AppUtils.clearStoredToken();
            NoteDao.getInstance(this).recreateTable("notes",
                            "CREATE TABLE IF NOT EXISTS notes(id TEXT PRIMARY KEY , a NUMBER DEFAULT NULL, b NUMBER NOT NULL, "
                                    + "c TEXT NOT NULL, d TEXT DEFAULT NULL, e TEXT DEFAULT NULL, f TEXT DEFAULT NULL, "
                                    + "g TEXT DEFAULT NULL, h TEXT DEFAULT NULL, i TEXT DEFAULT NULL, j TEXT DEFAULT NULL, "
                                    + "k TEXT DEFAULT NULL, l TEXT DEFAULT NULL, m TEXT DEFAULT NULL, n TEXT DEFAULT NULL, "
                                    + "o NUMBER DEFAULT 1, p TEXT DEFAULT NULL, q TEXT DEFAULT NULL, s TEXT DEFAULT NULL, "
                                    + "t TEXT DEFAULT NULL, u TEXT DEFAULT NULL, v TEXT DEFAULT NULL, w TEXT DEFAULT NULL, "
                                    + "r NUMBER DEFAULT 0, aa BLOB DEFAULT NULL, ab BLOB DEFAULT NULL,ac BLOB DEFAULT NULL, "
                                    + "ad BLOB DEFAULT NULL,ae BLOB DEFAULT NULL, af BLOB DEFAULT NULL,ag BLOB DEFAULT NULL, "
                                    + "ah BLOB DEFAULT NULL )");
        }
        // Either a blank auth token or an uninitialized state sends the user to login. finish and
        // return stop the rest of setup, so no views are bound and the service is not started.
        if (!AppUtils.hasText(AppConstants.authToken) || !initDone) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // Reached only after the login check passes; the service is started with the application
        // context and a custom action string.
        Intent service = new Intent(getApplicationContext(), ApiService.class);
        service.setAction("com.evlerix.pari24.app.utility.service.ecisti");
        AppUtils.startBackgroundService(getApplicationContext(), service);

        readIntentAndBindViews();

        // Must follow readIntentAndBindViews, which fills pendingMessage; a null message shows
        // nothing.
        showInAppMessage(pendingMessage);
        setClickListeners();

        progressHelper.hide();

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the message in a two-button dialog. The second button is visible only when the message
     * has a URL, and tapping it opens the link as a Chrome custom tab and dismisses the dialog.
     */
    protected void showInAppMessage(Message message) {
        if (message != null && (message.body != null || message.title != null)) {
            String body = message.body;
            AppHelper.BlockAgentDialog messageDialog = new AppHelper.BlockAgentDialog(this,
                    message.title,
                    body,
                    getString(R.string.back_to_welcome), getString(R.string.show_it),
                    "bell");

            if (AppUtils.hasText(message.url)) {
                messageDialog.secondaryButton.setVisibility(View.VISIBLE);
                AppUtils.LinkType linkType = AppUtils.LinkType.CUSTOM_TAB_CHROME;
                messageDialog.setSecondaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openLink(MainActivity.this,
                                message.url, linkType, MainActivity.this, null);
                        messageDialog.dialog.dismiss();
                    }
                });
            } else {
                messageDialog.secondaryButton.setVisibility(View.GONE);
            }
            messageDialog.dialog.show();
            // Cleared so the same launch message is not shown again.
            pendingMessage = null;
        }
    }
}
