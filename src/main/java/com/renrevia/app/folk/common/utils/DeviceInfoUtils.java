/*
 * Collects the device's brand, model, Android release, SDK level, app version and screen size into
 * static fields, and logs them on one line. The fields hold "" or 0 until loadData runs, and each
 * later call overwrites them.
 */
package com.renrevia.app.folk.common.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * What the app knows about the device it runs on, read once at start (loadData) for requests and
 * logs.
 */
public class DeviceInfoUtils {

    public static String brand = "";
    public static String model = "";
    public static String osVersion = "";
    public static int sdkInt;
    public static String appVersion = "";
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void loadData(Context context) {
        // Null Build values become "", so the string fields are never null and the log line below
        // never prints "null".
        brand = Build.BRAND == null ? "" : Build.BRAND;
        model = Build.MODEL == null ? "" : Build.MODEL;
        osVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
        // With a null context, the app version and screen fields keep whatever they held before,
        // which is "" and 0 on a first call.
        if (context != null) {
            appVersion = SystemInfoUtils.getAppVersionName(context);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            density = dm.density;
        }
        LogUtils.e("DeviceInfoUtils", brand + " " + model + " Android " + osVersion + " app " + appVersion
                + " " + screenWidth + "x" + screenHeight);
    }
}
