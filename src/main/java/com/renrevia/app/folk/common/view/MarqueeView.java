package com.renrevia.app.folk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Lines that scroll up a page at a time (e.g. the notices on the home page). The lines come from a
 * MarqueeAdapter; startScroll starts the scrolling when there is more than one page.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    private MarqueeAdapter mAdapter;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(DURATION);
        return a;
    }

    public void setAdapter(MarqueeAdapter adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(new MarqueeAdapter.OnDataChangedListener() {
                @Override
                public void onDataChanged() {
                    buildPages();
                }
            });
        }
        buildPages();
    }

    private void buildPages() {
        boolean flipping = isFlipping();
        stopFlipping();
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getPageCount(); i++) {
                addView(mAdapter.getPageView(getContext(), this, i));
            }
        }
        if (flipping) {
            startScroll();
        }
    }

    /** Starts (or restarts) the scrolling; one page or none stays still. */
    public void startScroll() {
        if (getChildCount() > 1) {
            if (!isFlipping()) {
                startFlipping();
            }
        } else {
            stopFlipping();
        }
    }
}
