/*
 * Stand-in for ImmersionBar (com.gyf.immersionbar). The served 3.x is built on AndroidX, and with
 * AndroidX's Fragment on the class path AndroidAnnotations writes its builders for AndroidX
 * fragments instead of the support library's, which this app uses. Only the members the app
 * calls, written from its callers: colours the status bar and lays the content below it.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private boolean fitsSystemWindows;
    private int statusBarColor = Color.TRANSPARENT;
    private float alpha;
    private boolean darkFont;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** How much of the status bar's colour is replaced by black: 0 keeps the colour. */
    public ImmersionBar barAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        int keep = Math.round(255 * (1 - alpha));
        int color = Color.argb(Color.alpha(statusBarColor),
                Color.red(statusBarColor) * keep / 255,
                Color.green(statusBarColor) * keep / 255,
                Color.blue(statusBarColor) * keep / 255);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (keyboardEnable) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
