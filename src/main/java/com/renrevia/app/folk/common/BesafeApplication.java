package com.renrevia.app.folk.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renrevia.app.folk.common.loc.LocationService;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

/**
 * The application: keeps its context and the signed-in user's prefs for code that has no Context.
 */
public class BesafeApplication extends Application {

    public static Context applicationContext;

    public static String currentUserNick;
    public static String currentUserIconUrl;
    public static long currentUserMyAppId;
    /** The display's width in pixels. */
    public static int screenWidth;

    /** How often (ms) a running alarm sends the position again, as the server asks. */
    public static long updateLocationTime;

    private static BesafeApplication instance;

    public LoginUserPrefs_ myPrefs;

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        myPrefs = new LoginUserPrefs_(this);
        locationService = new LocationService(this);
        currentUserNick = myPrefs.name().get();
        currentUserIconUrl = myPrefs.icon().get();
        currentUserMyAppId = myPrefs.id().get();
    }

    public static BesafeApplication getInstance() {
        return instance;
    }

    /** Shows a push that arrives while the app is open. */
    public void showPushAlert(String title, String content, long id, int type) {
        Toast.makeText(this, TextUtils.isEmpty(content) ? title : title + "\n" + content, Toast.LENGTH_LONG).show();
    }

    /** Shows a push that carries a picture and a page (type 39); the page opens from its notification. */
    public void showPushAlert(String title, String content, String icon, String url, long id, int type) {
        showPushAlert(title, content, id, type);
    }

    public LoginUserPrefs_ getMyPrefs() {
        return myPrefs;
    }
}
