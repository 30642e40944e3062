/*
 * Reads the app's version name from the package manager and the screen width from the display
 * metrics.
 */
package com.renrevia.app.folk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * The app's version and the screen size.
 */
public class SystemInfoUtils {

    /**
     * Returns "" when the package is not found or has no version name, so DeviceInfoUtils.loadData
     * and other callers never receive null.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The window width in pixels. */
    public static int getWindowsWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // This is the full display width from the resources' metrics, read on every call rather
        // than cached.
        return dm.widthPixels;
    }
}
