/*
 * Wraps the private "cim_cache" shared preferences with typed getters that return false, null or 0
 * for an absent key. Each put is saved with apply, which returns before the disk write finishes,
 * while later reads in the process already see the new value.
 */
package com.norlania.juyouba.socket;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The connection flags (server host and port, manual stop, destroyed, connected) kept across
 * restarts.
 */
public class CIMCacheToolkit {
    private final SharedPreferences mPreferences;

    private CIMCacheToolkit(Context context) {
        // Using the application context keeps the wrapper from holding on to a screen passed in as
        // the context.
        mPreferences = context.getApplicationContext().getSharedPreferences("cim_cache", Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh wrapper on every call. Every instance reads and writes the same preferences
     * file, so values written through one are seen by all.
     */
    public static CIMCacheToolkit getInstance(Context context) {
        return new CIMCacheToolkit(context);
    }

    /** The flags live in the preferences, which need no closing. */
    public static void destroy() {
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
