package com.evlerix.pari24.app.model;

import android.content.Intent;

/**
 * Result of one of NoteSyncManager's note calls, under the action string of that call.
 */
public interface NoteResultListener {
    void onSuccess(String action, Intent intent, Object additionalData);

    void onError(String action, String message, Object additionalData);
}
