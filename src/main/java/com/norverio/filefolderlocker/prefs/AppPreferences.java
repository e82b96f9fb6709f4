/*
 * Thin string get and put over the default SharedPreferences, which every screen and the tests
 * share by key.
 */
package com.norverio.filefolderlocker.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's saved values: the PIN, the recovery e-mail and the last opened folder
 */
public class AppPreferences {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
