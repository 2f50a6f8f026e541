/*
 * A started-only background service that dispatches on the intent's action string to a
 * NoteSyncManager, created lazily and kept for the service's lifetime. One action runs a signed-in
 * refresh of token, notes, unsynced notes and unseen count. Two actions sync or retry notes and
 * relay the results as broadcasts or a toast. Two more report a notification click or seen state,
 * built from the "q9" and "q10" extras. Each start returns START_NOT_STICKY.
 */
package com.evlerix.pari24.app.api;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Send.SendClickNotifyData;
import com.evlerix.pari24.app.model.Server.Send.SendSeenData;
import com.evlerix.pari24.app.utility.AppUtils;

import app.network.NoteSyncManager;

import com.evlerix.pari24.app.model.NoteResultListener;

public class ApiService extends Service {
	/**
	 * Set on the first getSyncManager call and reused by every later command handled by this
	 * service instance.
	 */
	private NoteSyncManager syncManager;

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public ApiService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding always throws, so clients can only start this service with an intent.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e( "IMI242424", "flags=" + flags + " startId =" + startId);
		// A null intent, a null action or an action matching no case does nothing and still
		// returns START_NOT_STICKY.
		if (intent != null) {
			Bundle extras = intent.getExtras();
			String action = intent.getAction();
			Log.e( "IMI242424", "action: " + action);
			if (action != null) {
				switch (action) {
					case "com.evlerix.pari24.app.utility.service.ecisti": {
						// These four calls run only when a user is signed in (their id is stored). The two
						// sync calls pass no callback, so nothing here reports their
						// results.
						if (AppUtils.isSignedIn( getSyncManager().getSettingsStore())) {
							getSyncManager().registerFirebaseToken();
							getSyncManager().syncNotes( null);
							getSyncManager().retryUnsyncedNotes( null);
							getSyncManager().refreshNotSeenCount();
						}
						break;
					}
					case "com.evlerix.pari24.app.utility.service.etads": {
						// On success the intent supplied by the manager is rebroadcast with "q12"
						// set to true. A null intent sends nothing.
						getSyncManager().syncNotes(new NoteResultListener() {
							@Override
							public void onSuccess(String action, Intent intent, Object additionalData) {
								if (intent != null) {
									intent.putExtra("q12", true);
									getApplicationContext().sendBroadcast(intent);
								}
							}

							@Override
							public void onError(String action, String message, Object additionalData) {
								// On error a new broadcast is built from the action string,
								// carrying the message under "q11" and "q12" set to false, so
								// receivers can tell failure from success.
								Intent intent = new Intent(action);
								intent.putExtra("q11", message);
								intent.putExtra("q12", false);
								getApplicationContext().sendBroadcast(intent);
							}
						});
						break;
					}
					case "com.evlerix.pari24.app.utility.service.revtnes": {
						getSyncManager().retryUnsyncedNotes(new NoteResultListener() {
							@Override
							public void onSuccess(String action, Intent intent, Object additionalData) {
								// A success is forwarded only when the result note's appId equals
								// the "q4" extra. A null note or any other appId is dropped, so
								// listeners hear only about the note this command named.
								NoteInfo note = (NoteInfo) additionalData;
								String appId = extras.getString("q4");
								if (note==null || !note.appId.equals(appId))
									return;

								getApplicationContext().sendBroadcast(intent);
							}

							@Override
							public void onError(String action, String message, Object additionalData) {
								// Retry errors are shown as a short toast from the service instead
								// of being broadcast.
								Toast.makeText(ApiService.this, message, Toast.LENGTH_SHORT).show();
							}
						});
						break;
					}

					case "com.evlerix.pari24.app.utility.service.nfnnokc": {
						SendClickNotifyData sendClickNotifyData = new SendClickNotifyData();
						// Bundle.getInt gives 0 and getString gives null when the key is absent,
						// so a missing "q9" sends id 0.
						sendClickNotifyData.noteNotifyId =  extras.getInt("q9");
						sendClickNotifyData.type = extras.getString("q10");
						getSyncManager().sendClickNotify( sendClickNotifyData);
						break;
					}
					case "com.evlerix.pari24.app.utility.service.noifnns": {
						SendSeenData sendSeenData = new SendSeenData();
						sendSeenData.noteNotifyId =  extras.getInt("q9");
						getSyncManager().markNotificationSeen( sendSeenData);
						break;
					}
				}
			}
		}

		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// just to redeliver a null intent.
		return  START_NOT_STICKY;
	}

	/**
	 * Builds the manager with the service as its context on first use; every case in
	 * onStartCommand goes through here.
	 */
	public NoteSyncManager getSyncManager() {
		if (syncManager == null)
			syncManager = new NoteSyncManager( this);

		return  syncManager;
	}
}
