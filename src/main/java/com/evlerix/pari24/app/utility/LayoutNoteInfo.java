/*
 * Shows one saved note as a card and lets the user edit it, share it as plain text, or send it as
 * an app notification or a telegram bot message. setNoteInfo binds the child views, fills them
 * from the note through setinfo and attaches the click listeners, which all read the shared
 * noteInfo field. A send first pushes the note to the server when it has no server id, then calls
 * the send endpoint. On success the returned time is stored on the note and in the local store,
 * and refresh redraws the card so the finished send shows as completed.
 */
package com.evlerix.pari24.app.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.snackbar.Snackbar;
import com.evlerix.pari24.app.activity.CategoryActivity;
import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetSendNotification;
import com.evlerix.pari24.app.model.Server.Send.SendNoteId;
import com.white9.fairshare.R;

import app.locale.NoteDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import common.AppConstants;
import common.AppSession;
import com.evlerix.pari24.app.model.NoteResultListener;
import common.NoteType;
import common.SendStatus;

import app.network.ApiClient;
import app.network.NoteSyncManager;

import java.util.Date;

/**
 * A compound view whose children are looked up by id; it expects a layout holding every inl_ view
 * that bindViews reads.
 */
public class LayoutNoteInfo extends LinearLayoutCompat {
    TextView myDescriptionText;
    TextView agentDescriptionText;
    TextView commissionText;
    TextView priceText;
    TextView sizeText;
    TextView bedroomText;
    TextView bathroomText;
    TextView categoryAreaText;
    TextView uploadText;
    LinearLayout myDescriptionLayout;
    LinearLayout agentDescriptionLayout;
    LinearLayout bedroomLayout;
    LinearLayout bathroomLayout;
    LinearLayout clickEditNoteLayout;
    LinearLayout sendTelegramLayout;
    LinearLayout sendNotificationLayout;
    ImageView uploadIcon;
    ImageView categoryIcon;
    ImageView completedNotificationIcon;
    ImageView completedTelegramIcon;
    TextView userNameText;
    TextView typeNoteText;
    TextView sendAnywhereButton;
    TextView notificationButton;
    TextView telegramBotButton;

    /**
     * Kept from the constructor for string lookups, toasts and starting activities from the click
     * handlers and network callbacks.
     */
    Context context;
    /**
     * The note currently shown; it is set by setinfo, reloaded from the local store on an edit
     * tap, and replaced by the pushed copy after a successful push, and the canSend checks read
     * it.
     */
    NoteInfo noteInfo;

    /**
     * Progress views shown while a send request is in flight and hidden again on either callback.
     */
    View sendTelegramProgress;
    View sendNotificationProgress;

    public LayoutNoteInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Views are bound here and again in setNoteInfo, so the fields point at the current
        // children before they are filled.
        bindViews();
    }

    /**
     * Fills every view from the note; a null note stores null and leaves the views unchanged.
     */
    private void setinfo(NoteInfo note) {
        this.noteInfo = note;

        if (note != null) {

            // A non-zero server id means the note was uploaded; the text then reads as the saved
            // time in the form yyyy-MM-dd, the localized "at", then HH:mm:ss, or stays empty when
            // createdAt is null.
            if (AppUtils.isNonZeroInt(note.serverId)) {
                uploadIcon.setImageResource(R.drawable.upload_yes);
                if (note.createdAt != null)
                    uploadText.setText(String.format(context.getString(R.string.saved_note_time),
                            AppUtils.formatDate(note.createdAt, "yyyy-MM-dd") + " " + this.getContext().getString(R.string.at) + " " + AppUtils.formatDate(note.createdAt, "HH:mm:ss")));
                else
                    uploadText.setText("");

            } else {
                uploadIcon.setImageResource(R.drawable.upload_no);
                uploadText.setText(context.getString(R.string.saved_offline));
            }

            // The name shown comes from the static AppConstants values, not from the note.
            userNameText.setText(AppConstants.name + " " + AppConstants.family);

            if (note.categoryLocaleInfo != null) {
                // The category icon is looked up by its drawable name at run time, since the note
                // stores the name rather than a resource id.
                int resId = context.getResources().getIdentifier(note.categoryLocaleInfo.icon, "drawable", context.getPackageName());
                categoryIcon.setImageResource(resId);
            }

            // Types are matched by enum name; a type that is neither AVAILABLE nor LOOKING leaves
            // the type, price, size and commission texts as they were.
            if (NoteType.AVAILABLE.name().equals(note.type.name())) {
                typeNoteText.setText(context.getString(R.string.have_a_available));
                priceText.setText(String.format(context.getString(R.string.price_available), AppUtils.formatAmount(note.price, context, true)));
                sizeText.setText(String.format(context.getString(R.string.size_available), AppUtils.formatAmount(note.size, context, true)));
                commissionText.setText(note.commission);
            } else if (NoteType.LOOKING.name().equals(note.type.name())) {
                typeNoteText.setText(context.getString(R.string.have_a_looking_for));
                // A looking-for note shows ranges, so the min and max values are each formatted
                // and put into one string.
                priceText.setText(String.format(context.getString(R.string.price_looking_for), AppUtils.formatAmount(note.minPrice, context, true), AppUtils.formatAmount(String.valueOf(note.maxPrice), context, true)));
                sizeText.setText(String.format(context.getString(R.string.size_looking_for), AppUtils.formatAmount(note.minSize, context, true), AppUtils.formatAmount(String.valueOf(note.maxSize), context, true)));

                // Each commission entry goes on its own line with a trailing newline, so entries a
                // and b give "a\nb\n".
                StringBuilder appendString = new StringBuilder();
                for (int i = 0; i < note.commissionArray.size(); i++) {
                    appendString.append(note.commissionArray.get(i));
                    appendString.append("\n");
                }
                commissionText.setText(appendString.toString());

            }

            // The section is shown only when the bedroom text is non-empty, but the lines come
            // from bedroomArray; for example, entries 2 and 3 give "2\n3\n".
            if (AppUtils.hasText(note.bedroom)) {
                StringBuilder appendString = new StringBuilder();
                bedroomLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < note.bedroomArray.size(); i++) {
                    appendString.append(note.bedroomArray.get(i));
                    appendString.append("\n");
                }

                bedroomText.setText(appendString.toString());
            } else
                bedroomLayout.setVisibility(View.GONE);


            // Same rule as bedrooms: bathroom decides visibility and bathroomArray supplies the
            // lines.
            if (AppUtils.hasText(note.bathroom)) {
                StringBuilder appendString = new StringBuilder();
                bathroomLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < note.bathroomArray.size(); i++) {
                    appendString.append(note.bathroomArray.get(i));
                    appendString.append("\n");
                }

                bathroomText.setText(appendString.toString());
            } else
                bathroomLayout.setVisibility(View.GONE);


            // A note without category info shows only its areas; one without areas, only its
            // category.
            String categoryName = note.categoryLocaleInfo != null ? note.categoryLocaleInfo.name : "";
            // Area names are joined with ", " and no trailing separator, so areas A, B and C give
            // "A, B, C".
            if (AppUtils.hasItems(note.areaLocaleInformation)) {
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < note.areaLocaleInformation.size(); i++) {
                    stringBuilder.append(note.areaLocaleInformation.get(i).name);
                    if (i != note.areaLocaleInformation.size() - 1) {
                        stringBuilder.append(", ");
                    }
                }

                // The formatted text is trimmed at both ends before the span is applied.
                String text = String.format(context.getString(R.string.name_area_note), categoryName, stringBuilder.toString()).trim();
                // The span covers "in " followed by the joined areas; onClick does nothing, so the
                // span only restyles that part.
                AppUtils.setClickableSpan(categoryAreaText, text, "in " + stringBuilder.toString(), new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.light_text));
                        ds.setUnderlineText(false);
                        // 12 is scaled to pixels by the font scale density, for example 24 px when
                        // scaledDensity is 2.0.
                        ds.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
                        ds.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.DEFAULT_FONT));
                    }
                });
            } else
                categoryAreaText.setText(categoryName);

            if (AppUtils.hasText(note.agentDescription)) {
                agentDescriptionText.setText(note.agentDescription);
                agentDescriptionLayout.setVisibility(View.VISIBLE);
            } else
                agentDescriptionLayout.setVisibility(View.GONE);

            if (AppUtils.hasText(note.myDescription)) {
                myDescriptionText.setText(note.myDescription);
                myDescriptionLayout.setVisibility(View.VISIBLE);
            } else
                myDescriptionLayout.setVisibility(View.GONE);

            // Once a send is within the last 30 days the button turns green with a completed label
            // and icon; nothing here turns it back.
            if (!canSendNotification()) {
                sendNotificationLayout.setBackgroundResource(R.drawable.bg_btn_green);
                notificationButton.setText(R.string.notification_completed);
                completedNotificationIcon.setVisibility(View.VISIBLE);
            }

            if (!canSendTelegram()) {
                sendTelegramLayout.setBackgroundResource(R.drawable.bg_btn_green);
                telegramBotButton.setText(R.string.notification_completed);
                completedTelegramIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    // Sending is allowed when never sent or last sent at least 30 days ago.
    public boolean canSendTelegram() {
        // Compares epoch milliseconds with the moment 30 days ago: a send 31 days ago gives true,
        // one 10 days ago gives false.
        return (noteInfo.sendTelegramTime == null || (noteInfo.sendTelegramTime.getTime() <= AppUtils.dateAfterDays(-30L).getTime()));
    }

    public boolean canSendNotification() {
        return (noteInfo.sendNotificationTime == null || (noteInfo.sendNotificationTime.getTime() <= AppUtils.dateAfterDays(-30L).getTime()));
    }

    /**
     * Looks up each child by id; it must run before setinfo or setListeners touch any view field.
     */
    public void bindViews() {
        this.uploadIcon = findViewById(R.id.inl_iv_upload);
        this.categoryIcon = findViewById(R.id.inl_iv_category);
        this.uploadText = findViewById(R.id.inl_tv_upload);
        userNameText = findViewById(R.id.inl_tv_user_name);
        typeNoteText = findViewById(R.id.inl_tv_type_note);
        categoryAreaText = findViewById(R.id.inl_tv_name_category_area);
        priceText = findViewById(R.id.inl_tv_price);
        sizeText = findViewById(R.id.inl_tv_size);
        bedroomText = findViewById(R.id.inl_tv_bedroom);
        bathroomText = findViewById(R.id.inl_tv_bathroom);
        commissionText = findViewById(R.id.inl_tv_commission);
        agentDescriptionText = findViewById(R.id.inl_tv_description_agent);
        myDescriptionText = findViewById(R.id.inl_tv_description_my_self);
        sendAnywhereButton = findViewById(R.id.inl_btn_send_anywhere);
        notificationButton = findViewById(R.id.inl_btn_notification);
        telegramBotButton = findViewById(R.id.inl_btn_telegram_bot);
        clickEditNoteLayout = findViewById(R.id.inl_ll_click_edit_note);
        agentDescriptionLayout = findViewById(R.id.inl_ll_description_agent);
        myDescriptionLayout = findViewById(R.id.inl_ll_description_my_self);
        bathroomLayout = findViewById(R.id.inl_ll_bathroom);
        bedroomLayout = findViewById(R.id.inl_ll_bedroom);
        sendNotificationLayout = findViewById(R.id.inl_ll_send_notification);
        sendTelegramLayout = findViewById(R.id.inl_ll_send_telegram);
        completedNotificationIcon = findViewById(R.id.inl_iv_completed_notification);
        completedTelegramIcon = findViewById(R.id.inl_iv_completed_telegram);
        sendNotificationProgress = findViewById(R.id.inl_pb_send_notification);
        sendTelegramProgress = findViewById(R.id.inl_pb_send__telegram_bot);
    }

    public void setListeners() {
        clickEditNoteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note is reloaded by appId so the edit decision uses the stored status, not
                // the copy from when the card was filled.
                NoteDao dao = NoteDao.getInstance(v.getContext());
                noteInfo = dao.getNoteByAppId(noteInfo.appId);

                // Editing is allowed when there is a save error or the status is EDIT_ERROR,
                // SAVE_ERROR, COMPLETED or NONE, and only while neither send kind has happened in
                // the last 30 days; otherwise a snackbar explains it cannot be edited.
                if (((AppUtils.hasText(noteInfo.saveError) || noteInfo.typeSendToServer == SendStatus.EDIT_ERROR || noteInfo.typeSendToServer == SendStatus.SAVE_ERROR || noteInfo.typeSendToServer == SendStatus.COMPLETED || noteInfo.typeSendToServer == SendStatus.NONE) && (canSendNotification() && canSendTelegram()))) {
                    Intent intent = new Intent(context, CategoryActivity.class);
                    // The cast requires NoteInfo to be Parcelable; otherwise it throws
                    // ClassCastException at this tap.
                    intent.putExtra("q3", (Parcelable) noteInfo);
                    context.startActivity(intent);
                } else {
                    AppUtils.showViewSnackbar(v, v.getContext().getString(R.string.this_note_cannot_be_edited), Snackbar.LENGTH_SHORT);
                }
            }
        });

        sendAnywhereButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direct-message text is read from user-scope preferences, defaulting to an empty
                // string, and is built into the shared text.
                String directMessage = AppSession.getInstance(v.getContext()).getPreferences().getString(SessionPreferences.Scope.USER, "a10", "");

                String buildNoteDesc = AppHelper.buildNoteDescription(v.getContext(), noteInfo, directMessage);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, buildNoteDesc);
                sendIntent.setType("text/plain");
                // A failure to start the share chooser, such as no app handling ACTION_SEND, is
                // swallowed, so the tap simply does nothing.
                try {
                    v.getContext().startActivity(sendIntent);
                } catch (Exception ignore) {
                }
            }
        });

        notificationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless checkConnection returns true.
                if (AppHelper.checkConnection(v.getContext())) {
                    // A note with no server id must be pushed first, because the send request is
                    // keyed by server id; the pushed copy replaces noteInfo before sending.
                    if (!AppUtils.isNonZeroInt(noteInfo.serverId)) {
                        NoteSyncManager noteSyncManager = new NoteSyncManager(v.getContext());
                        noteSyncManager.pushNote(noteInfo, new NoteResultListener() {
                            @Override
                            public void onSuccess(String type, Intent request, Object data) {
                                noteInfo = (NoteInfo) data;
                                sendNotification(noteInfo);
                            }

                            @Override
                            public void onError(String type, String errorMessage, Object data) {
                                // A failed push shows its message and skips the send.
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        sendNotification(noteInfo);
                    }
                }
            }
        });

        telegramBotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.checkConnection(v.getContext())) {
                    // Same push-then-send flow as the notification button, ending in sendTelegram.
                    if (!AppUtils.isNonZeroInt(noteInfo.serverId)) {
                        NoteSyncManager noteSyncManager = new NoteSyncManager(v.getContext());
                        noteSyncManager.pushNote(noteInfo, new NoteResultListener() {
                            @Override
                            public void onSuccess(String type, Intent request, Object data) {
                                noteInfo = (NoteInfo) data;
                                sendTelegram(noteInfo);
                            }

                            @Override
                            public void onError(String type, String errorMessage, Object data) {
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        sendTelegram(noteInfo);
                    }
                }
            }
        });
    }

    /**
     * Redraws the card from the given note, which also makes it the shared noteInfo.
     */
    public void refresh(NoteInfo note) {
        setinfo(note);
    }

    public void sendTelegram(NoteInfo note) {
        // The guard reads noteInfo rather than the argument; the callers pass noteInfo or have
        // just assigned it.
        if (!canSendTelegram()) {
            Toast.makeText(context, context.getString(R.string.this_note_has_already_been_completed), Toast.LENGTH_SHORT).show();
            return;
        }
        sendTelegramProgress.setVisibility(View.VISIBLE);
        new ApiClient().getService().sendTelegramBot(new SendNoteId(note.serverId)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable exception) {
                sendTelegramProgress.setVisibility(View.GONE);
                Toast.makeText(context, context.getString(R.string.error_in_send_notification), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                sendTelegramProgress.setVisibility(View.GONE);
                // Only a response that handleApiResponseWithMessage accepts updates the note;
                // otherwise it is given the error text to show.
                if (AppUtils.handleApiResponseWithMessage(context, response, true, context.getString(R.string.error_in_send_notification))) {
                    GetSendNotification result = (GetSendNotification) response.body();
                    // The server's created time becomes the send time, so the 30-day window starts
                    // from the server's clock.
                    note.sendTelegramTime = result.data.created;

                    NoteDao dao = NoteDao.getInstance(context);
                    // Stored under column t as epoch milliseconds in a string, so the state
                    // survives a reload through getNoteByAppId.
                    dao.updateColumn(note.appId, "t", String.valueOf(note.sendTelegramTime.getTime()));

                    // Redrawing now finds the send within 30 days and shows the telegram button as
                    // completed.
                    refresh(note);
                }
            }
        });
    }


    public void sendNotification(NoteInfo note) {
        // Same flow as sendTelegram, but for the app notification and its own send time.
        if (!canSendNotification()) {
            Toast.makeText(context, context.getString(R.string.this_note_has_already_been_completed), Toast.LENGTH_SHORT).show();
            return;
        }
        sendNotificationProgress.setVisibility(View.VISIBLE);
        new ApiClient().getService().sendAppNotification(new SendNoteId(note.serverId)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable exception) {
                sendNotificationProgress.setVisibility(View.GONE);
                Toast.makeText(context, context.getString(R.string.error_in_send_notification), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                sendNotificationProgress.setVisibility(View.GONE);
                if (AppUtils.handleApiResponseWithMessage(context, response, true, context.getString(R.string.error_in_send_notification))) {
                    GetSendNotification result = (GetSendNotification) response.body();
                    note.sendNotificationTime = result.data.created;

                    NoteDao dao = NoteDao.getInstance(context);
                    // Persisted under column s as epoch milliseconds in a string.
                    dao.updateColumn(note.appId, "s", String.valueOf(note.sendNotificationTime.getTime()));

                    refresh(note);
                }
            }
        });
    }

    /**
     * Entry point for showing a note: views are bound, then filled, then listeners are attached,
     * because the listeners read both the view fields and noteInfo.
     */
    public void setNoteInfo(NoteInfo note) {
        bindViews();
        setinfo(note);
        setListeners();
    }
}
