/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: shows a view as a popup at a place on the screen.
 */
package com.tencent.qcloud.uikit.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindowUtil {

    /**
     * Shows windowView in a popup whose top-left corner is at (x + xOffset, y) on the screen, over
     * the activity windowView was inflated for. A tap outside closes it. If there is no such
     * activity the popup is returned unshown.
     */
    public static PopupWindow popupWindow(View windowView, int xOffset, int x, int y) {
        PopupWindow popup = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        Activity activity = findActivity(windowView.getContext());
        if (activity != null && !activity.isFinishing()) {
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x + xOffset, y);
        }
        return popup;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
