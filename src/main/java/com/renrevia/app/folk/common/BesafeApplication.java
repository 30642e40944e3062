package com.renrevia.app.folk.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renrevia.app.folk.common.loc.LocationService;
import com.coloros.mcssdk.PushManager;
import com.renrevia.app.folk.common.chatui.timchat.thirdpush.ThirdPushTokenMgr;
import com.renrevia.app.folk.common.common.Constants;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

/**
 * The application: keeps its context and the signed-in user's prefs for code that has no Context,
 * and registers for OPPO push.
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
        // the push host answers with this device's token: the chat gets it once signed in, and the
        // main screen hands it to the server
        PushManager.getInstance().register(this, Constants.OPPO_PUSH_APP_KEY, Constants.OPPO_PUSH_APP_SECRET,
                (code, token) -> {
                    if (code == 0) {
                        myPrefs.pushToken().put(token);
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    }
                });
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
