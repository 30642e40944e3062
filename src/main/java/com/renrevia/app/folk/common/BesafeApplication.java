package com.renrevia.app.folk.common;

import android.app.Application;
import android.content.Context;

import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

/**
 * The application: keeps its context and the signed-in user's prefs for code that has no Context.
 */
public class BesafeApplication extends Application {

    public static Context applicationContext;

    public static String currentUserNick;
    public static String currentUserIconUrl;
    public static long currentUserMyAppId;

    private static BesafeApplication instance;

    public LoginUserPrefs_ myPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = this;
        myPrefs = new LoginUserPrefs_(this);
        currentUserNick = myPrefs.name().get();
        currentUserIconUrl = myPrefs.icon().get();
        currentUserMyAppId = myPrefs.id().get();
    }

    public static BesafeApplication getInstance() {
        return instance;
    }

    public LoginUserPrefs_ getMyPrefs() {
        return myPrefs;
    }
}
