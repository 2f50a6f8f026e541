package app.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import common.AppSession;

public class BaseCodeFragment extends Fragment {

    public Activity hostActivity;
    public AppSession apiClient;

    @Override
    public void V0(View view, Bundle savedInstanceState) {
        super.V0(view, savedInstanceState);
        apiClient = AppSession.getInstance(y());
    }

    @Override
    public void t0(Context context) {
        super.t0(context);
        apiClient = AppSession.getInstance(y());
        if (hostActivity == null && context instanceof Activity)
            hostActivity = (Activity) context;
    }
}
