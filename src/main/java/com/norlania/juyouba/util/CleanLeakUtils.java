/*
 * Lets a destroyed Context be garbage collected by clearing the system InputMethodManager's
 * references to its views. It reads three private fields by reflection in a fixed order and sets
 * each one to null when it holds a View whose context is the given one, skipping null and non-View
 * values.
 */
package com.norlania.juyouba.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * @ClassName: CleanLeakUtils
 * 通过反射解决InputMethodManager持有View引用导致的内存泄露问题。
 */
public class CleanLeakUtils {
    /**
     * 解决输入法内存泄露
     */
    public static void fixInputMethodLeak(Context context) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String param : arr) {
            try {
                Field f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object obj_get = f.get(imm);
                // Stops at the first View field that belongs to another context, so any later
                // fields stay as they are even if they would match.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) {// 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null);// 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                // Any reflection error, such as a field that does not exist, is printed and the
                // loop goes on to the next name.
                t.printStackTrace();
            }
        }
    }
}
