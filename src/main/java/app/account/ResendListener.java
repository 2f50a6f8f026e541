package app.account;

import com.evlerix.pari24.app.helper.ConfirmCallback;

class ResendListener implements ConfirmCallback {
    final ConfirmCodeCallback callback;

    ResendListener(ConfirmCodeCallback listener) {
        callback = listener;
    }

    @Override
    public void retry() {
        callback.fragment.sendCode(callback.code);
    }

    @Override
    public void cancel() {

    }
}
