/*
 * Gives the code-entry screens the shared AppSession and the Activity they are attached to. The
 * session is fetched on attach and again once the view exists, and hostActivity is there for
 * subclasses and their callbacks.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import common.AppSession;

public class BaseCodeFragment extends Fragment {

    public Activity hostActivity;
    public AppSession session;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        session = AppSession.getInstance(getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        session = AppSession.getInstance(getContext());
        // Only the first Activity seen is kept, so a later attach does not replace hostActivity.
        if (hostActivity == null && context instanceof Activity)
            hostActivity = (Activity) context;
    }
}
