/*
 * On confirm of the retry dialog, sends the same recall body through the activity again; cancel
 * keeps the old text on screen.
 */
package com.evlerix.pari24.app.activity;

import common.ConfirmCallback;

class RecallRetryCallback implements ConfirmCallback {
    final RecallRequestCallback requestCallback;

    RecallRetryCallback(RecallRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onConfirm() {
        requestCallback.activity.sendRecall(requestCallback.recall);
    }

    @Override
    public void cancel() {

    }
}
