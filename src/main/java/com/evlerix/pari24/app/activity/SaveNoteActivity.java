/*
 * Shows one note, passed under extra "q3", and closes with a result whose intent names the next
 * screen: AvailableActivity for AVAILABLE notes, LookingForActivity for any other type. The
 * new-note row returns RESULT_OK and the show-my-note row returns 1002; back returns RESULT_OK
 * while the note is still held. A broadcast receiver, registered once in onResume and removed in
 * onDestroy, refreshes the displayed note when an update arrives.
 */
package com.evlerix.pari24.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.utility.LayoutNoteInfo;
import com.white9.fairshare.R;

import ui.BaseActivity;
import common.NoteType;

public class SaveNoteActivity extends BaseActivity {
    /**
     * Replaced in bindViews when the intent has extras. A bundle without "q3" yields null, and
     * then neither taps nor back set a result.
     */
    NoteInfo note = new NoteInfo();
    public NoteUpdateReceiver noteReceiver;
    public LayoutNoteInfo noteView;

    LinearLayout newNoteLayout;
    LinearLayout showMyNoteLayout;

    private void bindViews() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            note = (NoteInfo) bundle.getSerializable("q3");
        }
        // Views must be found before renderNote, which writes into noteView.
        noteView=findViewById(R.id.inl_all);
        newNoteLayout = (LinearLayout) findViewById(R.id.nsa_ll_new_note);
        showMyNoteLayout = findViewById(R.id.nsa_ll_show_my_note);
        renderNote();
    }

    private void setClickListeners() {
        newNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap before the screen is gone finds the note cleared and keeps the
                // first tap's result.
                if (note == null)
                    return;
                // The choice compares enum names. An AVAILABLE note yields an AvailableActivity
                // intent; every other type yields LookingForActivity. The intent is only result
                // data and is not started here.
                Intent intent = NoteType.AVAILABLE.name().equals(note.type.name()) ?
                        new Intent(SaveNoteActivity.this, AvailableActivity.class) :
                        new Intent(SaveNoteActivity.this, LookingForActivity.class);
                note = null;
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Same flow as the new-note row, but with result code 1002 instead of RESULT_OK (-1), so
        // the caller can tell the two actions apart.
        showMyNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (note == null)
                    return;
                Intent intent = NoteType.AVAILABLE.name().equals(note.type.name()) ?
                        new Intent(SaveNoteActivity.this, AvailableActivity.class) :
                        new Intent(SaveNoteActivity.this, LookingForActivity.class);
                note = null;
                // separate result code for the "show my note" action
                setResult(1002, intent);
                finish();
            }
        });

    }

    private void renderNote() {
        noteView.setNoteInfo(note);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed(), which finishes the activity and
        // delivers it. After a tap on either action the note is cleared and its result stays.
        if (note != null)
            setResult(RESULT_OK, NoteType.AVAILABLE.name().equals(note.type.name()) ?
                new Intent(SaveNoteActivity.this, AvailableActivity.class) :
                new Intent(SaveNoteActivity.this, LookingForActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_note);
        // Nothing loads while this screen opens, so the progress that is set up here is hidden
        // again at the end of onCreate.
        setupProgress();
        bindViews();
        setClickListeners();
        progressHelper.hide();
    }

    @Override
    protected void onDestroy() {
        if (noteReceiver != null) {
            unregisterReceiver(noteReceiver);
            noteReceiver = null;
        }

        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // The null check stops each resume from registering another receiver. The single receiver
        // stays registered through pauses until onDestroy removes it.
        if (noteReceiver == null) {
            noteReceiver = new NoteUpdateReceiver();
            IntentFilter filter = new IntentFilter("com.evlerix.fairshare.pari24.imi24.rstens");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            ContextCompat.registerReceiver(this, noteReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }


    }

    // Refreshes the shown note when an updated one is broadcast
    public class NoteUpdateReceiver extends BroadcastReceiver {
        /**
         * Only the filtered action is handled, and a null note leaves the view as it is. The local
         * note shadows the field, so results still use the note the screen opened with.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            Bundle b = intent.getExtras();
            String action = intent.getAction();

            if (action.equals("com.evlerix.fairshare.pari24.imi24.rstens")) {
                NoteInfo note = (NoteInfo) b.getSerializable("q3");
                if (note != null) {
                   noteView.refresh(note);
                }
            }
        }
    }


}
