package com.norlania.juyouba.suspension;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Counts the started screens of the app: when the last one is stopped (the app went to the
 * background) it starts SuspensionService, which floats the app icon over other apps; when a
 * screen starts again it stops the service.
 */
public class SuspensionActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int mStartedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            activity.stopService(new Intent(activity, SuspensionService.class));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
        // A screen stopped only to be recreated (rotation) does not mean the app was left.
        if (mStartedCount == 0 && !activity.isChangingConfigurations()) {
            activity.startService(new Intent(activity, SuspensionService.class));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
