package com.norlania.juyouba.suspension;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Counts the started screens of the app: while one of them is in front, SuspensionService floats
 * its window over the app (a game room's chat stops it); when the last one is stopped the service
 * is stopped too.
 */
public class SuspensionActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The count of activities started and not yet stopped.
     */
    private int mStartedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        // Only the first start launches the service; later starts only count.
        if (mStartedCount == 1) {
            activity.startService(new Intent(activity, SuspensionService.class));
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
            // After a rotation the new instance's start brings the count back to 1. startService
            // then only reaches the service that is already running.
            activity.stopService(new Intent(activity, SuspensionService.class));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
