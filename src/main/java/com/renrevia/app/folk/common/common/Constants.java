package com.renrevia.app.folk.common.common;

/**
 * App-wide constants.
 */
public class Constants {

    /** Which app flavour this build is (read by Utils.getApp): 0 长安, 1 志愿, 2 邻里, 3 other, 4 易都. */
    public static final int APP_INDEX = 4;

    /** Whether the build talks to the test IM and push accounts. */
    public static final boolean APP_TEST_MODE = false;

    /** The app's OPPO push key and secret, issued by the OPPO push platform (none is in the source). */
    public static final String OPPO_PUSH_APP_KEY = "";
    public static final String OPPO_PUSH_APP_SECRET = "";

    /** Umeng event: the home tab's message entry was opened. */
    public static final String ZXWW_HOME_MESSAGE = "zxww_home_message";
}
