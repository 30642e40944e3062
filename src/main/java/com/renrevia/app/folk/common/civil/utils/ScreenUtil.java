/*
 * Returns the display's current height in pixels, read from the context's resources.
 */
package com.renrevia.app.folk.common.civil.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
