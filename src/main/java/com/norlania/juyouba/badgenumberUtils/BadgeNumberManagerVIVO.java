/*
 * Broadcasts the package name, the launcher class (from the Huawei helper) and the count under the
 * vivo launcher's action. Errors are printed, not thrown.
 */
package com.norlania.juyouba.badgenumberUtils;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the app icon badge on the vivo launcher with its broadcast.
 */
public class BadgeNumberManagerVIVO {

    public static void setBadgeNumber(Context context, int num) {
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", BadgeNumberManagerHuaWei.getLauncherClassName(context));
            intent.putExtra("notificationNum", num);
            // sendBroadcast does not report whether any launcher received it, so success here
            // proves nothing.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
