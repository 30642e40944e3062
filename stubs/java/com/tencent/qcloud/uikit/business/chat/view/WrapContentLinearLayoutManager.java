/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: a LinearLayoutManager that survives the "Inconsistency detected" error a list gets when its data
 * changes without the matching notify call.
 */
package com.tencent.qcloud.uikit.business.chat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("WrapContentLinearLM", "layout skipped: " + e.getMessage());
        }
    }
}
