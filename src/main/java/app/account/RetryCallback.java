package app.account;

import common.ConfirmCallback;

/**
 * Confirming resends the original request through the fragment. Cancelling does nothing.
 * Resends the same profile body through the fragment. Cancel leaves the screen unchanged.
 */
class RetryCallback implements ConfirmCallback {

    final GetCodeCallback callback;
    final SaveProfileCallback saveCallback;

    RetryCallback(GetCodeCallback callback) {
        this.callback = callback;
        this.saveCallback = null;
    }

    RetryCallback(SaveProfileCallback saveCallback) {
        this.callback = null;
        this.saveCallback = saveCallback;
    }

    @Override
    public void onConfirm() {
        if (callback != null)
            this.callback.fragment.postCodeRequest(this.callback.req);
        else
            saveCallback.fragment.saveProfile(saveCallback.profile);
    }

    @Override
    public void cancel() {

    }
}
