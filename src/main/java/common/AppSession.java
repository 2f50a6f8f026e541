package common;

import android.content.Context;
import android.view.View;

import com.evlerix.pari24.app.utility.SessionPreferences;

/**
 * The app's session: its context, its SessionPreferences, and the progress overlay of the screen
 * that attached one last (a content view that is disabled while the progress view shows).
 */
public class AppSession {
    private static AppSession instance;

    private final Context context;
    private final SessionPreferences preferences;
    private View contentView;
    private View progressView;

    private AppSession(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = new SessionPreferences(this.context);
    }

    public static synchronized AppSession getInstance(Context context) {
        if (instance == null)
            instance = new AppSession(context);
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public SessionPreferences getPreferences() {
        return preferences;
    }

    public void setProgressViews(View contentView, View progressView) {
        this.contentView = contentView;
        this.progressView = progressView;
    }

    public void showProgress() {
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);
        if (contentView != null)
            contentView.setEnabled(false);
    }

    /**
     * Ends a request: the progress is hidden. The answer tells whether the session is still active
     * (it is made once per process and stays so while the process runs), so the caller goes on to
     * show the result.
     */
    public boolean hide() {
        if (progressView != null)
            progressView.setVisibility(View.GONE);
        if (contentView != null)
            contentView.setEnabled(true);
        return context != null;
    }
}
