/*
 * Handles the server's reply to a note-delete request sent from NoteDetailActivity. A network
 * failure offers a retry dialog that resends the same request. An accepted response marks the note
 * deleted in the local store.
 */
package com.evlerix.pari24.app.activity;

import com.evlerix.pari24.app.model.Server.Send.SendDeleteNote;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import app.locale.NoteDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteNoteCallback implements Callback {
  final NoteDetailActivity activity;
  final SendDeleteNote request;

  DeleteNoteCallback(NoteDetailActivity activity, SendDeleteNote request) {
    this.activity = activity;
    this.request = request;
  }

  @Override
  public void onFailure(Call call, Throwable t) {
    // The retry dialog appears only when hiding the progress indicator returns true.
    if (activity.progressHelper.hide()) {
      AppUtils.showRetryDialog(
          activity,
          activity.getString(R.string.error_connecting_to_server),
          new RetryDeleteListener(this)
      );
    }
  }

  @Override
  public void onResponse(Call call, Response response) {
    if (AppUtils.handleApiResponse(activity.progressHelper, response)) {
      NoteDao.getInstance(activity).markDeleted(activity.note.appId);
    }
  }
}
