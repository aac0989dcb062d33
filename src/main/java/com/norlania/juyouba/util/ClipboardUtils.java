/*
 * Puts plain text, labelled "text", on the system clipboard through the application context from
 * Utils; the class has only static members and cannot be created.
 */
package com.norlania.juyouba.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * <pre>
 *     desc   : 剪贴板相关工具类
 * </pre>
 */
public final class ClipboardUtils {

    /**
     * Throws so that no instance can be made, not even through reflection.
     */
    private ClipboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 复制文本到剪贴板
     *
     * @param text 文本
     */
    public static void copyText(final CharSequence text) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
