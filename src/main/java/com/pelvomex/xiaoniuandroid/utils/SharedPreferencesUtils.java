/*
 * Reads and writes strings in the app's private preferences file "xiaoniu"; a missing key reads as
 * "".
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context ctx) {
        preferences = ctx.getSharedPreferences("xiaoniu", Context.MODE_PRIVATE);
    }

    public String loadStringSharedPreference(String key) {
        return preferences.getString(key, "");
    }

    public void saveStringSharedPreference(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
