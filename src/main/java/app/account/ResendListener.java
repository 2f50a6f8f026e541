/*
 * Retry action for a failed login code request: confirming resends the same SendConfirmCode
 * through the original fragment, and cancelling does nothing.
 */
package app.account;

import common.ConfirmCallback;

class ResendListener implements ConfirmCallback {
    final ConfirmCodeCallback callback;

    ResendListener(ConfirmCodeCallback listener) {
        callback = listener;
    }

    @Override
    public void onConfirm() {
        callback.fragment.sendCode(callback.code);
    }

    @Override
    public void cancel() {

    }
}
