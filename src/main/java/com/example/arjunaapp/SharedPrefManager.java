/*
 * Wraps one private SharedPreferences file so callers can read and write login and device values
 * under the key constants below. Each save method puts its value through a single editor made in
 * the constructor and commits synchronously. The getters fall back to an empty string or false
 * when a key is absent.
 */
package com.example.arjunaapp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    public static final String SP_TELEMARKETING_APP = "spTelemarketingApp";
    public static final String SP_USER_ADVANCE = "spUserAdvance";
    public static final String SP_DEVICE_ID = "spDeviceID";
    public static final String SP_EMAIL = "spEmail";
    public static final String SP_SUDAH_LOGIN = "spSudahLogin";
    public static final String SP_CODE_AUTH_OK = "sp_code_auth_ok";
    public static final String SP_CODE_AUTH_LAST_DATE = "sp_code_auth_last_date";
    public static final String SP_LOGIN_DATE = "sp_login_date";

    SharedPreferences sp;
    /**
     * One editor is reused for every write, so each save persists its own put through commit.
     */
    SharedPreferences.Editor spEditor;

    public SharedPrefManager(Context context) {
        sp = context.getSharedPreferences(SP_TELEMARKETING_APP, Context.MODE_PRIVATE);
        spEditor = sp.edit();
    }

    // mengisi data ke preference
    public void saveSPString(String keySP, String value) {
        spEditor.putString(keySP, value);
        spEditor.commit(); // penyimpanan data ke memory
    }

    public void saveSPInt(String keySP, int value) {
        spEditor.putInt(keySP, value);
        spEditor.commit(); // penyimpanan data ke memory
    }

    public void saveSPBoolean(String keySP, boolean value) {
        spEditor.putBoolean(keySP, value);
        spEditor.commit(); // penyimpanan data ke memory
    }

    public String getSPString(String key) {
        return sp.getString(key, "");
    }

    public boolean getSPBoolean(String key) {
        return sp.getBoolean(key, false);
    }


    // nyaman
    public String getSpUserAdvance() {
        return sp.getString(SP_USER_ADVANCE, "");
    }

    public String getSpDeviceId() {
        return sp.getString(SP_DEVICE_ID, "");
    }

    public String getSpEmail() {
        return sp.getString(SP_EMAIL, "");
    }

    /**
     * The return type is a boxed Boolean, but it is never null because the lookup supplies false
     * as its default.
     */
    public Boolean getSPSudahLogin() {
        return sp.getBoolean(SP_SUDAH_LOGIN, false);
    }

    public String getLoginDate() {
        return getSPString(SP_LOGIN_DATE);
    }

    /**
     * Removes every key in this preferences file, not only the constants above. It writes
     * asynchronously with apply, unlike the commit used by the save methods.
     */
    public void clearSharedPreferences() {
        spEditor.clear();
        spEditor.apply();
    }

}
