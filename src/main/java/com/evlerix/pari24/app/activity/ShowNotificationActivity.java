/*
 * Shows one notification, passed under extra "q5", with actions on its owner: dial, WhatsApp, open
 * the user's own note, block, unblock, and add or edit a recall text. Dialing and WhatsApp also
 * start a background report through ApiService. Block, unblock and recall requests run through
 * Retrofit. Their callbacks in this package read and write notif and the views directly, through
 * package-private fields. On back, the possibly changed notif and its list position are returned
 * to HomePageActivity or AllNotifActivity.
 */
package com.evlerix.pari24.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerix.pari24.app.api.ApiService;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.NotifInfo;
import com.evlerix.pari24.app.model.Server.Send.SendBlock;
import com.evlerix.pari24.app.model.Server.Send.SendRecall;
import com.evlerix.pari24.app.model.Server.Send.SendUnBlock;
import com.evlerix.pari24.app.utility.AppHelper;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import ui.BaseActivity;
import app.locale.NoteDao;
import app.network.ApiClient;

public class ShowNotificationActivity extends BaseActivity {
    /**
     * Shared with the request callbacks, which set block and recall on it; a null value makes
     * renderNotif finish the screen.
     */
    NotifInfo notif = new NotifInfo();

    LinearLayout deletedNotifLayout;
    LinearLayout callAgentLayout, whatsAppLayout;
    LinearLayout myNoteLayout;
    LinearLayout blockAgentLayout, unblockAgentLayout;
    TextView blockAgentText;
    TextView unblockButton;
    LinearLayout addEditRecallLayout;
    TextView recallTitleText, recallDescriptionText, recallButton;
    /**
     * Read from "q6" and handed back unchanged in the back result.
     */
    int listPosition = 0;
    /**
     * Stays empty until renderNotif finds an owner, so the block dialog title formats with "" when
     * there is none.
     */
    String agentName = "";
    /**
     * From "q13". It picks which activity class the back result intent names.
     */
    boolean fromHome = false;

    private void bindViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without "q5" gives a null notif, and renderNotif then finishes the
            // activity.
            notif = (NotifInfo) bundle.getSerializable("q5");
            listPosition = bundle.getInt("q6", 0);
            fromHome = bundle.getBoolean("q13", false);
        }

        deletedNotifLayout = findViewById(R.id.nsha_ll_deleted_notif);

        callAgentLayout = findViewById(R.id.nsha_ll_call_agent);
        whatsAppLayout = findViewById(R.id.nsha_ll_send_whats_app_message);
        myNoteLayout = findViewById(R.id.nsha_ll_my_note);

        blockAgentLayout = findViewById(R.id.nsha_ll_block_agent);
        blockAgentText = findViewById(R.id.nsha_tv_block_agent);
        unblockAgentLayout = findViewById(R.id.nsha_ll_unblock_agent);
        unblockButton = findViewById(R.id.nsha_btn_unblock_agent);
        recallTitleText = findViewById(R.id.nsha_title_recall);
        recallDescriptionText = findViewById(R.id.nsha_description_recall);
        recallButton = findViewById(R.id.nsha_btn_add_or_edit_recall);
        addEditRecallLayout = findViewById(R.id.nsha_ll_add_edit_recall);

        // Must come after every findViewById above, since it writes into those views.
        renderNotif();

    }


    private void setClickListeners() {
        callAgentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No call without an owner, when deleted is unknown (null), or when toBooleanValue
                // marks it deleted.
                if (notif == null || notif.owner == null || notif.deleted == null || AppUtils.toBooleanValue(notif.deleted))
                    return;

                AppUtils.dialPhone(ShowNotificationActivity.this, notif.owner.mobile);
                // report the call action to the server in the background
                Intent serviceIntent = new Intent(getApplicationContext(), ApiService.class);
                // The action and extras tell ApiService which notification was acted on ("q9") and
                // through which channel ("q10").
                serviceIntent.setAction("com.evlerix.pari24.app.utility.service.nfnnokc");
                serviceIntent.putExtra("q9", notif.noteNotifyId);
                serviceIntent.putExtra("q10", "CALL");

                AppUtils.startBackgroundService(getApplicationContext(), serviceIntent);
            }
        });

        whatsAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notif == null || notif.owner == null || notif.deleted == null || AppUtils.toBooleanValue(notif.deleted))
                    return;

                // Same guard and background report as the call row, with the WHATSAPP channel.
                AppUtils.openLink(ShowNotificationActivity.this, notif.owner.mobile, AppUtils.LinkType.WHATSAPP, null, null);
                Intent serviceIntent = new Intent(getApplicationContext(), ApiService.class);
                serviceIntent.setAction("com.evlerix.pari24.app.utility.service.nfnnokc");
                serviceIntent.putExtra("q9", notif.noteNotifyId);
                serviceIntent.putExtra("q10", "WHATSAPP");
                AppUtils.startBackgroundService(getApplicationContext(), serviceIntent);
            }

        });

        myNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the user's own note locally by its server id; if no local copy exists,
                // the tap does nothing.
                NoteDao noteDao = NoteDao.getInstance(ShowNotificationActivity.this);
                NoteInfo note = new NoteInfo();
                note = noteDao.getNoteByServerId(notif.myNote);
                if (note != null) {
                    Intent intent = new Intent(ShowNotificationActivity.this, SaveNoteActivity.class);
                    // Passes the note under "q3", the key SaveNoteActivity reads.
                    intent.putExtra("q3", (Parcelable) note);
                    startActivity(intent);
                }
            }
        });


        blockAgentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an owner there is nobody to block, as the confirm below also checks.
                if (notif == null || notif.owner == null)
                    return;
                // The title uses the full agent name and the confirm label uses only the owner's
                // family name. "blocked_dg" is passed as it stands.
                AppHelper.BlockAgentDialog b = new AppHelper.BlockAgentDialog(ShowNotificationActivity.this,
                        String.format(ShowNotificationActivity.this.getString(R.string.are_you_sure_about_bloking_), agentName),
                        ShowNotificationActivity.this.getString(R.string.description_block), ShowNotificationActivity.this.getString(R.string.no),
                        String.format(ShowNotificationActivity.this.getString(R.string.yes_block_), notif.owner.family), "blocked_dg");
                b.setSecondaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An already blocked notif is ignored. The request is queued before the
                        // dialog is dismissed, and BlockRequestCallback shows the outcome.
                        if (notif == null || notif.block || notif.owner == null)
                            return;

                        SendBlock block = new SendBlock();
                        block.blockedId = notif.owner.userId;
                        sendBlock(block);
                        b.dialog.dismiss();
                    }

                });
            }
        });

        unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unblock sends only while notif.block is true.
                if (notif == null || !notif.block || notif.owner == null)
                    return;

                SendUnBlock block = new SendUnBlock();
                block.unblockId = notif.owner.userId;
                sendUnblock(block);
            }
        });


        addEditRecallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current recall text; its confirm button builds and sends
                // the request.
                AppHelper.RecallDialog b = new AppHelper.RecallDialog(ShowNotificationActivity.this, notif.recall);
                b.setSecondaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SendRecall recall = new SendRecall();
                        recall.notifyId = notif.serverId;
                        recall.noteNotifyId = notif.noteNotifyId;

                        // Shown before the reply arrives. RecallRequestCallback then fills it, or
                        // empties it when the server returns no text.
                        recallDescriptionText.setVisibility(View.VISIBLE);
                        // Trimmed. An empty input is still sent, which lets the server clear the
                        // recall.
                        recall.recallText = b.descriptionInput.getText().toString().trim();
                        sendRecall(recall);
                        b.dialog.dismiss();
                    }
                });

            }
        });

    }

    private void renderNotif() {
        if (notif != null) {
            // The deleted banner shows only when both checks on deleted hold; any other value
            // hides it.
            if (AppUtils.isNonZeroInt(notif.deleted) && AppUtils.toBooleanValue(notif.deleted)) {
                deletedNotifLayout.setVisibility(View.VISIBLE);
            } else {
                deletedNotifLayout.setVisibility(View.GONE);
            }

            if (notif.owner != null) {
                agentName = notif.owner.name + " " + notif.owner.family;
                blockAgentText.setText(String.format(getString(R.string.block_), agentName));
                recallTitleText.setText(String.format(getString(R.string.title_recall_notification), agentName));

            }

            // block is unboxed here; the callbacks keep it TRUE or FALSE.
            if (notif.block) {
                unblockAgentLayout.setVisibility(View.VISIBLE);
            } else {
                unblockAgentLayout.setVisibility(View.GONE);
            }

            // hasText decides between showing the text with an edit label or hiding it with a
            // new-recall label.
            if (AppUtils.hasText(notif.recall)) {
                recallDescriptionText.setVisibility(View.VISIBLE);
                recallDescriptionText.setText(notif.recall);
                recallButton.setText(getString(R.string.edit));
            } else {
                recallDescriptionText.setVisibility(View.GONE);
                recallButton.setText(getString(R.string.new_recall));
            }

        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The intent is result data only. setResult must come before super.onBackPressed, which
        // finishes the activity.
        Intent intent = fromHome ? new Intent(this, HomePageActivity.class) : new Intent(this, AllNotifActivity.class);
        // Carries back notif with any block or recall changes the callbacks made, so the caller
        // can update row listPosition.
        intent.putExtra("q5", (Parcelable) notif);
        intent.putExtra("q6", listPosition);

        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notification);
        setupProgress();
        setToolbarTitle(getString(R.string.notification));
        bindViews();
        setClickListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each send shows progress and queues the call with a new ApiClient. Retry callbacks call
     * these same methods with the original body, so a retry repeats the exact request.
     */
    public void sendBlock(SendBlock block) {
        progressHelper.showProgress();
        new ApiClient().getService().block(block).enqueue(new BlockRequestCallback(this, block));
    }

    public void sendUnblock(SendUnBlock block) {
        progressHelper.showProgress();
        new ApiClient().getService().unblock(block).enqueue(new UnblockRequestCallback(this, block));
    }

    public void sendRecall(SendRecall recall) {
        progressHelper.showProgress();
        new ApiClient().getService().saveRecallText(recall).enqueue(new RecallRequestCallback(this, recall));
    }


}
