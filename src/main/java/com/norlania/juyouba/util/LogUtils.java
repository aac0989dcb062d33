package com.norlania.juyouba.util;

import android.util.Log;

/**
 * The app's own log line.
 */
public class LogUtils {
    private static final String TAG = "juyouba";

    public static void log(String message) {
        // A null message is logged as the text "null".
        Log.e(TAG, String.valueOf(message));
    }
}
