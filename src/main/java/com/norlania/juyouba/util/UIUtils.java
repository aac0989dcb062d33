/*
 * Static helpers that resolve strings, colors, toasts and delayed tasks against BaseApp's
 * application context, so they can be called without an activity. The private constructor keeps
 * the class from being instantiated.
 */
package com.norlania.juyouba.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.norlania.juyouba.app.base.BaseApp;

/**
 * The application context and the small UI helpers built on it.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static Context getContext() {
        return BaseApp.getAppContext();
    }

    public static Context getAppContext() {
        return BaseApp.getAppContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        // Fills the string resource's format placeholders with the given arguments, in order.
        return getContext().getString(resId, formatArgs);
    }

    public static int getColor(int colorResId) {
        // ContextCompat resolves the color resource the same way on old and new platform versions.
        return ContextCompat.getColor(getContext(), colorResId);
    }

    public static void showToast(String msg) {
        // The toast is shown for the short duration and uses the application context.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Runs the task on the main thread after the delay. */
    public static void postDelayed(Runnable task, long delayMillis) {
        BaseApp.getHandler().postDelayed(task, delayMillis);
    }
}
