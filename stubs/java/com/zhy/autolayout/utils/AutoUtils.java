// Stand-in for AutoLayout (com.zhy.autolayout.utils.AutoUtils): no design size is declared, so
// there is nothing to rescale and views keep their dp sizes.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
