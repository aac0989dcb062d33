// Stand-in for JPush (cn.jpush.android.api.JPushInterface): there is no push service here, so
// both calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }
}
