/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), written from the app's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** Called once the user has pulled the header far enough and let go. */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
