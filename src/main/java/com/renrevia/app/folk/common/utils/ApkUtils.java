/*
 * Reports whether a package is installed by asking the package manager for its info; a
 * NameNotFoundException means it is not.
 */
package com.renrevia.app.folk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtils {

    /** Whether the app of that package is installed. */
    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
