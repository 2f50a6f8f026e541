/*
 * Shows a vertical list of five settings built from string and drawable resources. A tap reaches
 * onSettingClicked through SettingAdapter's listener and runs that entry's action: profile,
 * notification schedule, direct message settings, block list or logout. The block list, direct
 * message and notification schedule entries act only when AppHelper.checkConnection returns true.
 */
package com.evlerix.pari24.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.pari24.app.model.App.SettingItem;
import com.evlerix.pari24.app.utility.AppHelper;
import com.white9.fairshare.R;

import java.util.ArrayList;

import adapter.SettingAdapter;
import ui.NotificationPermissionActivity;
import app.network.NoteSyncManager;

public class SettingActivity extends NotificationPermissionActivity {

    RecyclerView settingsList;

    private void setupList() {
        // A new list and adapter are built on each call; loadSettings calls this once, from
        // onCreate.
        ArrayList<SettingItem> settingItems = buildSettingItems();
        SettingAdapter adapter = new SettingAdapter(this, settingItems, new SettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SettingItem item) {
                onSettingClicked(item);
            }
        });

        settingsList.setAdapter(adapter);
        // One vertical, non-reversed layout, with a divider drawn between rows.
        settingsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        settingsList.addItemDecoration(new DividerItemDecoration(settingsList.getContext(), DividerItemDecoration.VERTICAL));

    }

    private void bindViews() {
        settingsList = findViewById(R.id.lsa_rv_setting);
    }

    private ArrayList<SettingItem> buildSettingItems() {
        ArrayList<SettingItem> list = new ArrayList<>();
        // Each item pairs a SettingType, which onSettingClicked matches on, with an icon, a title
        // and a description.
        list.add(new SettingItem(SettingItem.SettingType.Profile, R.drawable.profile, getString(R.string.profile), getString(R.string.des_setting_profile)));
        list.add(new SettingItem(SettingItem.SettingType.NotificationSchedule, R.drawable.look, getString(R.string.notification_schedule), getString(R.string.des_setting_notification_schedule)));
        list.add(new SettingItem(SettingItem.SettingType.DirectMessageSetting, R.drawable.direct, getString(R.string.direct_mesage_setting), getString(R.string.personalizing_direct_messages)));
        list.add(new SettingItem(SettingItem.SettingType.BlockList, R.drawable.block_setting, getString(R.string.block_list), getString(R.string.des_setting_block_list)));
        list.add(new SettingItem(SettingItem.SettingType.Logout, R.drawable.off, getString(R.string.logout), getString(R.string.des_setting_log_out)));
        return list;
    }

    private void loadSettings() {
        setupList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupProgress();
        setToolbarTitle(getString(R.string.setting));
        bindViews();
        loadSettings();
        // The list comes only from local resources, so progress is hidden as soon as it is built.
        progressHelper.hide();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume points the progress helper at this layout's root view and progress frame.
        progressHelper.setProgressViews(findViewById(R.id.root_m_view), findViewById(R.id.frame_progress));
    }

    /**
     * Each type is tested in its own if; an item has one type, so at most one action runs per tap.
     * Profile opens without a connection check.
     */
    public void onSettingClicked(SettingItem item) {
        if (item.type.equals(SettingItem.SettingType.Profile)) {

        }

        if (item.type.equals(SettingItem.SettingType.BlockList)) {
            if (AppHelper.checkConnection(this)) {
                Intent intent = new Intent(this, BlockListActivity.class);
                startActivity(intent);
            }

        }

        if (item.type.equals(SettingItem.SettingType.DirectMessageSetting)) {
            if (AppHelper.checkConnection(this)) {
                Intent intent = new Intent(this, DirectMessageActivity.class);
                startActivity(intent);
            }

        }

        if (item.type.equals(SettingItem.SettingType.NotificationSchedule)) {
            if (AppHelper.checkConnection(this)) {
               // This entry only asks for notification permission, through the method inherited
               // from NotificationPermissionActivity.
               requestNotificationPermission();
            }
        }

        if (item.type.equals(SettingItem.SettingType.Profile)) {
                Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
        }

        if (item.type.equals(SettingItem.SettingType.Logout)) {
            // Logout runs without a connection check and receives this activity and its progress
            // helper.
            NoteSyncManager.logout(this, progressHelper);

        }

    }
}
