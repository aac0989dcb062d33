/*
 * Checks for the Alipay app and opens it by its package name, through the package manager's launch
 * intent.
 */
package com.norlania.juyouba.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the Alipay app, where it is installed, for a transfer.
 */
public class MyAliPayUtil {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * True only when the package manager returns a launch intent for that package.
     */
    public static boolean canOpenAliPay(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE) != null;
    }

    public static void openAliPay(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE);
        activity.startActivity(intent);
    }
}
