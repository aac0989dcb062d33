/*
 * Wraps the private preferences file named "user" with string get, put and remove.
 */
package com.norlania.juyouba.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences that hold the signed-in user's id and token.
 */
public class SPUtils {
    private final SharedPreferences mPreferences;

    private SPUtils(Context context) {
        // The application context is used, so the wrapper holds no activity. Each getInstance call
        // makes a new wrapper over the same file.
        mPreferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes in the background, so the value can be read at once but may not be on disk
        // yet.
        mPreferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
