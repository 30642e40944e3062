package com.renrevia.app.folk.common.civil.utils;

import android.content.Context;

public class StatusBarUtil {

    /** The status bar's height in px, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
