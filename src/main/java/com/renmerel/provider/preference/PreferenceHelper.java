/*
 * Holds the application context and its default SharedPreferences in static fields set by init,
 * and every getter and setter goes through that one preferences object, so any call before init
 * fails on the null field. Writes use apply: memory is updated at once and disk in the background.
 * The name-suffixed methods such as putString and getInt only forward to the matching overloads.
 */
package com.renmerel.provider.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static facade over the app's default SharedPreferences. init must run first (App.onCreate).
 * Values are read with the type they are asked for, as SharedPreferences does.
 */
public class PreferenceHelper {

    private static Context appContext;
    private static SharedPreferences preferences;

    private PreferenceHelper() {
    }

    public static void init(Context context) {
        // Keeping the application context instead of the one passed in means an Activity given to
        // init is not held by the static field.
        appContext = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * The application context given to init, for the library's helpers that take no Context.
     */
    public static Context getContext() {
        return appContext;
    }

    public static boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return get(key, defValue);
    }

    /**
     * This pairs with put(String, long); there is no long get overload, so this is the only reader
     * for long values.
     */
    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
