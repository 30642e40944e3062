package com.renrevia.app.folk.common.push.mi;

import android.content.Context;

/**
 * Xiaomi push: the push host is a device service that is not here, so the alias that the
 * server's pushes address is only kept.
 */
public class MiPushUtils {

    public static String alias;

    public static boolean paused;

    public static void resumePush(Context context) {
        paused = false;
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushUtils.alias = alias;
    }
}
