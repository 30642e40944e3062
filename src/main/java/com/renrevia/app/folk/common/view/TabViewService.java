package com.renrevia.app.folk.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The service tab's row of entries: a TabView whose entries line up at their tops, not at their
 * text baselines (entries of different heights).
 */
public class TabViewService extends TabView {

    public TabViewService(Context context) {
        this(context, null);
    }

    public TabViewService(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBaselineAligned(false);
    }
}
