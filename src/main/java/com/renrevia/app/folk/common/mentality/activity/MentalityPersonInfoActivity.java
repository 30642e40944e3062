/*
 * Shows one consultant's profile, fetched by userId, above a four-page ViewPager of comment-list
 * fragments, with a tab strip kept in step with the pager. onInit runs the setup in order:
 * pull-to-refresh, tab clicks, the module list, then the pager and its fragments, then a scroll
 * listener, and finally the profile request. An outer JudgeNestedScrollView and each page's
 * RecyclerView share vertical scrolling, and the outer one is held while ll_container sits at the
 * bottom of the title bar. That threshold, toolBarPositionY, is only measured after a 500 ms
 * delay, so until then it is just the status bar height plus one pixel. Pull-to-refresh reloads
 * only the current page's comments, while the chat and booking buttons wait for the profile to
 * arrive.
 */
package com.renrevia.app.folk.common.mentality.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.civil.utils.ScreenUtil;
import com.renrevia.app.folk.common.civil.utils.StatusBarUtil;
import com.renrevia.app.folk.common.common.ChatUtils;
import com.renrevia.app.folk.common.mentality.bean.MentalityCommentBean;
import com.renrevia.app.folk.common.mentality.bean.MentalityPersonBean;
import com.renrevia.app.folk.common.mentality.bean.MentalityPersonInfoData;
import com.renrevia.app.folk.common.mentality.bean.MentalityPersonInfoRequestBean;
import com.renrevia.app.folk.common.mentality.bean.MentalityPersonInfoResult;
import com.renrevia.app.folk.common.mentality.bean.Module;
import com.renrevia.app.folk.common.mentality.fragment.MentalityCommentFragment;
import com.renrevia.app.folk.common.mentality.fragment.MentalityCommentFragment_;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.view.JudgeNestedScrollView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(resName = "activity_mentality_person_info")
public class MentalityPersonInfoActivity extends BaseActivity {

    /**
     * Supplied as an intent extra; sent as the id in the profile request and passed, widened to
     * long, as the "id" argument of every comment fragment.
     */
    @Extra
    int userId;
    @ViewById(resName = "rl_title")
    RelativeLayout title_layout;
    /**
     * Height of the title bar in px, 0 until setViews runs; the scroll thresholds add the status
     * bar height and 1 px to it.
     */
    int toolBarPositionY = 0;
    /**
     * Screen y of ll_container, recorded once by setViews.
     */
    int tab_layout_y_orignal = 0;
    @ViewById(resName = "mTabLayout")
    LinearLayout mTabLayout;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;
    @ViewById(resName = "ptrFrame")
    PtrClassicFrameLayout mPtrFrame;
    @ViewById(resName = "scrollview")
    JudgeNestedScrollView scrollview;
    @ViewById(resName = "ll_container")
    RelativeLayout ll_container;
    @ViewById(resName = "ll_bottom")
    RelativeLayout ll_bottom;
    @ViewById(resName = "avatar")
    ImageView avatar;
    @ViewById(resName = "tv_name")
    TextView tv_name;
    @ViewById(resName = "tv_person_title")
    TextView tv_person_title;
    @ViewById(resName = "tv_special")
    TextView tv_special;
    @ViewById(resName = "tv_tips")
    TextView tv_tips;
    @ViewById(resName = "ll_style")
    LinearLayout ll_style;
    @ViewById(resName = "tv_unsatisfy")
    TextView tv_unsatisfy;
    @ViewById(resName = "tv_normal")
    TextView tv_normal;
    @ViewById(resName = "tv_satisfy")
    TextView tv_satisfy;
    @ViewById(resName = "tv_all")
    TextView tv_all;

    /**
     * Both fields are reset on pull-to-refresh, and mHasMore also by loadData(true).
     */
    private int mOffset;
    private boolean mHasMore = true;
    private List<MentalityCommentBean> mDataList = new ArrayList<>();

    /**
     * Null until a response carries data; setData and onClickView both check it before use.
     */
    MentalityPersonBean personBean;

    /**
     * Replaced as a whole by the response's stat list in setData.
     */
    private List<MentalityPersonInfoData.Stars> starsList = new ArrayList<MentalityPersonInfoData.Stars>();

    MyFragmentPagerAdapter<Fragment> mAdapter;
    /**
     * mFragments, mTitles and modules share indexes: page i shows fragment i, built from module i.
     */
    List<Fragment> mFragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();

    /**
     * Index of the page on screen; set by onPageSelected and read by the scroll listener and the
     * refresh handler.
     */
    private int currentFragment = 0;

    @AfterViews
    void onInit() {
        setTitleText("专家介绍");
        initRefresh();
        initTabs();
        initModules();
        initViews();

        // Decides which view scrolls. Once ll_container's top reaches the bottom of title bar plus
        // status bar (1 px slack), the header is pinned, so the outer view stops and the page's
        // list scrolls. With title 120 and status bar 60 the threshold is 181: y 181 pins, y 182
        // does not.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] indicator_loc = new int[2];
                ll_container.getLocationOnScreen(indicator_loc);
                int mTabLayout_y = indicator_loc[1];
                if (mTabLayout_y <= toolBarPositionY + StatusBarUtil.getStatusBarHeight(MentalityPersonInfoActivity.this) + 1) {
                    scrollview.setNeedScroll(false);
                    scrollview.setNeedScrollUp(false);
                    RecyclerView recyclerView = mFragments.get(currentFragment).getView().findViewById(R.id.recyclerView);
                    // An empty list has nothing to scroll, so downward outer scrolling is turned
                    // back on and the page can still move.
                    if (recyclerView.getAdapter().getItemCount() == 0) {
                        scrollview.setNeedScroll(true);
                    }
                } else {
                    // Header partly visible again: the outer view scrolls both ways and every list
                    // rewinds to its top so none is left mid-list under the header.
                    scrollview.setNeedScroll(true);
                    scrollview.setNeedScrollUp(true);
                    for (RecyclerView recyclerView : recyclerViewList) {
                        recyclerView.scrollToPosition(0);
                    }

                }

            }
        });

        loadData(true);

    }

    /**
     * Filled by the delayed runnable in initViews, one entry per fragment that had a view.
     */
    private List<RecyclerView> recyclerViewList = new ArrayList<>();
    /**
     * Builds modules with ids in the order 0, 3, 2, 1: the loop appends 3, 2, 1 and then 0 is
     * inserted at the front. Titles get the same digits. Must run before initViews, which makes
     * one fragment per title.
     */
    private void initModules() {
        for (int i = 3; i > 0; i--) {
            Module module = new Module();
            module.id = i;
            module.name = "" + i;
            modules.add(module);
            mTitles.add(module.name);
        }
        Module module = new Module();
        module.id = 0;
        module.name = "0";
        modules.add(0, module);
        mTitles.add(0, module.name);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        hideInputMethod();
        super.onDestroy();
    }

    //动态参数
    private Bundle makeArguments(int index) {
        // moduleId comes from modules at the same index, so page 1 gets module 3 and page 3 gets
        // module 1.
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", modules.get(index).id);
        bundle.putLong("id", userId);
        return bundle;
    }

    private void initViews() {

        for (int i = 0; i < mTitles.size(); i++) {
            MentalityCommentFragment fragment = MentalityCommentFragment_.builder().build();
            fragment.setArguments(makeArguments(i));
            mFragments.add(fragment);
        }
        mAdapter = new MyFragmentPagerAdapter<>(getSupportFragmentManager(), mFragments);
        mAdapter.setTitles(mTitles);

        mViewPager.setAdapter(mAdapter);
        // Keeps every page's fragment alive, so each view exists when the delayed runnable and the
        // scroll listener look up the RecyclerView inside it.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = position;
                // A swipe selects the page's tab, as a tap on it does.
                for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                    mTabLayout.getChildAt(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Matches tab 0, which initTabs marks selected.
        mViewPager.setCurrentItem(0);

        // Delayed 500 ms so the fragment views exist and the header views have been laid out
        // before setViews reads their heights. A page without a view (the screen has gone
        // meanwhile) is skipped.
        ll_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Fragment fragment : mFragments) {
                    if (fragment.getView() == null) {
                        continue;
                    }
                    RecyclerView recyclerView = fragment.getView().findViewById(R.id.recyclerView);
                    recyclerViewList.add(recyclerView);
                    // Lets a list hand scrolling back to the outer view once it is back at its
                    // top.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            if (recyclerView.canScrollVertically(1)) {
                                recyclerView.setNestedScrollingEnabled(false);
                            }

                            // This last check decides the nested-scrolling state. Mid-list, nested
                            // scrolling stays off. At the top it turns on and outer scrolling is
                            // allowed again so a further pull brings the header back, but upward
                            // outer scrolling stays off while the header is still pinned.
                            if (recyclerView.canScrollVertically(-1)) {
                                recyclerView.setNestedScrollingEnabled(false);
                            } else {
                                scrollview.setNeedScroll(true);
                                int[] indicator_loc = new int[2];
                                ll_container.getLocationOnScreen(indicator_loc);
                                int mTabLayout_y = indicator_loc[1];
                                if (mTabLayout_y <= toolBarPositionY + StatusBarUtil.getStatusBarHeight(MentalityPersonInfoActivity.this) + 1) {
                                    scrollview.setNeedScrollUp(false);
                                }
                                recyclerView.setNestedScrollingEnabled(true);

                            }

                        }
                    });
                }
                // Runs after the lists are hooked up, when the header views have their measured
                // sizes.
                setViews();
            }
        }, 500);

    }

    /**
     * Sizes the pager to the space left under the fixed parts. With screen 1920, title 120, status
     * bar 60, tabs 100, container 300 and bottom bar 140, the height is 1920-120-60-100-300-140-1
     * = 1199 px. Also sets toolBarPositionY, which both scroll thresholds use.
     */
    private void setViews() {
        toolBarPositionY = title_layout.getHeight();
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = ScreenUtil.getScreenHeightPx(getApplicationContext()) - toolBarPositionY - StatusBarUtil.getStatusBarHeight(this) - mTabLayout.getHeight() - ll_container.getHeight() - ll_bottom.getHeight() - 1;
        mViewPager.setLayoutParams(params);
        int[] indicator_loc = new int[2];
        ll_container.getLocationOnScreen(indicator_loc);
        tab_layout_y_orignal = indicator_loc[1];
    }

    /**
     * Needs a non-null personBean, which setData checks before calling it.
     */
    private void updateView() {
        tv_name.setText(personBean.name);
        tv_person_title.setText(personBean.title);
        tv_name.setText(personBean.name);

        Glide.with(this)
                .load(personBean.icon)
                .dontAnimate()
                .placeholder(R.drawable.ic_avatar)
                .into(avatar);

        tv_special.setText("擅长领域：" + personBean.speciality);
        tv_tips.setText(personBean.brief);
        addStyle(personBean.tags, ll_style);

        // Every label starts at zero, so a star level absent from the stats shows 0 rather than an
        // earlier value.
        tv_unsatisfy.setText("不满意(0)");
        tv_normal.setText("一般(0)");
        tv_satisfy.setText("满意(0)");

        // All sums every entry's total, including star values other than 1 to 3. Stats {1: 2, 3:
        // 5} give 2, 0, 5 and all 7.
        int count = 0;
        for (MentalityPersonInfoData.Stars stars : starsList) {
            count += stars.total;
            if (stars.stars == 1) {
                tv_unsatisfy.setText("不满意(" + stars.total + ")");
            } else if (stars.stars == 2) {
                tv_normal.setText("一般(" + stars.total + ")");
            } else if (stars.stars == 3) {
                tv_satisfy.setText("满意(" + stars.total + ")");
            }
        }
        tv_all.setText("全部(" + count + ")");

    }

    /**
     * Clears the container first so repeated loads do not stack chips, then adds one TextView per
     * tag. Margins and padding are in px, and setTextSize(10) is in sp.
     */
    private void addStyle(List<MentalityPersonBean.Tag> list, LinearLayout ll_style) {
        ll_style.removeAllViews();
        for (MentalityPersonBean.Tag tag : list) {
            TextView txt_tip = new TextView(this);
            FrameLayout.LayoutParams txt_param = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            txt_param.gravity = Gravity.CENTER;
            txt_param.setMargins(10, 0, 0, 0);
            txt_tip.setText(tag.name);
            txt_tip.setTextSize(10);
            txt_tip.setTextColor(0xFF4C9FFF);
            txt_tip.setGravity(Gravity.CENTER);
            txt_tip.setPadding(7, 7, 7, 7);
            txt_tip.setLayoutParams(txt_param);
            txt_tip.setBackground(getResources().getDrawable(R.drawable.bg_round_4c9fff));
            ll_style.addView(txt_tip);
        }
    }

    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);
        // A pull starts only when the scroll view, not the frame's own content, is at its top.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mOffset = 0;
                mHasMore = true;
                ((MentalityCommentFragment) mFragments.get(currentFragment)).fetch(true);
                loadComplete();
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh fires when the finger is released past 1.2 header
        // heights, not as soon as it is pulled that far.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }


    /**
     * Requests the profile with the session id and userId. Success and failure both end in
     * loadComplete, which hides the loading view and closes the refresh header.
     */
    private void loadData(final boolean isRefresh) {
        showLoading("");

        if (isRefresh) {
            mHasMore = true;
        }

        MentalityPersonInfoRequestBean param = new MentalityPersonInfoRequestBean(myPrefs.sessionId().get());
        param.id = userId;

        Call<MentalityPersonInfoResult> call = userBiz.consultant(param);
        call.enqueue(new MyCallback<MentalityPersonInfoResult>(this, call) {

            @Override
            public void onSuccessRequest(MentalityPersonInfoResult result) {
                setData(isRefresh, result);
                loadComplete();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<MentalityPersonInfoResult> call, Throwable t) {
                loadComplete();
            }
        });
    }

    /**
     * A response without data keeps the previous personBean and starsList; if there is still no
     * personBean, nothing is drawn.
     */
    private void setData(boolean isRefresh, MentalityPersonInfoResult result) {
        if (result.getData() != null) {
            personBean = result.getData().consultant;
            starsList = result.getData().stat;
        }
        if (personBean == null) {
            return;
        }
        updateView();
    }

    private void loadComplete() {
        // Checks for null before completing the refresh, then always closes the loading view.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        closeLoading();
    }

    /**
     * One handler serves both buttons, told apart by view id.
     */
    @Click(resName = {"tv_chat", "tv_order",})
    void onClickView(View view) {
        // Nothing to chat with or book until the consultant's info has come in.
        if (personBean == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_chat) {
            ChatUtils.toChat(this, personBean.thirdParty, personBean.name);
        } else if (id == R.id.tv_order) {
            // Books using the userId returned in the profile, not the extra this screen was opened
            // with.
            MentalityAppointmentCreateActivity_.intent(this).userId(personBean.userId).start();
        }
    }

    /**
     * All tabs share one listener, and tab 0 starts selected to match page 0.
     */
    private void initTabs() {
        MyTabClickListener tabClickListener = new MyTabClickListener();
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View child = mTabLayout.getChildAt(i);
            if (i == 0) {
                child.setSelected(true);
            }
            child.setOnClickListener(tabClickListener);
        }
    }

    private class MyTabClickListener implements View.OnClickListener {

        /**
         * Selects only the tapped child, deselects the rest and moves the pager. onPageSelected
         * then sets the same selection again.
         */
        @Override
        public void onClick(View view) {
            for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                View child = mTabLayout.getChildAt(i);
                if (child == view) {
                    //控制child switch开关
                    child.setSelected(true);
                    switchContent(i);
                } else {
                    child.setSelected(false);
                }
            }
        }
    }

    private List<Module> modules = new ArrayList<>();

    int type = 0;

    /**
     * Maps the tab position to type with the same order as the module ids: 0→0, 1→3, 2→2, 3→1. Any
     * other position leaves type as it was but still sets the pager item.
     */
    private void switchContent(int position) {
        switch (position) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 3;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 1;
                break;
        }
        mViewPager.setCurrentItem(position);

    }

}
