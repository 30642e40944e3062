/*
 * Shows one resident discussion: it requests the item's detail by the id extra, fills the header
 * text views, folds a long description to six lines behind an expand control, and then builds two
 * tab pages (replies and result) that both receive that id as "moduleId". A pull to refresh is
 * passed to the current page, whose index is kept by both the page-change and tab-select
 * listeners. A response status of 1100 shows the server message, posts "discuss_delete" (which the
 * list screen answers by reloading) and closes. An "update_reply_total" event changes the count in
 * the first tab title and needs the detail to have loaded first.
 */
package com.renrevia.app.folk.common.myhometown.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.mentality.bean.Module;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussDetailData;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussDetailResult;
import com.renrevia.app.folk.common.myhometown.fragments.ResidentDiscussReplyFragment;
import com.renrevia.app.folk.common.myhometown.fragments.ResidentDiscussReplyFragment_;
import com.renrevia.app.folk.common.myhometown.fragments.ResidentDiscussResultFragment;
import com.renrevia.app.folk.common.myhometown.fragments.ResidentDiscussResultFragment_;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EActivity(resName = "activity_resident_discuss_details")
public class ResidentDiscussDetailActivity extends BaseActivity{

    @ViewById(resName = "title_layout")
    RelativeLayout title_layout;

    @ViewById(resName = "tv_content")
    TextView tv_content;
    @ViewById(resName = "tv_desc")
    TextView tv_desc;
    @ViewById(resName = "tv_name")
    TextView tv_name;
    @ViewById(resName = "tv_time")
    TextView tv_time;
    @ViewById(resName = "tv_readTotal")
    TextView tv_readTotal;
    @ViewById(resName = "tv_expiredTime")
    TextView tv_expiredTime;
    @ViewById(resName = "tv_discuss")
    TextView tv_discuss;
    @ViewById(resName = "tv_discuss_create")
    TextView tv_discuss_create;
    @ViewById(resName = "ll_bottom")
    RelativeLayout ll_bottom;
    @ViewById(resName = "rl_expend")
    RelativeLayout rl_expend;
    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;
    @ViewById(resName = "refreshLayout")
    SmartRefreshLayout refreshLayout;

    MyFragmentPagerAdapter<Fragment> mAdapter;
    List<Fragment> mFragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();
    /**
     * Index of the visible page, written by both the pager and tab listeners so that a refresh
     * reaches the page the user sees.
     */
    private int currentFragment = 0;
    private List<Module> modules = new ArrayList<>();

    /**
     * Item id used three ways: in the detail request, as each page's "moduleId" argument, and as
     * the id for the reply-create screen.
     */
    @Extra("id_2")
    long id_2;

    /**
     * Stays null until a response with data arrives; update_reply_total reads it without a check.
     */
    ResidentDiscussDetailData detail;

    @AfterViews
    void onInit() {
        setTitleText("详情");
        // Refresh is delegated to the visible fragment, so every page in mFragments must be a
        // BaseRefreshFragment or the cast throws. Before the pages exist a pull only closes.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mFragments.isEmpty()) {
                    refreshLayout.finishRefresh();
                } else {
                    ((BaseRefreshFragment) mFragments.get(currentFragment)).onRefresh(refreshLayout);
                }
            }
        });
        fetch();
    }

    private void initViews() {
        // Page order is fixed: index 0 is the replies page, which matches title 0 and the title
        // view that update_reply_total rewrites.
        ResidentDiscussReplyFragment residentDiscussReplyFragment = ResidentDiscussReplyFragment_.builder().build();
        residentDiscussReplyFragment.setArguments(makeArguments(0));
        mFragments.add(residentDiscussReplyFragment);
        ResidentDiscussResultFragment residentDiscussResultFragment = ResidentDiscussResultFragment_.builder().build();
        residentDiscussResultFragment.setArguments(makeArguments(1));
        mFragments.add(residentDiscussResultFragment);

        mAdapter = new MyFragmentPagerAdapter<>(getSupportFragmentManager(), mFragments);
        mAdapter.setTitles(mTitles);
        mViewPager.setAdapter(mAdapter);
        // The limit equals the title count, 2, so the page that is not shown stays alive and keeps
        // its state while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        // The tab layout reads its tabs from the pager's adapter, so it must be attached after
        // setAdapter.
        mTabLayout.setViewPager(mViewPager);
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
    }

    /**
     * position is not read, so both pages get a bundle holding only the same "moduleId".
     */
    private Bundle makeArguments(int position) {
        Bundle args = new Bundle();
        args.putLong("moduleId", id_2);
        return args;
    }

    @Click(resName = {"iv_back", "tv_discuss_create", "tv_expend"})
    void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // RESULT_OK is set before finishing so the calling screen gets an OK result on back.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.tv_discuss_create) {
            ResidentDiscussReplyCreateActivity_.intent(this).id(id_2).start();
        } else if (id == R.id.tv_expend) {
            // Hides the expand row and raises the line limit from the six set in refreshResult to
            // 100, showing the full description.
            rl_expend.setVisibility(View.GONE);
            tv_desc.setMaxLines(100);
        }
    }

    void fetch() {
        SessionAndIdParam param = new SessionAndIdParam(id_2, myPrefs.sessionId().get());
        Call<ResidentDiscussDetailResult> call = userBiz.residentDiscuss_detail(param);
        call.enqueue(new MyCallback<ResidentDiscussDetailResult>(this, call) {
            @Override
            public void onSuccessRequest(ResidentDiscussDetailResult response) {
                // Status 1100 skips refreshResult: the screen shows the message, tells listeners
                // through the "discuss_delete" event, and closes.
                if (response.getStatus() == 1100) {
                    MyToastUtils.showToast(response.getMsg());
                    EventBus.getDefault().post("", "discuss_delete");
                    ResidentDiscussDetailActivity.this.finish();
                } else {
                    refreshResult(response);
                }
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<ResidentDiscussDetailResult> call, Throwable t) {
                closeLoading();
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * Data that is null leaves the screen as it was and builds no tabs, so refresh pulls then only
     * close and update_reply_total would find detail null.
     */
    void refreshResult(ResidentDiscussDetailResult response) {
        detail = response.getData();
        if (detail != null) {
            tv_content.setText(detail.obj.title);
            tv_desc.setText(detail.obj.content);
            tv_name.setText(detail.obj.regionName);
            tv_time.setText(DateUtils.getFormatTime(detail.obj.createdAt));
            tv_expiredTime.setText(DateUtils.getFormatTime03(detail.obj.expiredAt));
            tv_readTotal.setText(detail.obj.readTotal + "");
            tv_discuss.setText(detail.replyTotal + "");

            // The laid-out line count decides the fold: a 9-line description is capped at 6 with
            // the expand row shown; a 4-line one keeps all lines and hides the row.
            int lineCount = tv_desc.getLayout().getLineCount();
            if (lineCount > 6) {
                tv_desc.setMaxLines(6);
                rl_expend.setVisibility(View.VISIBLE);
            } else {
                rl_expend.setVisibility(View.GONE);
            }
            // Titles must be added before initViews, which takes the tab titles and the offscreen
            // limit from mTitles; with replyTotal 12 the first title reads "讨论(12)".
            modules.add(new Module(1));
            modules.add(new Module(2));
            mTitles.add("讨论" + "(" + detail.replyTotal + ")");
            mTitles.add("议事结果");

            // A replyable value of 0 hides ll_bottom; any other value shows it.
            if (detail.replyable == 0) {
                ll_bottom.setVisibility(View.GONE);
            } else {
                ll_bottom.setVisibility(View.VISIBLE);
            }
            initViews();
        }
    }

    /**
     * Adds count to the stored reply total and rewrites the first tab title. This expects
     * refreshResult to have run, since detail and the tab views come from it.
     */
    @Subscriber(tag = "update_reply_total")
    private void update_reply_total(Integer count) {
        detail.replyTotal += count;
        // Title view 0 is the replies tab because that page was added first; with a total of 12
        // and count 1 it becomes "讨论(13)", and a negative count lowers it.
        TextView text = mTabLayout.getTitleView(0);
        text.setText("讨论" + "(" + detail.replyTotal + ")");
    }
}
