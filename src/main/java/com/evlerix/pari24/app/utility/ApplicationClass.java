/*
 * Runs once per process at startup and prepares shared state before any screen opens. It loads
 * saved user preferences into the AppSession singleton, installs a default font for inflated
 * views, and seeds the local country, area and category tables when they are missing. On devices
 * below API 22 it gives Picasso an OkHttp downloader built by ApiClient. Last, it requests app
 * settings from the server through NoteSyncManager.
 */
package com.evlerix.pari24.app.utility;

import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.evlerix.pari24.app.model.Server.Get.GetAppSetting;
import com.evlerix.pari24.app.model.Server.Send.SendAppSettings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;
import com.white9.fairshare.R;

import common.AppConstants;
import common.AppSession;

import app.locale.AreaDao;
import app.locale.CategoryDao;
import app.locale.CountryDao;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import io.github.inflationx.viewpump.ViewPump;

import app.network.ApiClient;
import app.network.NoteSyncManager;

public class ApplicationClass extends MultiDexApplication {
    AppSession appSession;

    /**
     * Static, so one value is shared across the process; nothing in this class assigns it.
     */
    public static GetAppSetting.Update appUpdate;

    @Override
    public void onCreate() {
        super.onCreate();
        appSession = AppSession.getInstance(getApplicationContext());
        AppHelper.loadUserPreferences(appSession);

        // Apply the default font to inflated views
        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(new CalligraphyInterceptor(
                                new CalligraphyConfig.Builder()
                                        .setDefaultFontPath(AppConstants.DEFAULT_FONT)
                                        .setFontAttrId(R.attr.fontPath)
                                        .build()))
                        .build()
        );
        initDefaults();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Only below API 22 does Picasso get the ApiClient OkHttp client; newer devices keep
        // Picasso's default setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Picasso.Builder builder = new Picasso.Builder(this);
            ApiClient apiClient = new ApiClient();
            builder.downloader(new OkHttp3Downloader(apiClient.buildClient()));
            try {
                // setSingletonInstance throws IllegalStateException once a singleton has already
                // been set or created. That case is ignored and the existing instance stays in
                // use.
                Picasso.setSingletonInstance(builder.build());
            } catch (IllegalStateException ignored) {
            }
        }

        SendAppSettings sendAppSettings = new SendAppSettings();
        // Sends a freshly built SendAppSettings, so the request always reports "ANDROID" and
        // version "2".
        NoteSyncManager.fetchAppSettings(appSession.getContext(),sendAppSettings,appSession);
    }

    /**
     * Seeds each table only when exists reports it absent, so later launches leave existing rows
     * alone.
     */
    private void initDefaults() {
        CountryDao countryDao = CountryDao.create(getApplicationContext());
        AreaDao areaDao = AreaDao.create(getApplicationContext());
        CategoryDao categoryDao = CategoryDao.getInstance(getApplicationContext());

        if (!countryDao.exists("country")) {
            countryDao.insertCountries();
        }
        if (!areaDao.exists("area")) {
            areaDao.insertDefaultAreas();
        }
        if (!categoryDao.exists("category")) {
            categoryDao.insertDefaultCategories();
        }
    }
}
