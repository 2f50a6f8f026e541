/*
 * Retry-dialog handler for a failed code request: confirming resends the stored request through
 * the same activity, and cancelling does nothing.
 */
package com.evlerix.pari24.app.activity;

import common.ConfirmCallback;

class RetryDialogListener implements ConfirmCallback {
    final SendCodeCallback callback;

    RetryDialogListener(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        this.callback.activity.requestCode(this.callback.request);
    }

    @Override
    public void cancel() {

    }
}
