/*
 * Receives the server's answer to a Firebase token change and, on an accepted response, stores the
 * new token under c2 in the SETTING scope. A failed call only prints its stack trace, so the
 * stored token stays old and the next registerFirebaseToken sends the token again.
 */
package app.network;

import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TokenSaveCallback implements Callback {

    final NoteSyncManager manager;
    final String fireBaseToken;

    TokenSaveCallback(NoteSyncManager manager, String s) {
        this.manager = manager;
        fireBaseToken = s;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (AppUtils.handleApiResponseWithMessage(NoteSyncManager.getContext(manager), response, false, null))
            manager.getSettingsStore().putString(SessionPreferences.Scope.SETTING, "c2", fireBaseToken);
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        error.printStackTrace();
    }
}
