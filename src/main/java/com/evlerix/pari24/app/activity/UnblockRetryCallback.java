/*
 * On confirm of the retry dialog, sends the same unblock body through the activity again; cancel
 * leaves the unblock row as it is.
 */
package com.evlerix.pari24.app.activity;

import common.ConfirmCallback;

class UnblockRetryCallback implements ConfirmCallback {
    final UnblockRequestCallback requestCallback;

    UnblockRetryCallback(UnblockRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onConfirm() {
        requestCallback.activity.sendUnblock(requestCallback.block);
    }

    @Override
    public void cancel() {

    }
}
