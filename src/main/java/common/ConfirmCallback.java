package common;

/**
 * The two buttons of AppUtils.showRetryDialog.
 */
public interface ConfirmCallback {
    void onConfirm();

    void cancel();
}
