package com.evlerix.pari24.app.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.evlerix.pari24.app.utility.AppUtils;
import com.evlerix.pari24.app.utility.SessionPreferences;
import com.white9.fairshare.R;

import app.account.ProfileInfoFragment;

import common.AppConstants;

import ui.BaseActivity;

public class ProfileActivity extends BaseActivity {
    public String userName = "";
    public String userEmail = "";
    public int userType = 0;
    public String settingsCode = "0";
    public String regionCode = "";
    public String languageCode = "";
    public int userAge = 0;
    public String userCity = "";

    private void restoreProfile() {
        ProfileInfoFragment profileInfoFragment = new ProfileInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pea_fragment_container, profileInfoFragment);
        transaction.commit();
        if (!AppUtils.hasText(this.regionCode)) {
            this.regionCode = AppConstants.name;
        }
        if (!AppUtils.hasText(this.languageCode)) {
            this.languageCode = AppConstants.family;
        }

        if (!AppUtils.hasText(this.userCity)) {
            this.userCity = AppConstants.city;
        }

        if (!AppUtils.hasText(userName)) {
            userName = progressHelper.getPreferences().getString(SessionPreferences.Scope.USER, "a3", "");
        }
        if (!AppUtils.hasText(userEmail)) {
            userEmail = progressHelper.getPreferences().getString(SessionPreferences.Scope.USER, "a6", "");
        }
        if (!AppUtils.isNonZeroInt(userType)) {
            userType = Integer.parseInt(progressHelper.getPreferences().getString(SessionPreferences.Scope.USER, "a7", ""));
        }
        if (!AppUtils.isNonZeroInt(userAge)) {
            userAge = Integer.parseInt(progressHelper.getPreferences().getString(SessionPreferences.Scope.USER, "a9", ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setupProgress();
        restoreProfile();
    }
}
