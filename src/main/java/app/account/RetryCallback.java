package app.account;

import common.ConfirmCallback;

/**
 * Confirming resends the original request through the fragment. Cancelling does nothing.
 */
class RetryCallback implements ConfirmCallback {

    final GetCodeCallback callback;

    RetryCallback(GetCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void confirm() {
        this.callback.fragment.postCodeRequest(this.callback.req);
    }

    @Override
    public void cancel() {

    }
}
