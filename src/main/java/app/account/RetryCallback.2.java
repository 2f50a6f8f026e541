package app.account;

import common.ConfirmCallback;

/**
 * Resends the same profile body through the fragment. Cancel leaves the screen unchanged.
 */
class RetryCallback implements ConfirmCallback {

    final SaveProfileCallback saveCallback;

    RetryCallback(SaveProfileCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void retry() {
        saveCallback.fragment.saveProfile(saveCallback.profile);
    }

    @Override
    public void cancel() { }
}
