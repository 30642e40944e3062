package com.renrevia.app.folk.common.myhometown.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.qcloud.uikit.Utils.PushNewManager;
import com.renrevia.app.folk.common.PushNewManager.PushCommonManager;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.myhometown.bean.HomeTownEntryData;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;
import com.renrevia.app.folk.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment (resName = "fragment_list_with_tab")
public class HomeTownTabFragment extends BaseRefreshFragment {
    private static final String TAG = HomeTownTabFragment.class.getSimpleName();

    @ViewById (resName = "tabLayout")
    RelativeLayout mTabLayout;

    @ViewById (resName = "viewPager")
    ViewPager mViewPager;

    List<Fragment> mFragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();

    MyFragmentPagerAdapter<Fragment> mAdapter;
    private int currentFragment = 0;
    HomeTownEntryData.Info info;
    private List<HomeTownEntryData.ModuleInfo> modules = new ArrayList<>();

    @AfterViews
    void onInit () {
        mTitles.clear();
        mFragments.clear();

        if (getArguments() != null && getArguments().containsKey("info")) {
            info = (HomeTownEntryData.Info) getArguments().getSerializable("info");
        }
        modules = info.modules;

        for (HomeTownEntryData.ModuleInfo moduleInfo : modules) {
            mTitles.add(moduleInfo.name);
        }
        initViews();
    }

    //跟进模块分发bundle
    private Bundle makeArguments(int i) {
        Bundle bundle = new Bundle();
        bundle.putLong("moduleId", modules.get(i).id);
        return bundle;
    }

    private void initViews() {
        initTab();
        initPushMsg();
        //为子fragment设置bundle参数
        for (int i = 0; i < mTitles.size(); i++) {
            PublicityInfoFragment fragment = PublicityInfoFragment_.builder().build();
            fragment.setArguments(makeArguments(i));
            mFragments.add(fragment);
        }

        mAdapter = new MyFragmentPagerAdapter<>(getChildFragmentManager(), mFragments);
        mAdapter.setTitles(mTitles);

        mViewPager.setAdapter(mAdapter);

        mViewPager.setOffscreenPageLimit(mTitles.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = position;
                for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                    View v = mTabLayout.getChildAt(i);
                    if (i == position) {
                        v.setSelected(true);

                    }
                    else {
                        v.setSelected(false);
                    }
                }

                if (PushNewManager.getUnreadNumC2C(info.modules.get(position).pushAccount) > 0) {
                    PushCommonManager.onMessageRead(info.modules.get(position).pushAccount);
                }
                EventBus.getDefault().post(currentFragment, "notify_child_fragment_position_homeptown");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTab() {
        TabClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ViewGroup v = (ViewGroup) mTabLayout.getChildAt(i);
            View child = v.getChildAt(0);
            if (child instanceof TextView) {
                ((TextView) child).setText(mTitles.get(i));
            }

            if (i == 0) {
                v.setSelected(true);
            }

            v.setOnClickListener(tabClickListener);
        }
    }

    private void switchContent(int i) {
        mViewPager.setCurrentItem(i);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((BaseRefreshFragment) mFragments.get(currentFragment)).onRefresh(refreshLayout);
    }

    public void refreshAll(RefreshLayout refreshLayout) {
        for (Fragment fragment : mFragments) {
            ((BaseRefreshFragment) fragment).onRefresh(refreshLayout);
        }
    }

    @ViewById (resName = "tv_tab1")
    MsgView tv_tab1;
    @ViewById (resName = "tv_tab2")
    MsgView tv_tab2;
    @ViewById (resName = "tv_tab3")
    MsgView tv_tab3;


    void initPushMsg() {
        Utils.setRedBallVisibility(tv_tab1, info.modules.get(0).pushAccount);
        Utils.setRedBallVisibility(tv_tab2, info.modules.get(1).pushAccount);
        Utils.setRedBallVisibility(tv_tab3, info.modules.get(2).pushAccount);
    }

    @Subscriber (tag = "TYPE_SYS_PUSH")
    private void onPushMsg(String msg) {
        if (msg.equals("sys_push_0027") || msg.equals("sys_push_0018") || msg.equals("sys_push_0064")) {
            initPushMsg();
            EventBus.getDefault().post("", "info_create_event");
        }
    }


    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                View child = mTabLayout.getChildAt(i);
                if (child == v) {
                    child.setSelected(true);
                    currentFragment = i;
                    EventBus.getDefault().post(currentFragment, "notify_child_fragment_position_homeptown");
                    if (PushNewManager.getUnreadNumC2C(info.modules.get(i).pushAccount) > 0) {
                        PushCommonManager.onMessageRead(info.modules.get(i).pushAccount);
                    }
                    switchContent(i);
                }
                else {
                    child.setSelected(false);
                }
            }
        }
    }
}
