package com.norlania.juyouba.util;

import android.os.SystemClock;

/**
 * Lets through one click and drops those that follow it too quickly.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * One time shared by all callers: any click within 500 ms of the last accepted one is dropped.
     * elapsedRealtime ignores changes to the wall clock.
     */
    public static synchronized boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
