/*
 * Hosts the profile info fragment and keeps the profile fields in public members. On create, each
 * field that is blank is filled from AppConstants or from the USER scope of the stored
 * preferences.
 */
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
    /**
     * An empty string or a zero id marks a field as unset, and restoreProfile fills only those
     * fields.
     */
    public String mobile = "";
    public String countryCode = "";
    public int countryCodeId = 0;
    public String verificationCode = "0";
    public String firstName = "";
    public String lastName = "";
    public int cityId = 0;
    public String userCity = "";

    private void restoreProfile() {
        ProfileInfoFragment profileInfoFragment = new ProfileInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pea_fragment_container, profileInfoFragment);
        // commit() only schedules the transaction, so the fields below are filled before the
        // fragment is attached.
        transaction.commit();
        if (!AppUtils.hasText(this.firstName)) {
            this.firstName = AppConstants.name;
        }
        if (!AppUtils.hasText(this.lastName)) {
            this.lastName = AppConstants.family;
        }

        if (!AppUtils.hasText(this.userCity)) {
            this.userCity = AppConstants.city;
        }

        if (!AppUtils.hasText(mobile)) {
            // Mobile number and country code come from USER keys a3 and a6. The two ids come from
            // a7 and a9 as text and are parsed to int.
            mobile = progressHelper.getPreferences().getString(SessionPreferences.Scope.USER, "a3", "");
        }
        if (!AppUtils.hasText(countryCode)) {
            countryCode = progressHelper.getPreferences().getString(SessionPreferences.Scope.USER, "a6", "");
        }
        if (!AppUtils.isNonZeroInt(countryCodeId)) {
            countryCodeId = Integer.parseInt(progressHelper.getPreferences().getString(SessionPreferences.Scope.USER, "a7", ""));
        }
        if (!AppUtils.isNonZeroInt(cityId)) {
            cityId = Integer.parseInt(progressHelper.getPreferences().getString(SessionPreferences.Scope.USER, "a9", ""));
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
