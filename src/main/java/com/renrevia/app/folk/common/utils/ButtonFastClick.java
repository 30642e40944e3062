package com.renrevia.app.folk.common.utils;

import android.os.SystemClock;

/**
 * Tells a quick second tap (within half a second of the last) from a new one.
 */
public class ButtonFastClick {

    private static long sLastClick;

    public static boolean isFastDoubleClickShort() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClick > 0 && now - sLastClick < 500;
        sLastClick = now;
        return fast;
    }
}
