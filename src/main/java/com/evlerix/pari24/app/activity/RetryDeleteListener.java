/*
 * Resends the stored delete request when the user confirms the retry dialog; cancelling does
 * nothing.
 */
package com.evlerix.pari24.app.activity;

import common.ConfirmCallback;

class RetryDeleteListener implements ConfirmCallback {
  final DeleteNoteCallback callback;

  RetryDeleteListener(DeleteNoteCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onConfirm() {
    callback.activity.deleteNoteOnServer(callback.request);
  }

  @Override
  public void cancel() {   }
}
