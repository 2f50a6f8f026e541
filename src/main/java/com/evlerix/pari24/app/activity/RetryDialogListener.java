package com.evlerix.pari24.app.activity;

import common.ConfirmCallback;

class RetryDialogListener implements ConfirmCallback {
    final SendCodeCallback callback;

    RetryDialogListener(SendCodeCallback instance) {
        this.callback = instance;
    }

    @Override
    public void onConfirm() {
        this.callback.activity.requestCode(this.callback.code);
    }

    @Override
    public void cancel() {

    }
}
