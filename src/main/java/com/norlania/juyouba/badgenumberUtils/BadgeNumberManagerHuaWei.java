/*
 * Packs the package name, the launcher activity's class and the count into a Bundle and passes it
 * to the launcher provider's change_badge method. Any failure, including an app with no launch
 * intent, is printed and never thrown to the caller.
 */
package com.norlania.juyouba.badgenumberUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Sets the app icon badge on the Huawei launcher through its badge content provider (needs the
 * permission com.huawei.android.launcher.permission.CHANGE_BADGE).
 */
public class BadgeNumberManagerHuaWei {

    public static void setBadgeNumber(Context context, int num) {
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", getLauncherClassName(context));
            extra.putInt("badgenumber", num);
            context.getContentResolver().call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible so the vivo manager can reuse it. It reads the component of the package's
     * launch intent, so an app without a launcher entry gets a NullPointerException here, which
     * both callers catch.
     */
    static String getLauncherClassName(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .getComponent().getClassName();
    }
}
