/*
 * Click handler for the dialog shown after a denied notification request: it asks for the
 * permission again by one of two paths and then closes that dialog.
 */
package ui;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.evlerix.pari24.app.utility.AppHelper;

class RationaleClickListener implements android.view.View.OnClickListener {
    final NotificationPermissionActivity activity;
    final AppHelper.BlockAgentDialog dialog;

    RationaleClickListener(
            NotificationPermissionActivity activity,
            AppHelper.BlockAgentDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If a rationale may still be shown, the launcher's result returns to onPermissionResult;
        // otherwise code 1371 routes the answer to onRequestPermissionsResult.
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            NotificationPermissionActivity.getPermissionLauncher(activity).launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                    1371);
            activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
        }
        dialog.dialog.dismiss();
    }
}
