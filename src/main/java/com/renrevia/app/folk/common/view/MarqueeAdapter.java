/*
 * Holds the lines for a marquee and splits them into pages of at most mLinesPerPage lines. setData
 * replaces the lines and notifies the one registered listener, which rebuilds the pages. The
 * rebuild asks getPageCount for the number of pages and getPageView for each page's view.
 */
package com.renrevia.app.folk.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a MarqueeView, grouped into pages of linesPerPage lines.
 */
public class MarqueeAdapter {

    interface OnDataChangedListener {
        void onDataChanged();
    }

    private final List<MarqueeEntity> mData = new ArrayList<>();
    private int mLinesPerPage = 1;
    private OnDataChangedListener mListener;

    public MarqueeAdapter() {
    }

    /** New lines, shown linesPerPage at a time. */
    public void setData(List<MarqueeEntity> data, int linesPerPage) {
        mData.clear();
        // A null list leaves no lines, so getPageCount returns 0.
        if (data != null) {
            mData.addAll(data);
        }
        // Clamped to at least 1, so getPageCount never divides by zero; passing 0 or -3 gives one
        // line per page.
        mLinesPerPage = Math.max(1, linesPerPage);
        if (mListener != null) {
            mListener.onDataChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }

    /**
     * Rounds up: 5 lines at 2 per page gives (5 + 1) / 2 = 3 pages, and 0 lines gives 0.
     */
    int getPageCount() {
        return (mData.size() + mLinesPerPage - 1) / mLinesPerPage;
    }

    /** One page: its lines one under the other. */
    View getPageView(Context context, ViewGroup parent, int page) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        int start = page * mLinesPerPage;
        // Caps the last page: with 5 lines at 2 per page, page 2 runs from 4 to min(5, 6) = 5, one
        // line.
        int end = Math.min(mData.size(), start + mLinesPerPage);
        for (int i = start; i < end; i++) {
            // Inflating without attaching keeps the item layout's own layout params; addView below
            // then adds the line once.
            TextView line = (TextView) inflater.inflate(R.layout.view_marquee_item, layout, false);
            line.setText("·" + mData.get(i).title);
            layout.addView(line);
        }
        return layout;
    }
}
