/*
 * Static wrappers around one SharedPreferences instance that init stores. Every accessor goes
 * through that field, so any of them called before init fails. Unset keys read as the given
 * default, false or null, and every write goes through apply.
 */
package com.ixrenix.permit.practice.test.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one preference file. init must run first (DMVApp.onCreate).
 */
public class PreferenceUtils {
    private static final String KEY_DARK_THEME = "dark_theme";
    /**
     * Null until init runs; no accessor checks it.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Package name plus "_preferences" in private mode matches the name of the platform's
        // default shared preferences file, so values kept there are read here too.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * An unset key reads as false.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * An unset key reads as null.
     */
    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A remote-config flag, stored under its own name; unset reads as false.
     */
    public static boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public static boolean isDarkTheme() {
        return getBoolean(KEY_DARK_THEME);
    }

    public static void setDarkTheme(boolean dark) {
        putBoolean(KEY_DARK_THEME, dark);
    }
}
