/*
 * Shows two tabs in a ViewPager. The first tab is a SelfGovernanceFragment told REQUEST_TYPE_LAW.
 * The second is a SimpleInfoFragment given the moduleId extra and a search-view flag. Tab labels
 * come from a string array in the same order as the fragment list, and the SlidingTabLayout is
 * bound to the pager once the adapter is set.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.ui.fragment.hometown.SelfGovernanceFragment;
import com.renrevia.app.folk.common.ui.fragment.hometown.SelfGovernanceFragment_;
import com.renrevia.app.folk.common.ui.fragment.main.SimpleInfoFragment;
import com.renrevia.app.folk.common.ui.fragment.main.SimpleInfoFragment_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_law_advice")
public class VillageSelfGovernanceActivity extends BaseActivity {

    @Extra
    long moduleId;

    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;

    private MyFragmentPagerAdapter<Fragment> mAdapter;

    /**
     * Selectors for makeArguments. Only REQUEST_TYPE_LAW is stored in a bundle; the other value
     * only picks the moduleId branch.
     */
    public static final int REQUEST_TYPE_LAW = 0;
    public static final int REQUEST_TYPE_PSYCHOLOGY = 1;

    private List<Fragment> mFragments = new ArrayList<>();

    private String[] mTitles;
    private SimpleInfoFragment mSimpleInfoFragment;
    private SelfGovernanceFragment mSelfGovernanceFragment;
    /**
     * Never set to true in this class, so the second tab always gets false for
     * "k_show_search_view".
     */
    private boolean showSearchView = false;

    @AfterViews
    void onInit() {

        initView();
    }

    private void initView() {

        setTitleText(R.string.village_self_governance);
        // Index i of this array labels fragment i, so its order must match the order of the adds
        // below.
        mTitles = getResources().getStringArray(R.array.village_self_govern);

        mSelfGovernanceFragment = SelfGovernanceFragment_.builder().build();
        mSelfGovernanceFragment.setArguments(makeArguments(REQUEST_TYPE_LAW));
        mSimpleInfoFragment = SimpleInfoFragment_.builder().build();
        mSimpleInfoFragment.setArguments(makeArguments(REQUEST_TYPE_PSYCHOLOGY));

        mFragments.add(mSelfGovernanceFragment);
        mFragments.add(mSimpleInfoFragment);

        mAdapter = new MyFragmentPagerAdapter<>(getSupportFragmentManager(), mFragments);
        mAdapter.setTitles(Arrays.asList(mTitles));
        mViewPager.setAdapter(mAdapter);

        // Bound after setAdapter, because the tab layout builds its tabs from the pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }


    /**
     * Any type other than REQUEST_TYPE_LAW gets the moduleId bundle, with the keys that
     * SimpleInfoFragment reads.
     */
    private Bundle makeArguments(int type) {
        Bundle bundle = new Bundle();
        if (type == REQUEST_TYPE_LAW) {
            bundle.putInt("type", REQUEST_TYPE_LAW);
        } else {
            bundle.putLong("moduleId", moduleId);
            bundle.putBoolean("k_show_search_view", showSearchView);
        }
        return bundle;
    }
}
