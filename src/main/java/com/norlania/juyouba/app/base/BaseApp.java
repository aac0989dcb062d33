/*
 * Application base that stores the application context, the main thread and a Handler in static
 * fields during onCreate, so any code in the process can reach them. The Handler is built on the
 * main thread, so work posted to it runs there. The getters return null until onCreate has run.
 */
package com.norlania.juyouba.app.base;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

public class BaseApp extends MultiDexApplication {
    private static Context appContext; //获取全局Context
    private static Thread mainThread;
    private static long mainThreadId;
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainThread = Thread.currentThread();
        mainThreadId = android.os.Process.myTid();
        handler = new Handler();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getHandler() {
        return handler;
    }
}
