/*
 * Lets the user pick which weekdays have notifications active and save that choice. Seven day
 * rows, Monday to Sunday, feed a vertical list. The server's stored active days are fetched and
 * applied to the adapter, and a default listing every day is used when none are stored. Each
 * change in the adapter rewrites the pending payload's activeDays string, and the save button
 * sends that payload through NoteSyncManager.
 */
package com.evlerix.pari24.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.App.NotificationSchedule;
import com.evlerix.pari24.app.model.Server.Get.GetActiveNotifyDays;
import com.evlerix.pari24.app.model.Server.Send.SendSaveNotifyDay;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import app.adapters.NotifyDaysAdapter;

import app.network.ApiClient;
import app.network.NoteSyncManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import common.ConfirmCallback;
import common.DayType;

import ui.BaseActivity;

import java.util.ArrayList;

public class NotificationScheduleActivity extends BaseActivity {
    RecyclerView daysList;
    TextView saveButton;
    /**
     * Holds the seven day rows in display order and is shared with the adapter.
     */
    private ArrayList scheduleItems = new ArrayList();
    /**
     * Payload sent on save; the adapter replaces its activeDays whenever the selection changes.
     */
    SendSaveNotifyDay pendingNotifyDays = new SendSaveNotifyDay();

    private void bindViews() {
        daysList = findViewById(R.id.sna_rv_notif_schedule);
        saveButton = findViewById(R.id.sna_btn_save);
    }

    private void setupSaveButton() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever activeDays string the adapter last reported.
                NoteSyncManager.saveNotifyDay(NotificationScheduleActivity.this,
                        progressHelper, pendingNotifyDays);
            }
        });
    }

    private void initDays() {
        NotificationSchedule monday = new NotificationSchedule();
        monday.dayType = DayType.MONDAY;
        monday.dayName = getString(R.string.monday);
        scheduleItems.add(monday);

        NotificationSchedule tuesday = new NotificationSchedule();
        tuesday.dayType = DayType.TUESDAY;
        tuesday.dayName = getString(R.string.tuesday);
        scheduleItems.add(tuesday);

        NotificationSchedule wednesday = new NotificationSchedule();
        wednesday.dayType = DayType.WEDNESDAY;
        wednesday.dayName = getString(R.string.wednesday);
        scheduleItems.add(wednesday);

        NotificationSchedule thursday = new NotificationSchedule();
        thursday.dayType = DayType.THURSDAY;
        thursday.dayName = getString(R.string.thursday);
        scheduleItems.add(thursday);

        NotificationSchedule friday = new NotificationSchedule();
        friday.dayType = DayType.FRIDAY;
        friday.dayName = getString(R.string.friday);
        scheduleItems.add(friday);

        NotificationSchedule saturday = new NotificationSchedule();
        saturday.dayType = DayType.SATURDAY;
        saturday.dayName = getString(R.string.saturday);
        scheduleItems.add(saturday);

        NotificationSchedule sunday = new NotificationSchedule();
        sunday.dayType = DayType.SUNDAY;
        sunday.dayName = getString(R.string.sunday);
        scheduleItems.add(sunday);

        // Queued after the rows exist but before setupDaysList sets the adapter. Retrofit delivers
        // the reply on the main thread after onCreate returns, so the adapter is present when
        // setActiveDays runs.
        fetchActiveDays();
    }

    private void setupDaysList() {
        daysList.setLayoutManager(
                new LinearLayoutManager(NotificationScheduleActivity.this, RecyclerView.VERTICAL, false));
        daysList.setNestedScrollingEnabled(false);
        daysList.setFocusable(false);
        daysList.setAdapter(new NotifyDaysAdapter(NotificationScheduleActivity.this,
                scheduleItems,
                new NotifyDaysAdapter.OnDaysChangedListener() {
                    @Override
                    public void onDaysChanged(String daysString) {
                        // Stores the adapter's day string as it is; no parsing happens here.
                        pendingNotifyDays.activeDays = daysString;
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_schedule);
        setupProgress();
        setToolbarTitle(getString(R.string.notification_setting_));

        bindViews();
        initDays();
        setupDaysList();
        setupSaveButton();
    }

    public void fetchActiveDays() {
        // Progress is shown here and hidden either by handleApiResponse or in the failure branch.
        progressHelper.showProgress();

        new ApiClient().getService().getActiveNotifyDays().enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A failure shows a retry dialog only when hide() returns true. Confirming
                        // calls this method again, and cancelling leaves the list without server
                        // days applied.
                        if (progressHelper.hide()) {
                            AppUtils.showRetryDialog(
                                    NotificationScheduleActivity.this,
                                    getString(R.string.error_connecting_to_server),
                                    new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            fetchActiveDays();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (AppUtils.handleApiResponse(progressHelper, response)) {
                            // No saved schedule yet: fall back to a default set of active days
                            if (!AppUtils.hasText(((GetActiveNotifyDays) response.body()).data.activeDays)) {
                                ((GetActiveNotifyDays) response.body()).data.activeDays =
                                        "ACTIVE,"
                                                + DayType.FRIDAY + "," + DayType.MONDAY + ","
                                                + DayType.SUNDAY + "," + DayType.SATURDAY + ","
                                                + DayType.THURSDAY + "," + DayType.TUESDAY + ","
                                                + DayType.WEDNESDAY;
                            }
                            ((NotifyDaysAdapter) daysList.getAdapter()).setActiveDays(((GetActiveNotifyDays) response.body()).data.activeDays);
                        }
                    }
                }
        );
    }
}
