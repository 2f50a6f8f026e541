/*
 * Shows one note passed in the launch intent, loads its matching notifications from the server
 * into a horizontal list, and lets the user delete the note or open the full match list. Deletion
 * asks for confirmation, then either sends the request to the server, whose reply
 * DeleteNoteCallback handles, or removes a local-only note directly. Either way it finishes at
 * once with the updated note in the result. The caller always gets the note and its list position
 * back, and the result code marks whether it came from the home page and, there, whether the note
 * was deleted. Tapping a match opens it for result, and the returned item replaces the one at its
 * position.
 */
package com.evlerix.pari24.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.evlerix.pari24.app.api.ApiService;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetMatchesList;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import com.evlerix.pari24.app.model.Server.Send.SendDeleteNote;
import com.evlerix.pari24.app.model.Server.Send.SendMatchList;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.LayoutNoteInfo;
import com.white9.fairshare.R;

import app.adapters.NotificationAdapter;

import app.locale.NoteDao;

import app.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.BaseActivity;

import java.util.ArrayList;

public class NoteDetailActivity extends BaseActivity {

    public LayoutNoteInfo noteInfoView;
    /**
     * Position of this note in the caller's list, handed back unchanged in every result.
     */
    int listPosition;
    /**
     * Starts as an empty NoteInfo and is replaced by the q3 extra when the intent has extras.
     */
    NoteInfo note = new NoteInfo();
    /**
     * Selects the result codes: 1001 on back and 1003 on delete when true, and RESULT_OK for both
     * when false.
     */
    boolean fromHomePage;
    LinearLayout allMatchesLayout;
    LinearLayout showAllMatchesLayout;
    LinearLayout deleteNoteLayout;
    RecyclerView matchesList;

    /**
     * Backs the matches adapter; the launcher below writes updated items into it by position.
     */
    private ArrayList matchNotifications = new ArrayList();
    /**
     * Registered as a field initializer so it exists before onCreate; it receives results from
     * ShowNotificationActivity.
     */
    ActivityResultLauncher<Intent> notificationResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                                Bundle data = result.getData().getExtras();
                                if (data != null) {
                                    // The position sent out under q6 comes back under q6,
                                    // defaulting to 0. For example, tapping the third match sends
                                    // 2, and the returned item replaces index 2 in both the list
                                    // and the adapter.
                                    int index = data.getInt("q6", 0);
                                    NotifInfo updated = (NotifInfo)
                                            data.getSerializable("q5");
                                    matchNotifications.set(index, updated);
                                    ((NotificationAdapter) matchesList.getAdapter()).updateItem(index, updated);
                                }
                            }
                        }
                    }
            );

    private void readExtrasAndBindViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            note = (NoteInfo) extras.getSerializable("q3");
            listPosition = extras.getInt("q8", 0);
            fromHomePage = extras.getBoolean("q13", false);
        }

        noteInfoView = findViewById(R.id.inl_all);
        allMatchesLayout = findViewById(R.id.dna_ll_all_matches);
        showAllMatchesLayout = findViewById(R.id.dna_ll_show_all_matches);
        deleteNoteLayout = findViewById(R.id.dna_ll_delete_note);
        matchesList = findViewById(R.id.dna_rv_matches_list);

        // The matches section stays hidden until a non-empty match list arrives.
        allMatchesLayout.setVisibility(View.GONE);
        // Starts the match request here, before onCreate sets the adapter. Retrofit on Android
        // delivers callbacks on the main thread, so the reply cannot be handled before onCreate
        // finishes and the adapter exists.
        bindNoteInfo();
    }

    private void setButtonListeners() {
        deleteNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A note already flagged deleted only gets a toast, and no confirmation dialog is
                // shown.
                if (AppUtils.toBooleanValue(note.deleted)) {
                    Toast.makeText(NoteDetailActivity.this,
                            getString(R.string.the_note_has_been_deleted), Toast.LENGTH_SHORT).show();
                } else {
                    AppHelper.BlockAgentDialog confirmDialog =
                            new AppHelper.BlockAgentDialog(
                                    NoteDetailActivity.this,
                                    getString(R.string.are_you_sure_to_delete_the_note),
                                    null,
                                    getString(R.string.no),
                                    getString(R.string.delete),
                                    "delete"
                            );
                    confirmDialog.setSecondaryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Notes known to the server are deleted there, local-only notes are removed directly
                            if (AppUtils.isNonZeroInt(note.serverId)) {
                                SendDeleteNote payload = new SendDeleteNote();
                                payload.serverId = note.serverId;
                                deleteNoteOnServer(payload);
                            } else {
                                NoteDao.getInstance(NoteDetailActivity.this).deleteNote(note.appId);
                                Toast.makeText(NoteDetailActivity.this,
                                        getString(R.string.the_note_was_deleted), Toast.LENGTH_SHORT).show();
                            }
                            // Runs right after the delete request is queued or the local delete is
                            // done, without waiting for the server reply. The note is flagged
                            // deleted and handed back so the caller can update its list.
                            confirmDialog.dialog.dismiss();
                            note.deleted = 1;
                            Intent resultIntent;
                            if (fromHomePage) {
                                resultIntent = new Intent(NoteDetailActivity.this, HomePageActivity.class);
                                resultIntent.putExtra("q3", (Parcelable) note);
                                resultIntent.putExtra("q8", listPosition);
                                // 1003 lets the home page tell a deletion apart from a plain back
                                // press, which returns 1001.
                                setResult(1003, resultIntent);
                            } else {
                                resultIntent = new Intent(NoteDetailActivity.this, AllNotifActivity.class);
                                resultIntent.putExtra("q3", (Parcelable) note);
                                resultIntent.putExtra("q8", listPosition);
                                // Here both delete and back return RESULT_OK, so the caller tells
                                // them apart by the note's deleted flag.
                                setResult(RESULT_OK, resultIntent);
                            }
                            finish();
                        }
                    });
                }
            }
        });

        showAllMatchesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NoteDetailActivity.this, AllMatchListActivity.class);
                // The full match list is keyed by the note's server id.
                intent.putExtra("q4", note.serverId);
                startActivity(intent);
            }
        });
    }

    private void bindNoteInfo() {
        noteInfoView.setNoteInfo(note);
        requestMatchList();
    }

    private void requestMatchList() {
        SendMatchList payload = new SendMatchList();
        payload.serverId = note.serverId;
        fetchMatchList(payload);
    }

    private void setupMatchesList() {
        configureMatchesRecycler();
    }

    private void configureMatchesRecycler() {
        // With no item animator, updateItem and replaceAll redraw rows without change animations.
        matchesList.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        matchesList.setLayoutManager(layoutManager);
        matchesList.setNestedScrollingEnabled(false);
        matchesList.setFocusable(false);
        matchesList.setAdapter(new NotificationAdapter(this, matchNotifications,
                new NotificationAdapter.OnNotificationClickListener() {
                    @Override
                    public void onNotificationSelected(NotifInfo item, int position) {
                        // Before the match is opened, ApiService is started with the match's
                        // noteNotifyId under q9.
                        Intent service = new Intent(getApplicationContext(), ApiService.class);
                        service.setAction("com.evlerix.pari24.app.utility.service.noifnns");
                        service.putExtra("q9", item.noteNotifyId);
                        AppUtils.startBackgroundService(getApplicationContext(), service);

                        Intent detailIntent = new Intent(NoteDetailActivity.this, ShowNotificationActivity.class);
                        // Item and position are sent for result so the launcher above can put the
                        // edited item back in the same slot.
                        detailIntent.putExtra("q5", (Parcelable) item);
                        detailIntent.putExtra("q6", position);
                        notificationResultLauncher.launch(detailIntent);
                    }
                }));
    }

    /**
     * Hands the note and position back on a plain back press, with 1001 for the home page and
     * RESULT_OK otherwise. setResult must come before super.onBackPressed, which finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        int resultCode;
        if (fromHomePage) {
            intent = new Intent(this, HomePageActivity.class);
            intent.putExtra("q3", (Parcelable) note);
            intent.putExtra("q8", listPosition);
            resultCode = 1001;
        } else {
            intent = new Intent(this, AllNotifActivity.class);
            intent.putExtra("q3", (Parcelable) note);
            intent.putExtra("q8", listPosition);
            resultCode = RESULT_OK;
        }
        setResult(resultCode, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        setupProgress();
        setToolbarTitle(getString(R.string.note_datail));

        // Order matters: views are bound here and must exist before the list is configured and the
        // listeners are attached.
        readExtrasAndBindViews();
        setupMatchesList();
        setButtonListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows progress and queues the delete. DeleteNoteCallback keeps the request so a retry
     * resends the same payload.
     */
    public void deleteNoteOnServer(SendDeleteNote request) {
        progressHelper.showProgress();
        new ApiClient().getService().deleteNote(request).enqueue(new DeleteNoteCallback(this, request));
    }

    /**
     * On failure, a snackbar shows only when progressHelper.hide() returns true. On success, a
     * notifyList with items makes the section visible and replaces the adapter contents; a list
     * without items hides the section.
     */
    public void fetchMatchList(SendMatchList payload) {
        new ApiClient().getService().getMatchList(payload).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (progressHelper.hide()) {
                    AppUtils.showActivitySnackbar(NoteDetailActivity.this,
                            getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (AppUtils.handleApiResponse(progressHelper, response)) {
                    if (AppUtils.hasItems(((GetMatchesList) response.body()).data.notifyList)) {
                        allMatchesLayout.setVisibility(View.VISIBLE);
                        ((NotificationAdapter) matchesList.getAdapter()).clear();
                        ((NotificationAdapter) matchesList.getAdapter())
                                .replaceAll(((GetMatchesList) response.body()).data.notifyList);
                    } else {
                        allMatchesLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
