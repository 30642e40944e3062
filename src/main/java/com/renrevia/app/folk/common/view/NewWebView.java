/*
 * A WebView that reports each scroll to a listener as one of three events: at the top, at the end,
 * or in between. A listener that is not set means no reports.
 */
package com.renrevia.app.folk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its listener when it is scrolled to the top or the end of its page.
 */
public class NewWebView extends WebView {

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener mListener;

    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        // getContentHeight is in CSS pixels, so it is scaled by density to view pixels: 1000 at
        // density 3 gives 3000.
        float content = getContentHeight() * getResources().getDisplayMetrics().density;
        // The top is tested first, so a page shorter than the view reports top, not end, at t = 0.
        if (t == 0) {
            mListener.onPageTop(l, t, oldl, oldt);
        } else if (t + getHeight() >= content) {
            mListener.onPageEnd(l, t, oldl, oldt);
        } else {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
