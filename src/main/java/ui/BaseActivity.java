/*
 * Shared base for the app's screens: it wraps the base context through LocaleWrapper, keeps an
 * AppSession progress helper, turns two back presses within two seconds into an exit, and shows an
 * update dialog. An update reaches the dialog either from ApplicationClass.appUpdate when the
 * activity resumes or from a broadcast caught by UpdateReceiver. The receiver is registered in
 * onResume and unregistered in onPause, so broadcasts are handled only while the screen is
 * resumed.
 */
package ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.evlerix.pari24.app.activity.MainActivity;
import com.evlerix.pari24.app.activity.UpdateActivity;
import com.evlerix.pari24.app.model.Server.Get.GetAppSetting;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.ApplicationClass;
import com.white9.fairshare.R;

import common.AppSession;

import locale.LocaleWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    /* Used to handle double-back press */
    public long lastBackPressTime;
    /**
     * Fetched again in onCreate and onResume; setupProgress needs it set and the layout to contain
     * root_m_view and frame_progress.
     */
    public AppSession progressHelper;

    /**
     * Stays non-null once the first dialog is built, so later updates in the same activity
     * instance are ignored instead of stacking dialogs.
     */
    AppHelper.BlockAgentDialog updateDialog = null;

    /**
     * Receives update broadcasts
     */
    public UpdateReceiver updateReceiver;

    /**
     * Static entry used by the inner UpdateReceiver to reach the private showUpdateDialog.
     */
    static void onUpdateReceived(BaseActivity baseActivity, GetAppSetting.Update update) {
        baseActivity.showUpdateDialog(update);
    }

    private void showUpdateDialog(GetAppSetting.Update update) {
        if (updateDialog == null) {
            updateDialog = new AppHelper.BlockAgentDialog(this, update.title, update.info, getString(R.string.not_now), getString(R.string.update), "bell");
            // For a forced update the dialog cannot be cancelled and its primary button is hidden,
            // leaving the secondary button that opens UpdateActivity.
            if (AppUtils.toBooleanValue(update.forceUpdate)) {
                updateDialog.dialog.setCancelable(false);
                updateDialog.primaryButton.setVisibility(View.GONE);
            } else
                updateDialog.primaryButton.setVisibility(View.VISIBLE);
            updateDialog.setSecondaryClickListener(view -> {
                Intent intent = new Intent(BaseActivity.this, UpdateActivity.class);
                intent.putExtra("q15", (Parcelable) update);
                startActivity(intent);
                if (!AppUtils.toBooleanValue(update.forceUpdate))
                    updateDialog.dialog.dismiss();
            });
            updateDialog.dialog.show();
            // Clears the pending update so the next onResume does not show it again.
            ApplicationClass.appUpdate = null;
        }

    }

    public void ClickOnBack(View view) {
        // Builds a synthetic back-key down event whose down time is the current uptime, so
        // handleBackKey measures the gap from the previous press.
        handleBackKey(KeyEvent.KEYCODE_BACK, new KeyEvent(SystemClock.uptimeMillis(), view.getDrawingTime(), KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK, 1)
                , view);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    public void setupProgress() {
        progressHelper.setProgressViews(findViewById(R.id.root_m_view), findViewById(R.id.frame_progress));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the main screen also finishes every activity in its
        // task affinity.
        if (this instanceof MainActivity) finishAffinity();
    }

    /**
     * Obtains the progress helper before the activity is created
     *
     * @param savedInstanceState the previously saved state, if any
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the helper exists during the superclass setup.
        progressHelper = AppSession.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs when the activity is paused
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The null check skips unregistering when onResume never created a receiver.
        if (updateReceiver != null)
            unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onResume() {
        progressHelper = AppSession.getInstance(getApplicationContext());
        super.onResume();
        if (updateReceiver == null) updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter("com.evlerix.fairshare.pari24.imi24.rbyabtus");
        // Registered as not exported so other apps cannot deliver to it; pairs with the unregister
        // in onPause.
        ContextCompat.registerReceiver(this, updateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // An update stored while no screen was listening is shown as soon as any screen built on
        // this class resumes.
        GetAppSetting.Update update = ApplicationClass.appUpdate;
        if (update != null)
            showUpdateDialog(update);
    }

    public boolean handleBackKey(int keyCode, KeyEvent event, View currentView) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // Down events under 2000 ms apart exit: a press at down time 10000 stores 10000, and
            // one at 11500 gives 1500 and calls finishAffinity; one at 12500 would show the hint
            // again and store 12500.
            if (event.getDownTime() - lastBackPressTime < 2000)
                finishAffinity();
            else {
                /* Gives information to the user to click back again */
                AppUtils.showViewSnackbar(currentView, getString(R.string.doubleClick), Snackbar.LENGTH_LONG);
                lastBackPressTime = event.getDownTime();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setToolbarTitle(String title) {
        TextView toolbarTitle = findViewById(R.id.toolbar_txt_title);
        toolbarTitle.setText(title);
        // The right-hand toolbar image acts as back: on the main screen it goes through the
        // double-press check, elsewhere it runs onBackPressed.
        findViewById(R.id.action_bar_img_right).setOnClickListener(v -> {
            if (this instanceof MainActivity) {
                ClickOnBack(v);
            } else {
                onBackPressed();
            }

        });
    }

    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an action, with another action or without extras is ignored.
            if (intent.getAction() != null) {
                Bundle bundle = intent.getExtras();
                /* Checked that new update exist or not */
                if (intent.getAction().equals("com.evlerix.fairshare.pari24.imi24.rbyabtus") && bundle != null)
                    onUpdateReceived(BaseActivity.this, (GetAppSetting.Update) bundle.getSerializable("q15"));
            }
        }
    }
}
