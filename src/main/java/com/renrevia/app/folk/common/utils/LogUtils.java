package com.renrevia.app.folk.common.utils;

import android.util.Log;

/**
 * Error-level logging under the app's tag, switched off as a whole with ENABLED.
 */
public class LogUtils {

    public static boolean ENABLED = true;

    private static final String TAG = "folk";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (ENABLED) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
