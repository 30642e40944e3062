package com.renrevia.app.folk.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing the layout it is given, in the style given; getCustomView() is that layout's
 * root, for finding its views.
 */
public class CustomDialog extends Dialog {

    private final View mCustomView;

    public CustomDialog(Context context, int style, int layout) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCustomView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(mCustomView);
        setCanceledOnTouchOutside(true);
    }

    public View getCustomView() {
        return mCustomView;
    }
}
