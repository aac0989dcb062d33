/*
 * A dialog that takes a prebuilt view as its whole content, under the given theme. The second
 * constructor then sets the window's width and height, given in dp.
 */
package com.norlania.juyouba.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog whose content is the given view, optionally of a given size in dp.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View layout, int themeResId) {
        super(context, themeResId);
        setContentView(layout);
    }

    public CustomDialog(Context context, int width, int height, View layout, int themeResId) {
        this(context, layout, themeResId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float density = context.getResources().getDisplayMetrics().density;
        // dp becomes pixels by multiplying by the screen density and truncating, so 280 dp at
        // density 2.75 gives 770 px.
        params.width = (int) (width * density);
        params.height = (int) (height * density);
        window.setAttributes(params);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
