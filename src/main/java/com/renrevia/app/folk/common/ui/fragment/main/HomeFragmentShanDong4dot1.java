package com.renrevia.app.folk.common.ui.fragment.main;

import com.renrevia.app.folk.common.ui.fragment.BaseFragment;

import org.androidannotations.annotations.EFragment;

/**
 * A home tab variant: MyMainActivity asks it to refresh when it is the home tab. This build's
 * home tab is HomeFragmentNew, so this one shows nothing and has nothing to reload.
 */
@EFragment
public class HomeFragmentShanDong4dot1 extends BaseFragment {

    public void refresh() {
    }
}
