package com.norlania.juyouba.badgenumberUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Sets the app icon badge on the OPPO launcher through its badge content provider.
 */
public class BadgeNumberManagerOPPO {

    /**
     * Other launchers lack this provider. The call then throws and the catch leaves the badge
     * unchanged.
     */
    public static void setBadgeNumber(Context context, int num) {
        try {
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", num);
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", null, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
