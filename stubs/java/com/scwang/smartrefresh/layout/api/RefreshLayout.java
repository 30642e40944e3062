/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), written from the app's callers:
 * the refresh layout as its listener and the app's fragments see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a running refresh: the header closes. */
    RefreshLayout finishRefresh();
}
