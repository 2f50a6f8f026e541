/*
 * Base for screens that need the notification permission before opening
 * NotificationScheduleActivity. requestNotificationPermission opens that screen directly below API
 * 33 or when already granted; otherwise it asks through permissionLauncher, first showing an
 * explanation dialog when the system suggests one. A denial reported to onPermissionResult leads
 * to RationaleClickListener, whose answer ends either in the schedule screen or in this app's
 * system settings page.
 */
package ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.evlerix.pari24.app.activity.NotificationScheduleActivity;
import com.evlerix.pari24.app.utility.AppHelper;
import com.white9.fairshare.R;

public abstract class NotificationPermissionActivity extends BaseActivity {
    /**
     * Created in a field initializer so registration happens before the activity starts, as
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    /**
     * Lets RationaleClickListener reach the private launcher from outside the class.
     */
    static ActivityResultLauncher<String> getPermissionLauncher(NotificationPermissionActivity activity) {
        return activity.permissionLauncher;
    }

    protected void openNotificationSettings() {
        startActivity(new Intent(this, NotificationScheduleActivity.class));
    }

    private void onPermissionResult(boolean isGranted) {
        if (!isGranted) {
            // Below API 33 a denial shows nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppHelper.BlockAgentDialog rationaleDialog = new AppHelper.BlockAgentDialog(this, getString(R.string.allow_access_to_notifications), getString(R.string.by_pressing_the_confirmation_button_go_to_the_settings_page_and_enable_notification_access),
                        getString(R.string.cancel), getString(R.string.ok), "bell");
                rationaleDialog.setSecondaryClickListener(new RationaleClickListener(this, rationaleDialog));
                rationaleDialog.dialog.show();

            }
        } else {
            openNotificationSettings();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // 1371 is the code RationaleClickListener passes to ActivityCompat.requestPermissions.
        if (requestCode == 1371) {
            // An empty result array, as for an interrupted request, counts as a denial and also
            // opens the settings page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openNotificationSettings();
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI points the settings screen at this app's details.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    public void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions go
        // straight to the schedule screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    AppHelper.BlockAgentDialog dialog = new AppHelper.BlockAgentDialog(this, getString(R.string.allow_access_to_notifications), getString(R.string.allow_access_to_the_app_to_receive_notifications),
                            getString(R.string.cancel), getString(R.string.ok), "bell");
                    dialog.setSecondaryClickListener(view -> {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        dialog.dialog.dismiss();
                    });
                    dialog.dialog.show();
                } else {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            } else openNotificationSettings();
        } else openNotificationSettings();
    }
}
