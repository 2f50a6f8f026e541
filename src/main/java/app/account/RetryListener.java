/*
 * Retry action for a failed profile code request: confirming resends the same
 * SendProfileConfirmCode through the original fragment, and cancelling does nothing.
 */
package app.account;

import common.ConfirmCallback;

class RetryListener implements ConfirmCallback {
    final ProfileCodeCallback callback;

    RetryListener(ProfileCodeCallback c) {
        callback = c;
    }

    @Override
    public void onConfirm() {
        callback.fragment.sendProfileCode(callback.code);
    }

    @Override
    public void cancel() {

    }
}
