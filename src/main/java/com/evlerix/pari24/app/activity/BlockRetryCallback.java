/*
 * On confirm of the retry dialog, sends the original block body through the activity again; cancel
 * leaves the screen unchanged.
 */
package com.evlerix.pari24.app.activity;

import common.ConfirmCallback;

class BlockRetryCallback implements ConfirmCallback {
    final BlockRequestCallback requestCallback;

    BlockRetryCallback(BlockRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onConfirm() {
        requestCallback.activity.sendBlock(requestCallback.block);
    }

    @Override
    public void cancel() {

    }
}
