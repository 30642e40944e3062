/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), written from the app's callers: a badge, a
 * TextView on a round coloured background. Empty text gives a dot, a number gives a pill.
 */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    private static final int DEFAULT_COLOR = 0xFFFD481F;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private GradientDrawable mShape;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = DEFAULT_COLOR;
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
        mShape = new GradientDrawable();
        mShape.setShape(GradientDrawable.RECTANGLE);
        mShape.setColor(color);
        if (background == null || background instanceof ColorDrawable) {
            setBackground(mShape);
        }
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        // Badge defaults where the layout sets nothing.
        if (!hasAttr(attrs, "textColor")) {
            setTextColor(Color.WHITE);
        }
        if (!hasAttr(attrs, "textSize")) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        if (!hasAttr(attrs, "padding") && !hasAttr(attrs, "paddingLeft") && !hasAttr(attrs, "paddingStart")) {
            int padding = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
            setPadding(padding, 0, padding, 0);
        }
    }

    private static boolean hasAttr(AttributeSet attrs, String name) {
        return attrs != null && attrs.getAttributeValue(ANDROID_NS, name) != null;
    }

    /** Recolours the badge and keeps its round shape. */
    @Override
    public void setBackgroundColor(int color) {
        if (mShape == null) {
            super.setBackgroundColor(color);
            return;
        }
        mShape.setColor(color);
        if (getBackground() != mShape) {
            setBackground(mShape);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mShape != null) {
            mShape.setCornerRadius(Math.min(w, h) / 2f);
        }
    }
}
