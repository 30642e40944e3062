package com.renrevia.app.folk.common.mentality.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the list is scrolled down to its last item. A new load is only
 * asked for after the item count has grown past the count seen at the previous request.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLinearLayoutManager;

    /** Item count when the last load was asked for. */
    private int previousTotal = 0;

    /** True while a requested page has not arrived yet. */
    private boolean loading = true;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem) {
            loading = true;
            previousTotal = totalItemCount;
            onLoadMore();
        }
    }

    /** Resets the count, e.g. to 0 when the list is loaded again from its first page. */
    public void setPreviousTotal(int previousTotal) {
        this.previousTotal = previousTotal;
        this.loading = false;
    }

    public abstract void onLoadMore();
}
