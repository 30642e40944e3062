/*
 * Short and long toasts built on the application context, so callers need no activity of their
 * own. A text string and a resource id are both accepted.
 */
package com.renrevia.app.folk.common.utils;

import android.widget.Toast;

import com.renrevia.app.folk.common.BesafeApplication;

public class MyToastUtils {

    public static void showToast(String text) {
        // The application context is read from a static field, so it must be set before any toast
        // is shown.
        Toast.makeText(BesafeApplication.applicationContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(BesafeApplication.applicationContext, resId, Toast.LENGTH_SHORT).show();
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showToast(String text, int duration) {
        Toast.makeText(BesafeApplication.applicationContext, text, duration).show();
    }
}
