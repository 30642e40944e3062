package com.renrevia.app.folk.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.widget.MsgView;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.eventBus.DataBean006;
import com.renrevia.app.folk.common.common.Constants;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.push.PushNotifyManager;
import com.tencent.qcloud.uikit.Utils.PushNewManager;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * App-wide helpers: the app flavour, error toasts, pull-to-refresh defaults, launcher badges and
 * the red dots.
 * <p>
 * Red dots come in two kinds. Message dots follow the unread count of an IM system account
 * ("sys_push_xxxx", counted by the IM layer). Type dots follow a push type's unread count, kept in
 * the preferences under the type's number ("106") by PushNotifyManager when a push of that type
 * arrives; clearRedBallDate zeroes it and postEventRedBallChange tells the screens to redraw.
 */
public class Utils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Which app flavour this build is: 0 长安, 1 志愿, 2 邻里, 3 other, 4 易都. */
    public static int getApp() {
        return Constants.APP_INDEX;
    }

    public static boolean getAppIsTestMode() {
        return Constants.APP_TEST_MODE;
    }

    /** Tells the user that a request failed; a call cancelled by its screen shows nothing. */
    public static void showErrorToast(Throwable t) {
        if (t == null) {
            return;
        }
        final String text;
        if (t instanceof IOException && "Canceled".equalsIgnoreCase(t.getMessage())) {
            return;
        } else if (t instanceof SocketTimeoutException) {
            text = "网络请求超时，请稍后重试";
        } else if (t instanceof UnknownHostException || t instanceof ConnectException || t instanceof IOException) {
            text = BesafeApplication.applicationContext.getString(R.string.error_network);
        } else {
            text = "请求失败，请稍后重试";
        }
        LogUtils.e("Utils", "request failed: " + t);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MyToastUtils.showToast(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    MyToastUtils.showToast(text);
                }
            });
        }
    }

    /**
     * Tells the user how many points a reply earned (or cost). data is a reply result's data: its
     * getBonusExchange().getChange() is the change, read by name so that any result carrying a bonus
     * exchange can be passed. With finish, the screen closes afterwards.
     */
    public static void showPointsChangeDialogByDataResult(Activity activity, Object data, boolean finish) {
        int change = 0;
        try {
            Object bonus = data == null ? null : data.getClass().getMethod("getBonusExchange").invoke(data);
            Object value = bonus == null ? null : bonus.getClass().getMethod("getChange").invoke(bonus);
            if (value instanceof Number) {
                change = ((Number) value).intValue();
            }
        } catch (ReflectiveOperationException e) {
            LogUtils.e("Utils", "no bonus exchange in " + data);
        }
        if (change != 0) {
            MyToastUtils.showToast("积分" + (change > 0 ? "+" + change : String.valueOf(change)), Toast.LENGTH_LONG);
        }
        if (finish && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** The app's pull-to-refresh feel: pull 1.7x harder, release at 1.2 header heights. */
    public static void initPtrFrame(PtrFrameLayout ptrFrame) {
        if (ptrFrame == null) {
            return;
        }
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    /** Whether the signed-in user is a capable person certified by the government. */
    public static boolean isCertified() {
        LoginUserPrefs_ prefs = prefs();
        return prefs != null && prefs.capable().get() > 0 && prefs.certified().get() > 0;
    }

    /** Loads an image url; an empty url shows the error image at once. */
    public static void loadPic(String url, ImageView imageView, int placeholder, int error) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(error);
            return;
        }
        Glide.with(imageView.getContext()).load(url).dontAnimate().placeholder(placeholder).error(error).into(imageView);
    }

    public static int convertDpToPixel(int dp) {
        float density = BesafeApplication.applicationContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    // ---- launcher badges ----

    /** Huawei launcher: the number on the app icon. */
    public static void setHuaweiBadgeNum(Context context, int num) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", launcherClassName(context));
            bundle.putInt("badgenumber", Math.max(0, num));
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle);
        } catch (Exception e) {
            LogUtils.e("Utils", "huawei badge: " + e);
        }
    }

    /** OPPO launcher: the number on the app icon. */
    public static void setOppoBadgeNumber(Context context, int num) {
        try {
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", Math.max(0, num));
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", String.valueOf(num), extras);
        } catch (Exception e) {
            LogUtils.e("Utils", "oppo badge: " + e);
        }
    }

    /** vivo launcher: the number on the app icon. */
    public static void setVivoBadgeNumber(Context context, int num) {
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", launcherClassName(context));
            intent.putExtra("notificationNum", Math.max(0, num));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.e("Utils", "vivo badge: " + e);
        }
    }

    private static String launcherClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        return component == null ? "" : component.getClassName();
    }

    // ---- red dots ----

    /** The app's look for the dots of a tab bar. */
    public static void setMsgViewStyle(MsgView msgView) {
        if (msgView != null) {
            msgView.setBackgroundColor(ContextCompat.getColor(msgView.getContext(), R.color.red_ball));
        }
    }

    /** A plain dot, shown while count is above 0. */
    public static void setRedBallVisibility(MsgView msgView, long count) {
        if (msgView != null) {
            msgView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** A plain dot, shown while the IM account has unread messages. */
    public static void setRedBallVisibility(MsgView msgView, String peer) {
        setRedBallVisibility(msgView, TextUtils.isEmpty(peer) ? 0 : PushNewManager.getUnreadNumC2C(peer));
    }

    /** A plain dot, shown while any of the IM accounts has unread messages. */
    public static void setRedBallVisibility(MsgView msgView, String[] peers) {
        setRedBallVisibility(msgView, peers == null ? 0 : PushNewManager.getUnreadNumC2CList(peers));
    }

    /** A dot for a push type, shown while that type has unread pushes. */
    public static void setRedBallVisibility(ImageView redBall, int type) {
        if (redBall != null) {
            redBall.setVisibility(getRedBallCount(type) > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** A dot with the IM account's unread count in it. */
    public static void setRedBallNumVisibility(MsgView msgView, String peer) {
        setRedBallNumVisibility(msgView, TextUtils.isEmpty(peer) ? 0 : PushNewManager.getUnreadNumC2C(peer));
    }

    /** A dot with the count in it (99+ above 99), hidden for 0. */
    public static void setRedBallNumVisibility(MsgView msgView, long count) {
        if (msgView == null) {
            return;
        }
        if (count > 0) {
            msgView.setText(count > 99 ? "99+" : String.valueOf(count));
            msgView.setVisibility(View.VISIBLE);
        } else {
            msgView.setText("");
            msgView.setVisibility(View.GONE);
        }
    }

    /** The unread pushes of a type. */
    private static int getRedBallCount(int type) {
        return PreferencesUtils.getInt(BesafeApplication.applicationContext, String.valueOf(type), 0);
    }

    /** Forgets the unread pushes of a type (the user opened what they were about). */
    public static void clearRedBallDate(int type) {
        PreferencesUtils.putInt(BesafeApplication.applicationContext, String.valueOf(type), 0);
    }

    /** Takes the notifications of a type off the status bar, now that they are read. */
    public static void resetAllUrendRedBall(int type) {
        new PushNotifyManager(BesafeApplication.applicationContext).cancelNotifications(type);
    }

    /** Tells the screens (DataBean006 on the event bus) that the dots of a type changed. */
    public static void postEventRedBallChange(int type) {
        DataBean006 event = new DataBean006();
        event.setType(type);
        EventBus.getDefault().post(event);
    }

    private static LoginUserPrefs_ prefs() {
        BesafeApplication app = BesafeApplication.getInstance();
        if (app != null && app.getMyPrefs() != null) {
            return app.getMyPrefs();
        }
        return BesafeApplication.applicationContext == null ? null : new LoginUserPrefs_(BesafeApplication.applicationContext);
    }
}
