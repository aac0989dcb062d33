/*
 * Adds and removes views directly on the WindowManager through one shared instance created on
 * first use. Each call prints any exception and returns false instead of throwing, and true on
 * success.
 */
package com.norlania.juyouba.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class FloatingManager{

    private WindowManager windowManager;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe without locks.
     */
    private static class SingletonHolder {
        private static final FloatingManager instance = new FloatingManager();
    }

    private FloatingManager() {
        windowManager = (WindowManager) UIUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static FloatingManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean addFloatingView(View floatingView, WindowManager.LayoutParams params) {

        boolean rs = true;

        try{
            windowManager.addView(floatingView, params);
        }catch (Exception e){
            e.printStackTrace();
            rs = false;
        }
        return rs;
    }

    public boolean removeFloatingView(View floatingView) {
        boolean rs = true;
        try {
            windowManager.removeView(floatingView);
        } catch (Exception e) {
            e.printStackTrace();
            rs = false;
        }
        return rs;
    }
}
