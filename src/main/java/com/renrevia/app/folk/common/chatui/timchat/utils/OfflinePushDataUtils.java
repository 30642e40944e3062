package com.renrevia.app.folk.common.chatui.timchat.utils;

/**
 * The push the app was opened from (a tap on an offline push): the main screen reads it once,
 * clears from_offline_push and opens the push's page.
 */
public class OfflinePushDataUtils {

    public static boolean from_offline_push = false;

    public static long id;

    public static int type;

    public static String title;

    public static String url;
}
