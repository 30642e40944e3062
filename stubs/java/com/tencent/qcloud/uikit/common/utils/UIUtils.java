/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers.
 */
package com.tencent.qcloud.uikit.common.utils;

import android.content.res.Resources;

public class UIUtils {

    /** dp to pixels at the screen's density. */
    public static int getPxByDp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
