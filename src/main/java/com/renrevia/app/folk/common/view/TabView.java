package com.renrevia.app.folk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of entries of equal width: every child put in it (in the layout or later) gets an equal
 * share of the row.
 */
public class TabView extends LinearLayout {

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                : new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = 0;
        lp.weight = 1;
        super.addView(child, index, lp);
    }
}
