/*
 * Wraps three SharedPreferences files, one each for the SETTING, USER and App scopes. Values in
 * SETTING and USER are stored encrypted through crypto.StringCipher, while App values stay plain.
 * Each read or write builds a fresh cipher and calls init() before decrypting or encrypting.
 * saveRegistration and saveProfile write the user fields under keys a1 to a9 through one editor,
 * apply it, then call AppHelper.loadUserPreferences so the static AppConstants copy matches what
 * was stored. Scope.All only has its own meaning in clearScope; getString and putString treat it
 * like USER.
 */
package com.evlerix.pari24.app.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlerix.pari24.app.model.Server.Get.GetConfirmCodeRegister;
import com.evlerix.pari24.app.model.Server.Get.GetEditProfile;

import common.AppSession;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class SessionPreferences {
    public enum Scope {All, USER, SETTING, App}

    private Context context;
    public android.content.SharedPreferences userPrefs;
    public android.content.SharedPreferences settingPrefs;
    public android.content.SharedPreferences appPrefs;

    /**
     * The App file name is the package name plus "_preferences", the name Android uses for the
     * default preferences file.
     */
    public SessionPreferences(Context context) {
        this.context = context;
        settingPrefs = this.context.getSharedPreferences("abcde", Context.MODE_PRIVATE);
        userPrefs = this.context.getSharedPreferences("efghi", Context.MODE_PRIVATE);
        appPrefs = this.context.getSharedPreferences(this.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Reads a value of the given scope. Values outside the App scope are stored encrypted
     * and are decrypted here; if nothing is stored for them, defaultValue is returned.
     */
    public String getString(Scope where, String key, String defaultValue) {
        android.content.SharedPreferences dest;
        String ret = "";
        crypto.StringCipher stringCipher = null;

        if (where == Scope.SETTING) {
            dest = settingPrefs;
            // Encrypted scopes read with "" as the default rather than defaultValue, so the empty
            // check below can supply the default without ever passing it to decrypt.
            ret = dest.getString(key, ret);
        } else if (where == Scope.App) {
            dest = appPrefs;
            ret = dest.getString(key, defaultValue);
        } else {
            dest = userPrefs;
            ret = dest.getString(key, ret);
        }

        if (where != Scope.App) {
            // If creating, initializing or decrypting throws, ret keeps the raw stored string.
            try {
                if (!AppUtils.hasText(ret)) {
                    ret = defaultValue;
                } else if (stringCipher != null) {
                    ret = stringCipher.decrypt(ret);
                } else {
                    stringCipher = new crypto.StringCipher();
                    stringCipher.init();
                    ret = stringCipher.decrypt(ret);
                }
            } catch (Exception ignore) {
            }
        }

        return ret;
    }

    /**
     * apply() writes in the background; All clears the three files one after another.
     */
    public void clearScope(Scope type) {
        if (type == Scope.SETTING) {
            settingPrefs.edit().clear().apply();

        } else if (type == Scope.USER) {
            userPrefs.edit().clear().apply();

        } else if (type == Scope.App) {
            appPrefs.edit().clear().apply();

        } else if (type == Scope.All) {
            userPrefs.edit().clear().apply();
            settingPrefs.edit().clear().apply();
            appPrefs.edit().clear().apply();
        }
    }

    // Stores the value encrypted; empty values and "0" remove the key instead.
    private boolean putEncrypted(final Object value,
                                 final String key,
                                 final crypto.StringCipher stringCipher,
                                 final android.content.SharedPreferences.Editor dest) throws Exception {
        String cryptValue;
        final String str;

        str = (value == null) ? "" : value.toString();
        // null becomes "", so null, "" and "0" all delete the key; a cityId of 0 is removed, and
        // reading it back returns the caller's default.
        final boolean validValue = AppUtils.hasText(str) && !"0".equals(str);
        if (validValue) {
            cryptValue = stringCipher.encrypt(str);
            dest.putString(key, cryptValue);
            return true;
        }

        dest.remove(key);
        return false;
    }

    // Stores a value; plain in the App scope, encrypted otherwise.
    public Boolean putString(Scope where, String key, String value) {

        final android.content.SharedPreferences.Editor dest;

        final String cryptValue;
        crypto.StringCipher stringCipher = null;
        if (where == Scope.App) {
            final android.content.SharedPreferences.Editor edit = appPrefs.edit();
            // App values skip encryption and are written as given.
            edit.putString(key, value).apply();
            return true;
        } else {
            final android.content.SharedPreferences pref = ((where == Scope.SETTING) ? settingPrefs : userPrefs);
            dest = pref.edit();
        }
        try {
            stringCipher = new crypto.StringCipher();
            stringCipher.init();
        } catch (final NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        // A null or empty key or value writes nothing and returns false; unlike putEncrypted, the
        // key is not removed, so any older value stays.
        final boolean canCrypt = (stringCipher != null && key != null && value != null && !"".equals(key) && !"".equals(value));
        if (canCrypt) {
            try {
                cryptValue = stringCipher.encrypt(value);
                dest.putString(key, cryptValue);
                dest.apply();
                return true;
            } catch (final Exception ignore) {

            }
        }
        return false;
    }

    /**
     * The nine fields go into one editor that is applied once, so if any encrypt call throws, none
     * of them are saved and false is returned.
     */
    public boolean saveRegistration(GetConfirmCodeRegister getConfirmCodeRegister) {

        final android.content.SharedPreferences.Editor dest = userPrefs.edit();
        crypto.StringCipher stringCipher = null;

        try {
            stringCipher = new crypto.StringCipher();
            stringCipher.init();
        } catch (final NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        if (stringCipher == null) {
            return false;
        }

        try {
            putEncrypted(getConfirmCodeRegister.data.accessToken, "a1", stringCipher, dest);
            putEncrypted(getConfirmCodeRegister.data.userInfo.userId, "a2", stringCipher, dest);
            putEncrypted(getConfirmCodeRegister.data.userInfo.mobile, "a3", stringCipher, dest);
            putEncrypted(getConfirmCodeRegister.data.userInfo.name, "a4", stringCipher, dest);
            putEncrypted(getConfirmCodeRegister.data.userInfo.family, "a5", stringCipher, dest);
            putEncrypted(getConfirmCodeRegister.data.userInfo.countryCode, "a6", stringCipher, dest);
            putEncrypted(getConfirmCodeRegister.data.userInfo.countryCodeId, "a7", stringCipher, dest);
            putEncrypted(getConfirmCodeRegister.data.userInfo.city, "a8", stringCipher, dest);
            putEncrypted(getConfirmCodeRegister.data.userInfo.cityId, "a9", stringCipher, dest);

            dest.apply();

            // apply() updates the in-memory values at once, so this reload already sees what was
            // just stored, passed back through decryption.
            AppHelper.loadUserPreferences(AppSession.getInstance(context));

            return true;
        } catch (Exception ignore) {

            return false;
        }
    }

    /**
     * Same steps as saveRegistration but without the access token, so key a1 keeps whatever value
     * it held.
     */
    public boolean saveProfile(GetEditProfile.Data data) {

        final android.content.SharedPreferences.Editor dest = userPrefs.edit();
        crypto.StringCipher stringCipher = null;

        try {
            stringCipher = new crypto.StringCipher();
            stringCipher.init();
        } catch (final NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        if (stringCipher == null) {
            return false;
        }
        try {
            putEncrypted(data.userId, "a2", stringCipher, dest);
            putEncrypted(data.mobile, "a3", stringCipher, dest);
            putEncrypted(data.name, "a4", stringCipher, dest);
            putEncrypted(data.family, "a5", stringCipher, dest);
            putEncrypted(data.countryCode, "a6", stringCipher, dest);
            putEncrypted(data.countryCodeId, "a7", stringCipher, dest);
            putEncrypted(data.city, "a8", stringCipher, dest);
            putEncrypted(data.cityId, "a9", stringCipher, dest);

            dest.apply();

            AppHelper.loadUserPreferences(AppSession.getInstance(context));

            return true;
        } catch (Exception ignore) {

            return false;
        }
    }

}
