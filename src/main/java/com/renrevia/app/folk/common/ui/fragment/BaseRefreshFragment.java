package com.renrevia.app.folk.common.ui.fragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.androidannotations.annotations.EFragment;

/**
 * A page of a tab whose host owns the pull-to-refresh layout: the host hands each pull to the
 * page shown, which reloads and finishes the layout.
 */
@EFragment
public abstract class BaseRefreshFragment extends BaseFragment {

    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
    }
}
