/*
 * Shows two swipeable lists, 能人 at index 0 and 群组 at index 1, in a ViewPager tied to a
 * SlidingTabLayout. Once the views are bound, initViews builds both list fragments with argument
 * bundles drawn from homepageEntryData and the region extras, then installs the adapter and the
 * listeners. currentFragment is the shared state: swipes and tab taps write it. The search button
 * and onActivityResult read it to choose which search screen opens and which fragment receives
 * results.
 */
package com.renrevia.app.folk.common.capable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.bean.homepage.HomepageEntryData;
import com.renrevia.app.folk.common.capable.fragments.CapableListFragment;
import com.renrevia.app.folk.common.capable.fragments.CapableListFragment_;
import com.renrevia.app.folk.common.capable.fragments.GroupListFragment;
import com.renrevia.app.folk.common.capable.fragments.GroupListFragment_;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.CapableSearchActivity_;
import com.renrevia.app.folk.common.ui.activity.GroupSearchListActivity_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 能人，群组列表
 */
@EActivity(resName = "activity_capable_group")
public class CapableGroupActivity extends BaseActivity {

    @ViewById(resName = "ll_title")
    RelativeLayout title_layout;

    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;

    MyFragmentPagerAdapter<Fragment> mAdapter;

    /**
     * extras
     */
    @Extra
    int position;
    @Extra
    int scope;
    @Extra
    int regionId;//地区id
    @Extra
    String regionName;
    @Extra
    HomepageEntryData homepageEntryData;

    /**
     * Index into mFragments; it starts at 0, the 能人 list, which is also the pager's first page.
     */
    private int currentFragment = 0;

    List<Fragment> mFragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();

    @AfterViews
    void onInit() {
        initViews();
    }

    private void initViews() {
        mTitles.add("能人");
        mTitles.add("群组");

        CapableListFragment capableListFragment = CapableListFragment_.builder().build();
        Bundle capableListBundle = new Bundle();
        // homepageEntryData must be non-null here or this call throws; the cast throws if the
        // returned list is not Serializable.
        capableListBundle.putSerializable("categroyList", (Serializable) homepageEntryData.getSuperiorCategories());
        capableListBundle.putInt("scope", 1);
        capableListBundle.putInt("regionId", regionId);
        capableListBundle.putString("regionName", regionName);
        // setArguments replaces any bundle the builder attached.
        capableListFragment.setArguments(capableListBundle);
        mFragments.add(capableListFragment);

        GroupListFragment groupListFragment = GroupListFragment_.builder().build();
        Bundle groupListBundle = new Bundle();
        groupListBundle.putSerializable("categroyList", (Serializable) homepageEntryData.getGroupCategories());
        groupListBundle.putInt("scope", 1);
        groupListBundle.putInt("regionId", regionId);
        groupListBundle.putString("regionName", regionName);
        groupListFragment.setArguments(groupListBundle);
        mFragments.add(groupListFragment);

        // mFragments and mTitles are filled in the same order, so page i gets title i.
        mAdapter = new MyFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), mFragments);
        mAdapter.setTitles(mTitles);

        mViewPager.setAdapter(mAdapter);
        // With two pages and a limit of 2, neither fragment is torn down while off screen, so each
        // list keeps its state across tab switches.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        // Called after setAdapter, because the tab strip takes its pages and titles from the
        // pager's adapter.
        mTabLayout.setViewPager(mViewPager);

        // Swipes here, and tab taps in the listener below, record the visible index in
        // currentFragment.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentFragment = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // This runs after the page listener is added, so setCurrentItem(1) also sets
        // currentFragment to 1; any position other than 1 leaves the 能人 tab showing.
        if (position == 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    private void updateView() {
        // Adds a message dot to tab 1, the group tab, placed with the margins 44f and 2f.
        mTabLayout.showDot(1);
        mTabLayout.setMsgMargin(1, 44f, 2f);
    }

    /**
     * 点击事件统一处理
     */
    @Click(resName = {"iv_back", "iv_right1", "v_msg"})
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Reports RESULT_OK to the caller before closing.
            setResult(RESULT_OK);
            finish();  // 返回
        } else if (id == R.id.iv_right1) {  // 搜索
            // Index 0 opens the capable search and any other index opens the group search; both
            // get the region id stored in myPrefs.
            if (currentFragment == 0) {
                CapableSearchActivity_.intent(this).regionId(myPrefs.regionId().get().intValue()).start();
            } else {
                GroupSearchListActivity_.intent(this).regionId(myPrefs.regionId().get().intValue()).start();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on only to the fragment at currentFragment.
        mFragments.get(currentFragment).onActivityResult(requestCode, resultCode, data);
    }
}
