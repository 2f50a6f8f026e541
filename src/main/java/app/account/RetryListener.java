package app.account;

import com.evlerix.pari24.app.helper.ConfirmCallback;

class RetryListener implements ConfirmCallback {
    final ProfileCodeCallback callback;

    RetryListener(ProfileCodeCallback c) {
        callback = c;
    }

    @Override
    public void retry() {
        callback.fragment.sendProfileCode(callback.code);
    }

    @Override
    public void cancel() {

    }
}
