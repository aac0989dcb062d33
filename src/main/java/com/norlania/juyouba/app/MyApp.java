/*
 * Application subclass that sets up storage, logging and utility libraries on the main thread,
 * then hands the slower SDK setup (Stetho, Bugly, the emoji kit, JPush and LeakCanary) to a
 * CPU-pool background task. It also holds process-wide static state: the version code, the mode,
 * the login token and a counter. Because BaseApp.onCreate runs first, getAppContext already holds
 * a value when the background task reads it.
 */
package com.norlania.juyouba.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.stetho.Stetho;
import com.norlania.juyouba.app.base.BaseApp;
import com.norlania.juyouba.socket.PushManager;
import com.norlania.juyouba.suspension.SuspensionActivityLifeCycleCallbacks;
import com.lqr.emoji.LQREmotionKit;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;

import org.litepal.LitePal;

public class MyApp extends BaseApp {
    private static int versionCode;      //版本号
    private static short mode;
    private boolean ready;
    private static String token;
    private static int counter = 0;
    volatile RefWatcher refWatcher;
    private static final String APPID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        // Must come first so that BaseApp has stored the application context that the background
        // task reads.
        super.onCreate();
        LitePal.initialize(this);
        // Utils.init inside initUtils must run before the AppUtils and SPUtils calls that follow.
        initUtils();
        versionCode = AppUtils.getAppVersionCode();
        mode = 0;
        SPUtils sp = SPUtils.getInstance();
        sp.put("islogin", true);

        PushManager.connect("www.push-host.example", 21000);
        // This work runs off the main thread, so refWatcher and these SDKs may not be ready when
        // onCreate returns.
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Nullable
            @Override
            public Object doInBackground() throws Throwable {
                Stetho.initializeWithDefaults(getAppContext());
                CrashReport.initCrashReport(getApplicationContext(), APPID, true);

                // Gives the emoji kit a loader that draws each emoji image through loadImage.
                LQREmotionKit.init(getAppContext(), (context, path, imageView) -> {
                    loadImage(context, imageView, path);
                });
                //极光推送初始化
                initJPush();
                refWatcher = setupLeakCanary();
                return null;
            }

            @Override
            public void onSuccess(@Nullable Object result) {
            }
        });
        //悬浮窗全局管理
        registerActivityLifecycleCallbacks(new SuspensionActivityLifeCycleCallbacks());
    }

    /**
     * Returns null until setToken is called; after clearToken it returns an empty string.
     */
    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        MyApp.token = token;
    }

    public static void clearToken() {
        MyApp.token = "";
    }

    /**
     * Fits the image with center-inside and uses RESOURCE disk caching, so Glide caches the
     * transformed image rather than only the source.
     */
    static void loadImage(Context context, ImageView imageView, String path) {
        RequestOptions options = new RequestOptions()
                .centerInside().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    final void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * In LeakCanary's own analyzer process this returns the no-op DISABLED watcher instead of
     * installing again.
     */
    final RefWatcher setupLeakCanary() {
        return LeakCanary.isInAnalyzerProcess(this) ?
                RefWatcher.DISABLED :
                LeakCanary.install(this);
    }

    /**
     * Casts the application context to MyApp; the result is null until the background task has
     * assigned refWatcher.
     */
    public static RefWatcher getRefWatcher(final Context context) {
        final MyApp application = (MyApp) context.getApplicationContext();
        return application.refWatcher;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static short getMode() {
        return mode;
    }

    public static void setCounter(int value) {
        MyApp.counter = value;
    }

    /**
     * Adds value and returns the new total: with counter at 3, increaseCounter(2) returns 5.
     * setCounter resets the base.
     */
    public static int increaseCounter(int value) {
        return MyApp.counter += value;
    }

    @SuppressLint("MissingPermission")
    private void initUtils() {
        Utils.init(this);
        CrashUtils.init();
        LogUtils.getConfig().setLog2FileSwitch(true);
        String dir;
        // Logs go to external storage when its path is non-empty, otherwise to the app data
        // directory.
        if(TextUtils.isEmpty(PathUtils.getExternalStoragePath())) {
            dir = PathUtils.getDataPath();
        } else {
            dir = PathUtils.getExternalStoragePath();
        }
        LogUtils.getConfig().setDir(dir);
    }
}
