/*
 * Drives a home tab: it loads the home page data, weather and client settings over the network and
 * fills in the carousel, notice ticker, totals and three swipeable sub-pages from them. onInit
 * starts the first loads; pull-to-refresh and onResume repeat them. Each homepage reply goes
 * through refreshResult, which rebuilds the carousel and notices and calls initViews; initViews
 * creates the sub-pages only once but refreshes the unread dots every time. currentFragment holds
 * the selected sub-page and is shared by the publish button, refresh and onActivityResult. Push
 * events from two event buses update the badges, and the two floating buttons can be dragged or
 * tapped.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.uikit.Utils.ChatUtils;
import com.tencent.qcloud.uikit.Utils.PushNewManager;
import com.tencent.qcloud.uikit.common.Bean.DataBean034;
import com.umeng.analytics.MobclickAgent;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.PushNewManager.PushCommonManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.AddCategoriesAdapter;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.baishi.activity.BaishiActivity_;
import com.renrevia.app.folk.common.bean.homepage.HomepageEntryData;
import com.renrevia.app.folk.common.capable.activity.CapableGroupActivity_;
import com.renrevia.app.folk.common.civil.bean.AdversInfo;
import com.renrevia.app.folk.common.civil.bean.CivilTabBean;
import com.renrevia.app.folk.common.common.Constants;
import com.renrevia.app.folk.common.common.InfoItem;
import com.renrevia.app.folk.common.common.NetworkTaskManager;
import com.renrevia.app.folk.common.desktop.bean.ClientSettingResult;
import com.renrevia.app.folk.common.home.bean.WeatherResult;
import com.renrevia.app.folk.common.mentality.bean.Module;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.net.result.homepage.HomepageEntryResult;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.CapableApplyActivity_;
import com.renrevia.app.folk.common.ui.activity.CapableInfoActivity_;
import com.renrevia.app.folk.common.ui.activity.ConversationActivityEx_;
import com.renrevia.app.folk.common.ui.activity.FriendApplyActivityParent_;
import com.renrevia.app.folk.common.ui.activity.FriendListActivity_;
import com.renrevia.app.folk.common.ui.activity.GroupCreateGroupActivity_;
import com.renrevia.app.folk.common.ui.activity.NoticesActivity_;
import com.renrevia.app.folk.common.ui.activity.QuestionCreateActivity_;
import com.renrevia.app.folk.common.ui.activity.QuestionSearchActivity_;
import com.renrevia.app.folk.common.ui.activity.ScanActivity_;
import com.renrevia.app.folk.common.ui.activity.SurveyDetailActivity_;
import com.renrevia.app.folk.common.ui.activity.VillageMomentCreateActivity_;
import com.renrevia.app.folk.common.ui.activity.VolunteerActivityList1dot0Activity_;
import com.renrevia.app.folk.common.ui.activity.VolunteerEventCreateActivity_;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.ui.activity.WebviewCommonActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;
import com.renrevia.app.folk.common.ui.view.CustomDialog;
import com.renrevia.app.folk.common.utils.LogUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.view.CarouselView;
import com.renrevia.app.folk.common.view.MarqueeAdapter;
import com.renrevia.app.folk.common.view.MarqueeEntity;
import com.renrevia.app.folk.common.view.MarqueeView;
import com.renrevia.app.folk.common.view.TabView;
import com.renrevia.app.folk.common.workstation.activity.WorkGroupCreateActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EFragment(resName = "fragment_home_new")
public class HomeFragmentNew extends BaseFragment {
    /**
     * appbar
     */
    @ViewById(resName = "appbar")
    AppBarLayout appbar;
    /**
     * 轮播图
     */
    @ViewById(resName = "carousel")
    CarouselView carousel;

    /**
     * Shows homepageEntryData.superiorTotal after each successful homepage load.
     */
    @ViewById(resName = "tv_capable_total")
    TextView tv_capable_total;
    /**
     * Shows homepageEntryData.groupTotal after each successful homepage load.
     */
    @ViewById(resName = "tv_group_total")
    TextView tv_group_total;


    /**
     * Badge filled by onGetUnreadMsgNumber with the summed unread count.
     */
    @ViewById(resName = "tv_msg_count")
    MsgView mTvMsgCount;
    @ViewById(resName = "tabView")
    TabView tabView;//资源查看
    /**
     * Red-ball count for peer sys_push_0001, set in initPushMsg and onPushMsg.
     */
    @ViewById(resName = "tv_new_notice")
    MsgView tv_new_notice;
    /**
     * Red-ball count for peer sys_push_0013, set in initPushMsg and onPushMsg.
     */
    @ViewById(resName = "tv_new_friends")
    MsgView tv_new_friends;
    /**
     * Red-ball for the four peers sys_push_0055 to sys_push_0058, kept together in initPushMsg and
     * onPushMsg.
     */
    @ViewById(resName = "tv_msg_count_work")
    MsgView tv_msg_count_work;

    /**
     * Anchor for the add dialog: showAddDialog places the dialog's top at the middle of this icon.
     */
    @ViewById(resName = "iv_add")
    ImageView mIvAdd;

    @ViewById(resName = "title_layout")
    RelativeLayout title_layout;
    @ViewById(resName = "marqueeView")
    MarqueeView marqueeView;
    /**
     * Created on the first updateNotice call and reused afterwards, so the marquee view gets only
     * one adapter.
     */
    MarqueeAdapter marqueeAdapter;
    /**
     * 问答 相关
     */
    @ViewById(resName = "refreshLayout")
    SmartRefreshLayout refreshLayout;
    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;
    @ViewById(resName = "tv_publish")
    TextView tv_publish;
    /**
     * Created once in initViews, on the first homepage reply, over mFragments and mTitles.
     */
    MyFragmentPagerAdapter<Fragment> mAdapter;

    /**
     * Holds exactly three sub-pages after the first homepage reply and is empty before it; callers
     * check currentFragment against its size for that reason.
     */
    List<Fragment> mFragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();
    /**
     * Only key 0 is used; it maps to the image URLs of the current adverts, in the same order as
     * adversInfos.
     */
    private Map<Integer, List<String>> mCarouseMap = new HashMap<>();
    /**
     * Kept index-aligned with the carousel images, so a tapped carousel position selects the
     * advert whose content decides the target screen.
     */
    private List<AdversInfo> adversInfos = new ArrayList<>();

    /**
     * Last homepage payload; also passed to CapableGroupActivity_ when the capable or group entry
     * is tapped.
     */
    private HomepageEntryData homepageEntryData;
    @ViewById(resName = "root")
    RelativeLayout mRootView;

    @ViewById(resName = "v_msg")
    View mMsgView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the message button, used on ACTION_UP to
     * tell a drag from a tap.
     */
    private float mMsgViewFirstX;
    private float mMsgViewFirstY;
    /**
     * Raw coordinates of the previous touch event; each ACTION_MOVE moves the view by the
     * difference from here and then overwrites these.
     */
    private float mMsgViewLastX;
    private float mMsgViewLastY;
    /**
     * Returned from the touch listener; true only after an ACTION_UP that moved more than 80 px,
     * which consumes the event so the click handler does not fire.
     */
    private boolean isIntercept;
    /**
     * Smallest top position for the dragged button, the title bar height, so it cannot be dragged
     * over the title bar.
     */
    private int mMsgViewTop;
    /**
     * Size passed to the new layout params after every move step, so the button keeps its
     * dimen-defined size while its margins change.
     */
    private int mMsgViewWidth;
    private int mMsgViewHeight;

    /**
     * Same drag state as the fields above, kept separately for the workstation button fl_work so
     * both buttons can be dragged on their own.
     */
    private float mMsgViewFirstX_work;
    private float mMsgViewFirstY_work;
    private float mMsgViewLastX_work;
    private float mMsgViewLastY_work;
    private boolean isIntercept_work;
    private int mMsgViewTop_work;
    private int mMsgViewWidth_work;
    private int mMsgViewHeight_work;

    @ViewById(resName = "fl_work")
    View fl_work;

    @ViewById(resName = "tv_one_msg")
    TextView tv_one_msg;
    @ViewById(resName = "iv_sky")
    ImageView iv_sky;
    @ViewById(resName = "tv_temp")
    TextView tv_temp;
    /**
     * Index of the selected sub-page: 0 questions, 1 activities, 2 neighbour moments, matching the
     * order of mTitles and mFragments.
     */
    private int currentFragment = 0;
    private AddCategoriesAdapter addCategoriesAdapter;

    /**
     * Weather icons indexed by the icon number of the weather reply; the array has 26 entries, so
     * that number must be within 0 to 25.
     */
    private int[] weathers = {R.drawable.icon_weather_0, R.drawable.icon_weather_1, R.drawable.icon_weather_2, R.drawable.icon_weather_3, R.drawable.icon_weather_4
            , R.drawable.icon_weather_5, R.drawable.icon_weather_6, R.drawable.icon_weather_7, R.drawable.icon_weather_8, R.drawable.icon_weather_9, R.drawable.icon_weather_10, R.drawable.icon_weather_11
            , R.drawable.icon_weather_12, R.drawable.icon_weather_13, R.drawable.icon_weather_14, R.drawable.icon_weather_15, R.drawable.icon_weather_16, R.drawable.icon_weather_17
            , R.drawable.icon_weather_18, R.drawable.icon_weather_19, R.drawable.icon_weather_20, R.drawable.icon_weather_21, R.drawable.icon_weather_22
            , R.drawable.icon_weather_23, R.drawable.icon_weather_24, R.drawable.icon_weather_25};

    // 网格视图
    private List<CivilTabBean> tabBeanList = new ArrayList<>();
    /**
     * Rebuilt with three entries on every initViews call; makeArguments reads the id of the entry
     * at a given position.
     */
    private List<Module> modules = new ArrayList<>();

    /**
     * Runs after the views are bound; it reads the drag limits, wires refresh and publish, makes
     * the buttons draggable and starts the homepage and weather loads. Client settings are not
     * loaded here because onResume does that.
     */
    @AfterViews
    void onInit() {
        // Both buttons share the same top limit and size, read once here from dimension resources
        // in pixels.
        mMsgViewTop = getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        mMsgViewWidth = getResources().getDimensionPixelSize(R.dimen.homepage_msg_view_width);
        mMsgViewHeight = getResources().getDimensionPixelSize(R.dimen.homepage_msg_view_height);
        mMsgViewTop_work = getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        mMsgViewWidth_work = getResources().getDimensionPixelSize(R.dimen.homepage_msg_view_width);
        mMsgViewHeight_work = getResources().getDimensionPixelSize(R.dimen.homepage_msg_view_height);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            }
        });
        // The app bar's behaviour is taken from its CoordinatorLayout params; this cast holds only
        // while appbar sits directly in a CoordinatorLayout with the default AppBarLayout
        // behaviour.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        // Returning true from canDrag lets the user drag the app bar itself, not only scroll it
        // through the content below.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });

        // A pull reloads settings, homepage and weather, and also asks the visible sub-page to
        // refresh with the same refresh layout.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getClientSetting();
                fetch();
                fetch_weather();//天气
                // The sub-pages exist only once the first home page reply has come in.
                if (currentFragment < mFragments.size()) {
                    ((BaseRefreshFragment) mFragments.get(currentFragment)).onRefresh(refreshLayout);
                }
            }
        });
        // One button serves all three sub-pages; its action follows currentFragment, and
        // resetBtnText keeps its text and visibility in step.
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentFragment == 0) {
                    sendQuestion();
                } else if (currentFragment == 1) {
                    createActivity();
                } else {
                    createMoment();
                }
            }
        });
        // The drag listeners go on before the first load, so the buttons can be moved at once.
        initMsgView();
        fetch();
        fetch_weather();//天气
    }

    /**
     * Makes the message button and the workstation button draggable inside mRootView; both
     * listeners follow the same steps with separate state.
     */
    private void initMsgView() {
        // Returning false on DOWN and MOVE leaves the event to the view, so a short touch still
        // ends in a normal click handled by onClickView.
        mMsgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 保存触摸时手指的坐标，为滑动时判断左右的依据
                        mMsgViewLastX = mMsgViewFirstX = event.getRawX();
                        // isIntercept is reset on every new touch, so one earlier drag cannot
                        // block a later tap.
                        mMsgViewLastY = mMsgViewFirstY = event.getRawY();
                        isIntercept = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 获取手指移动的距离
                        float x = event.getRawX();
                        float y = event.getRawY();
                        // Movement is measured from the previous event, not from the first touch,
                        // so each step moves the view only by the latest finger delta.
                        int dx = (int) (x - mMsgViewLastX);
                        int dy = (int) (y - mMsgViewLastY);
                        // 得到现有坐标
                        int left = mMsgView.getLeft() + dx;
                        // New edges are the current edges shifted by the delta; the checks below
                        // then push them back inside the root view.
                        int top = mMsgView.getTop() + dy;
                        int right = mMsgView.getRight() + dx;
                        int bottom = mMsgView.getBottom() + dy;
                        // 判断是否越界
                        if (left < 0) {
                            // Each clamp moves both edges and keeps the width or height, e.g. with
                            // root width 1080 and view width 200, a right edge of 1150 becomes
                            // 1080 and the left becomes 880.
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > mRootView.getWidth()) {
                            right = mRootView.getWidth();
                            left = right - v.getWidth();
                        }
                        // The top is clamped to mMsgViewTop and not to 0, which keeps the button
                        // below the title bar.
                        if (top < mMsgViewTop) {
                            top = mMsgViewTop;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > mRootView.getHeight()) {
                            bottom = mRootView.getHeight();
                            top = bottom - v.getHeight();
                        }
                        // 偏移view的位置
                        mMsgView.layout(left, top, right, bottom);
                        // After layout(), the new margins are written into fresh params so that
                        // the next layout pass of the RelativeLayout keeps the button where it was
                        // dragged.
                        RelativeLayout.LayoutParams lpFeedback = new RelativeLayout.LayoutParams(mMsgViewWidth, mMsgViewHeight);
                        lpFeedback.leftMargin = v.getLeft();
                        lpFeedback.topMargin = v.getTop();
                        lpFeedback.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(lpFeedback);
                        // Storing the current point makes the next ACTION_MOVE measure its delta
                        // from here.
                        mMsgViewLastX = x;
                        mMsgViewLastY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 手指抬起时按总位移判断是拖动还是点击
                        int lastDx = (int) Math.abs(event.getRawX() - mMsgViewFirstX);
                        // Total travel from the first touch in raw pixels, e.g. a drag of 30 px
                        // right and 40 px down stays at or under 80 and counts as a tap.
                        int lastDy = (int) Math.abs(event.getRawY() - mMsgViewFirstY);
                        // Up to 80 px on both axes counts as a tap and returns false, so the click
                        // goes through; more on either axis returns true and consumes the release.
                        if (lastDx <= 80 && lastDy <= 80) {
                            isIntercept = false;
                        } else {
                            isIntercept = true;
                        }
                        break;
                }
                // On DOWN and MOVE this is false, since DOWN reset it.
                return isIntercept;
            }
        });

        // The workstation button uses its own _work fields but the same root bounds, title-bar
        // limit and 80 px tap threshold.
        fl_work.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 保存触摸时手指的坐标，为滑动时判断左右的依据
                        mMsgViewLastX_work = mMsgViewFirstX_work = event.getRawX();
                        mMsgViewLastY_work = mMsgViewFirstY_work = event.getRawY();
                        isIntercept_work = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 获取手指移动的距离
                        float x = event.getRawX();
                        float y = event.getRawY();
                        int dx = (int) (x - mMsgViewLastX_work);
                        int dy = (int) (y - mMsgViewLastY_work);
                        // 得到现有坐标
                        int left = fl_work.getLeft() + dx;
                        int top = fl_work.getTop() + dy;
                        int right = fl_work.getRight() + dx;
                        int bottom = fl_work.getBottom() + dy;
                        // 判断是否越界
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > mRootView.getWidth()) {
                            right = mRootView.getWidth();
                            left = right - v.getWidth();
                        }
                        if (top < mMsgViewTop_work) {
                            top = mMsgViewTop_work;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > mRootView.getHeight()) {
                            bottom = mRootView.getHeight();
                            top = bottom - v.getHeight();
                        }
                        // 偏移view的位置
                        fl_work.layout(left, top, right, bottom);
                        RelativeLayout.LayoutParams lpFeedback = new RelativeLayout.LayoutParams(mMsgViewWidth_work, mMsgViewHeight_work);
                        lpFeedback.leftMargin = v.getLeft();
                        lpFeedback.topMargin = v.getTop();
                        lpFeedback.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(lpFeedback);
                        mMsgViewLastX_work = x;
                        mMsgViewLastY_work = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 手指抬起时按总位移判断是拖动还是点击
                        int lastDx = (int) Math.abs(event.getRawX() - mMsgViewFirstX_work);
                        int lastDy = (int) Math.abs(event.getRawY() - mMsgViewFirstY_work);
                        if (lastDx <= 80 && lastDy <= 80) {
                            isIntercept_work = false;
                        } else {
                            isIntercept_work = true;
                        }
                        break;
                }
                // True only on an ACTION_UP that travelled more than 80 px, which stops the click
                // from reaching onClickView.
                return isIntercept_work;
            }
        });

    }

    /**
     * Called from refreshResult on each homepage reply; titles and modules are rebuilt every time,
     * but the pager, tabs and listeners are built only while mFragments is empty.
     */
    private void initViews() {
        // The titles list is cleared and refilled, so repeated calls keep it at three entries for
        // the adapter that shares it.
        mTitles.clear();
        mTitles.add("问答");
        mTitles.add("活动");
        mTitles.add("邻友圈");

        modules.clear();
        modules.add(new Module(0));
        modules.add(new Module(1));
        modules.add(new Module(2));


        // This guard makes the sub-pages, adapter and listeners get created once; later homepage
        // replies skip straight to initPushMsg.
        if (mFragments.size() == 0) {
            QuestionTabFragment questionTabFragment = QuestionTabFragment_.builder().build();
            mFragments.add(questionTabFragment);

            VolunteerActivityListFragment activityListFragment = VolunteerActivityListFragment_.builder().build();
            mFragments.add(activityListFragment);
            NeighborhoodInfoListFragment neighborhoodInfoListFragment = NeighborhoodInfoListFragment_.builder().build();
            mFragments.add(neighborhoodInfoListFragment);

            // Child fragment manager, because the sub-pages live inside this fragment.
            mAdapter = new MyFragmentPagerAdapter<Fragment>(getChildFragmentManager(), mFragments);
            mAdapter.setTitles(mTitles);
            mViewPager.setAdapter(mAdapter);
            // With a limit equal to the number of titles, all three sub-pages stay alive, so
            // switching tabs does not rebuild them.
            mViewPager.setOffscreenPageLimit(mTitles.size());
            mTabLayout.setViewPager(mViewPager);
            // Swipes and tab taps both set currentFragment and update the publish button; the
            // activities page is also refreshed when unread pushes are waiting for it.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentFragment = position;
                    resetBtnText();

                    // On reaching the activities page with unread messages from either peer, those
                    // messages are marked read and the activity list reloads through the shared
                    // refresh layout.
                    String[] peers = new String[]{"sys_push_0043", "sys_push_pt_0402"};
                    if (position == 1) {
                        if (PushNewManager.getUnreadNumC2CList(peers) > 0) {
                            PushCommonManager.onMessageRead("sys_push_0043", "sys_push_pt_0402");
                            activityListFragment.onRefresh(refreshLayout);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Tab taps repeat the page-change logic; here only the unread count of sys_push_0043
            // is checked and marked read.
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    currentFragment = position;
                    resetBtnText();
                    if (position == 1) {
                        if (PushNewManager.getUnreadNumC2C("sys_push_0043") > 0) {
                            PushCommonManager.onMessageRead("sys_push_0043");
                            activityListFragment.onRefresh(refreshLayout);
                        }
                    }
                }

                @Override
                public void onTabReselect(int position) {
                    // the 活动 tab tapped again: the town's activities in full (sort, search, my activities)
                    if (position == 1) {
                        VolunteerActivityList1dot0Activity_.intent(getContext()).scope(1).regionId(myPrefs.regionFatherId().get()).regionName(myPrefs.regionFather().get()).start();
                    }
                }
            });
            // Selects the remembered sub-page, which stays 0 on the first build.
            mViewPager.setCurrentItem(currentFragment);
        }

        // Runs on every homepage reply, so tab dots and badges follow the latest unread counts.
        initPushMsg();
    }

    /**
     * Sets the publish button for currentFragment; on the activities page it is shown only when
     * isLeader() is true or the stored user type is 4, and it is hidden otherwise.
     */
    private void resetBtnText() {
        if (currentFragment == 0) {
            tv_publish.setVisibility(View.VISIBLE);
            tv_publish.setText("我要提问");
        } else if (currentFragment == 1) {
            tv_publish.setText("发起活动");
            if (isLeader() || myPrefs.type().get() == 4) {
                tv_publish.setVisibility(View.VISIBLE);
            } else {
                tv_publish.setVisibility(View.GONE);
            }
        } else {
            tv_publish.setVisibility(View.VISIBLE);
            tv_publish.setText("发布动态");
        }
    }

    /**
     * Shows a plain dot, not a number, on tab pos when count is positive, and hides it at zero or
     * below.
     */
    private void updateTabDot(int pos, long count) {
        MsgView msgView = mTabLayout.getMsgView(pos);
        Utils.setMsgViewStyle(msgView);
        // The margin puts the dot 5 units off the top-right of the tab title.
        if (count > 0) {
            mTabLayout.showDot(pos);
            mTabLayout.setMsgMargin(pos, 5, 5);
        } else {
            mTabLayout.hideMsg(pos);
        }
    }


    /**
     * Puts the id of the module at pos into a Bundle under "moduleId"; pos must be 0, 1 or 2,
     * since modules holds three entries.
     */
    private Bundle makeArguments(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", modules.get(pos).id);
        return bundle;
    }

    /**
     * Handles clicks for all listed ids in one method. For v_msg and fl_work the click arrives
     * only when the drag listener did not consume the release.
     */
    @Click(resName = {"v_msg", "fl_work", "rl_capable", "rl_group", "rl_baishi", "v_friends", "iv_add", "searchContainer", "ll_tzgg", "tv_one_msg"})
    void onClickView(View v) {
        int id = v.getId();
        // Both floating buttons record the same analytics event with value 0 before opening their
        // screens.
        if (id == R.id.v_msg) {
            MobclickAgent.onEventValue(BesafeApplication.applicationContext, Constants.ZXWW_HOME_MESSAGE, null, 0);
            showConversation();
        } else if (id == R.id.fl_work) {
            MobclickAgent.onEventValue(BesafeApplication.applicationContext, Constants.ZXWW_HOME_MESSAGE, null, 0);
            showConsole();
        } else if (id == R.id.rl_capable) {
            CapableGroupActivity_.intent(getContext()).scope(1).regionId(myPrefs.regionFatherId().get()).regionName(myPrefs.regionFather().get()).homepageEntryData(homepageEntryData).start();
        } else if (id == R.id.rl_group) {
            CapableGroupActivity_.intent(getContext()).scope(1).regionId(myPrefs.regionFatherId().get()).regionName(myPrefs.regionFather().get()).homepageEntryData(homepageEntryData).position(1).start();
        } else if (id == R.id.rl_baishi) {
            BaishiActivity_.intent(getContext()).start();
        } else if (id == R.id.v_friends) {
            showFriends();
        } else if (id == R.id.iv_add) {
            showAddDialog();
        } else if (id == R.id.searchContainer) {
            showSearchQuestion();
        } else if (id == R.id.ll_tzgg || id == R.id.tv_one_msg) {
            // The notice bar and the single-notice text both mark sys_push_0001 as read and open
            // the notices list.
            PushCommonManager.onMessageRead("sys_push_0001");
            NoticesActivity_.intent(getContext()).title("通知公告").magOrnot(1).start();
        }
    }

    private void showSearchQuestion() {
        QuestionSearchActivity_.intent(this).start();
    }

    /**
     * Hands the image map to the carousel and sets what a tapped slide opens, based on the advert
     * type at that position.
     */
    private void updateCarousel() {
        carousel.setmCarouseMap(mCarouseMap);
        // Only key 0 of the map is shown, the one refreshResult fills.
        carousel.updateCarouse(0, new CarouselView.CarouselItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                // Positions beyond the adverts list are ignored, which covers a carousel that
                // still shows images of an older list.
                if(position < adversInfos.size()) {
                    int type = adversInfos.get( position ).type;
                    if (adversInfos != null && adversInfos.size() > position) {
                        AdversInfo adversInfo = adversInfos.get(position);
                        // Type 1: content must be a decimal article id, e.g. "42" opens article
                        // 42; other text makes Long.parseLong throw.
                        if (type == 1) {
                            // NEW_TASK is added only for articles.
                            long id = Long.parseLong(adversInfo.content);
                            WebViewArticleActivity_.intent(HomeFragmentNew.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).id(id).start();
                        } else if (type == 2) {
                            // Type 2: content is turned into a web URL by ChatUtils.getWebUrl and
                            // opened in the common web view.
                            StringBuffer webUrl = ChatUtils.getWebUrl(adversInfo.content);
                            WebviewCommonActivity_.intent(HomeFragmentNew.this).url(webUrl.toString()).start();
                        } else if (type == 0) {
                            // Type 0: content is JSON; only model "survey" does something, opening
                            // the survey whose id is read from params.id.
                            JSONObject object = JSONObject.parseObject(adversInfo.content);
                            String model = object.getString("model");
                            if (null != model && model.equals("survey")) {
                                long id = object.getJSONObject("params").getLongValue("id");
                                SurveyDetailActivity_.intent(HomeFragmentNew.this).questionId(id).start();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the homepage entry for the current session; a reply goes to refreshResult, and both
     * end paths close the loading view and stop the pull-to-refresh spinner.
     */
    void fetch() {
        Call<HomepageEntryResult> call = userBiz.homepage_entry(new SessionParam(myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<HomepageEntryResult>(this, call) {
            @Override
            public void onSuccessRequest(HomepageEntryResult result) {
                refreshResult(result);
                LogUtils.e("+++", "走了HomeFragment Fech() 刷新:");
            }

            // The spinner is stopped here as well as on failure, so a pull ends on either outcome.
            @Override
            public void afterRequest() {
                closeLoading();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailureRequest(Call<HomepageEntryResult> call, Throwable t) {
                closeLoading();
                refreshLayout.finishRefresh();
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * Loads weather for the session; the icon number picks a drawable from weathers and temp is
     * shown as the temperature text.
     */
    void fetch_weather() {
        Call<WeatherResult> call = userBiz.local_weather(new SessionParam(myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<WeatherResult>(this, call) {
            @Override
            public void onSuccessRequest(WeatherResult result) {
                // An icon of 3 shows icon_weather_3; a number outside 0 to 25 throws
                // ArrayIndexOutOfBoundsException.
                iv_sky.setImageResource(weathers[result.getData().icon]);
                tv_temp.setText(result.getData().temp);
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<WeatherResult> call, Throwable t) {
                closeLoading();
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * Applies one homepage reply: it stores the data, rebuilds the carousel images and adverts,
     * sets the totals, refreshes notices and then the sub-pages. When the reply has no data, only
     * the carousel map is cleared and the views keep their old content.
     */
    void refreshResult(HomepageEntryResult result) {
        homepageEntryData = result.getData();
        // The map is cleared first, so images of an older reply never mix with new ones.
        mCarouseMap.clear();
        if (homepageEntryData != null) {
            // adversInfos and the image list come from the same adverts list in the same order, so
            // carousel position n maps back to advert n.
            adversInfos = homepageEntryData.getAdverts();
            if (homepageEntryData.getAdverts() != null) {
                List<String> listImagesUrl = new ArrayList<>();
                for (AdversInfo bean : homepageEntryData.getAdverts()) {
                    listImagesUrl.add(bean.getImg());
                }
                mCarouseMap.put(0, listImagesUrl);
            } else {
                // Without adverts both the list and the map are emptied, so a tap on a slide does
                // nothing.
                adversInfos = new ArrayList<>();
                mCarouseMap.clear();
            }
            // Concatenating with "" makes the number text, so setText does not treat it as a
            // resource id.
            tv_capable_total.setText("" + homepageEntryData.superiorTotal);
            tv_group_total.setText("" + homepageEntryData.groupTotal);
            // Carousel and notices go before initViews, which builds the sub-pages on the first
            // reply only.
            updateCarousel();
            updateNotice();
            // Calling this here means the pager appears only once a homepage reply with data has
            // arrived.
            initViews();
        }
    }

    /**
     * Fills the notice area from homepageEntryData.notices: two or more notices scroll in the
     * marquee, one is shown as fixed text, none shows a placeholder.
     */
    private void updateNotice() {
        List<MarqueeEntity> list = new ArrayList<>();
        int i = 0;
        // Each entry gets its list index as its id string, e.g. the third notice gets "2".
        for (HomepageEntryData.Notice notice : homepageEntryData.notices) {
            list.add(new MarqueeEntity(notice.title, i + ""));
            i++;
        }
        // The adapter is made lazily, so repeated replies reuse it and only replace its data.
        if (marqueeAdapter == null) {
            marqueeAdapter = new MarqueeAdapter();
            marqueeView.setAdapter(marqueeAdapter);
        }
        // With two or more notices the marquee gets the list with 2 as second argument and
        // replaces the single-line text.
        if (list.size() >= 2) {
            marqueeAdapter.setData(list, 2);
            marqueeView.setVisibility(View.VISIBLE);
            tv_one_msg.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            marqueeView.setVisibility(View.GONE);
            tv_one_msg.setVisibility(View.VISIBLE);
            // A single notice is shown with a leading "·", e.g. "·Water cut" for a notice titled
            // "Water cut".
            tv_one_msg.setText("·" + list.get(0).title);
        } else {
            marqueeView.setVisibility(View.GONE);
            tv_one_msg.setVisibility(View.VISIBLE);
            tv_one_msg.setText("·暂无信息");
        }
        // Scrolling is started whichever branch ran, also when the marquee is hidden.
        marqueeView.startScroll();
        // The listener is set again on each call, replacing the old one; a tap marks sys_push_0001
        // read like the notice entry in onClickView.
        marqueeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushCommonManager.onMessageRead("sys_push_0001");
                NoticesActivity_.intent(getContext()).title("通知公告").magOrnot(1).start();
            }
        });
    }

    private void showConversation() {
        ConversationActivityEx_.intent(this).start();
    }

    /**
     * Opens the workbench URL stored by getClientSetting, flagged as coming from the workstation.
     */
    private void showConsole() {
        WebviewCommonActivity_.intent(this).url(myPrefs.workbenchURL().get()).fromWorkStation(true).start();
    }

    private void sendQuestion() {
        QuestionCreateActivity_.intent(this).createType(5).start();
    }

    private void createMoment() {
        // Uses the stored group id but lets the user pick another group.
        VillageMomentCreateActivity_.intent(this).groupId(myPrefs.groupId().get()).needSelectGroup(true).start();
    }

    private void createActivity() {
        VolunteerEventCreateActivity_.intent(getContext()).start();
    }

    /**
     * Collapses the app bar with animation whenever an event tagged home_appbar_close is posted on
     * the simple event bus.
     */
    @Subscriber(tag = "home_appbar_close")
    void appBarCollapse(String p) {
        appbar.setExpanded(false, true);
    }

    /**
     * Results are passed on to the selected sub-page only, after this fragment handles them; the
     * size check covers results that come before the sub-pages exist.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment < mFragments.size()) {
            mFragments.get(currentFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The marquee is restarted on both hide and show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        marqueeView.startScroll();
    }

    /**
     * Each resume restarts the marquee and reloads client settings, which also rebuilds the add
     * menu.
     */
    @Override
    public void onResume() {
        super.onResume();
        marqueeView.startScroll();
        getClientSetting();
    }

    /**
     * Builds the adapter of the add menu from a string array and matching icons; the menu has five
     * entries when group creation is allowed and four when the stored groupCreate is 0.
     */
    private void initAddCategories() {
        String[] labels = getResources().getStringArray(R.array.add_categories);
        int iconResIds[] = new int[]{
                R.drawable.ic_add_friend,
                R.drawable.ic_create_group,
                R.drawable.ic_create_group,
                R.drawable.ic_scanning,
                R.drawable.ic_apply_talent
        };
        // Without group creation, the "create group" icon appears once, in line with the shorter
        // label array.
        if (myPrefs.groupCreate().get() == 0) {
            labels = getResources().getStringArray(R.array.add_categories_no_workgroup_create);
            iconResIds = new int[]{
                    R.drawable.ic_add_friend,
                    R.drawable.ic_create_group,
                    R.drawable.ic_scanning,
                    R.drawable.ic_apply_talent
            };
        }
        // Leaves addCategoriesAdapter as it was when the fragment is no longer attached to an
        // activity.
        if (!isAdded()) {
            return;
        }
        List<InfoItem> categories = new ArrayList<InfoItem>();
        if (labels != null) {
            // Icons are matched to labels by index, so the label array must not be longer than the
            // icon array, or iconResIds[i] throws.
            for (int i = 0; i < labels.length; i++) {
                InfoItem item = new InfoItem();
                item.label = labels[i];
                item.iconResId = iconResIds[i];
                categories.add(item);
            }
        }
        // A new adapter replaces the old one; the next dialog picks it up in showAddDialog.
        addCategoriesAdapter = new AddCategoriesAdapter(getActivity(), categories);
    }

    /**
     * Shows the add menu anchored at the top right, just below the middle of the add icon, using
     * the adapter from initAddCategories.
     */
    private void showAddDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.dialog_add);
        dialog.show();

        // Width comes from a dimension; the height wraps the list.
        int width = getResources().getDimensionPixelOffset(R.dimen.add_list_item_width);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int[] iconLoc = new int[2];
        mIvAdd.getLocationOnScreen(iconLoc);
        // With gravity TOP, y is the offset from the top, e.g. an icon at screen y 60 with height
        // 48 gives y = 84.
        layoutParams.y = iconLoc[1] + mIvAdd.getHeight() / 2;
        dialog.getWindow().setAttributes(layoutParams);

        ListView lv = dialog.findViewById(R.id.lv_add);
        // When no adapter was built yet, the list has none and shows no entries.
        lv.setAdapter(addCategoriesAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps a menu position to an action; positions 2 and 3 depend on groupCreate because the
     * four-entry menu has no work-group entry and its later items move up by one.
     */
    private void add(int pos) {
        switch (pos) {
            case 0://添加好友
                addFriend();
                break;
            case 1://创建群
                createGroup();
                break;
            // With group creation the menu order is friend, group, work group, scan, capable;
            // without it, position 2 is scan.
            case 2://扫一扫 创建工作群
                if (myPrefs.groupCreate().get() == 0) {
                    scanning();
                } else {
                    createWorkGroup();
                }
                break;
            // Without group creation position 3 is the last entry: apply when the stored capable
            // value is 0, else show the capable profile.
            case 3://能人馆 扫一扫
                if (myPrefs.groupCreate().get() == 0) {
                    if (myPrefs.capable().get() == 0)
                        applyCapable();
                    else
                        showCapableInfo();
                } else {
                    scanning();
                }
                break;
            // Only reachable in the five-entry menu.
            case 4://能人馆
                if (myPrefs.capable().get() == 0)
                    applyCapable();
                else
                    showCapableInfo();
                break;
        }
    }

    private void createWorkGroup() {
        WorkGroupCreateActivity_.intent(getActivity()).start();
    }

    private void showCapableInfo() {
        CapableInfoActivity_.intent(getActivity()).start();
    }

    private void createGroup() {
        GroupCreateGroupActivity_.intent(getActivity()).start();
    }

    private void addFriend() {
        FriendApplyActivityParent_.intent(getActivity()).start();
    }

    /**
     * Opens the scanner when camera and storage permissions are held; otherwise, on API 23 and up,
     * it asks the activity for both with request code 10003. Below API 23 without permission
     * nothing happens.
     */
    private void scanning() {
        boolean hasPermission = ((BaseActivity) getActivity()).hasPermission(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE});
        if (hasPermission) {
            ScanActivity_.intent(getActivity()).start();
        } else if (Build.VERSION.SDK_INT >= 23) {
            // The request goes through the host activity, not the fragment, so the result reaches
            // the activity's permission callback.
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 10003);
        }
    }

    /**
     * Starts for a result with request code 9993; the result comes back through onActivityResult.
     */
    private void showFriends() {
        FriendListActivity_.intent(this).startForResult(9993);
    }

    private void applyCapable() {
        CapableApplyActivity_.intent(getActivity()).start();
    }

    /**
     * Applies stored settings: the workstation button is visible only when access is 1, and the
     * add menu is rebuilt for the stored groupCreate.
     */
    private void updateSettings() {
        if (myPrefs.access().get() == 1) {//工作站的显示与隐藏
            fl_work.setVisibility(View.VISIBLE);
        } else {
            fl_work.setVisibility(View.GONE);
        }
        initAddCategories();
    }

    @Background
    void getClientSetting() {
        Call<ClientSettingResult> call = userBiz.homepageSettings(new SessionParam(myPrefs.sessionId().get()));
        MyCallback<ClientSettingResult> callback = new MyCallback<ClientSettingResult>(this, call) {
            @Override
            public void onSuccessRequest(ClientSettingResult result) {
                // Settings are stored only for a non-null reply with status 1, and are then
                // applied; any other reply leaves the stored settings and the screen unchanged.
                if (result != null && result.getStatus() == 1) {
                    myPrefs.access().put(result.getData().access);
                    myPrefs.groupCreate().put(result.getData().group_create);
                    myPrefs.workbenchURL().put(result.getData().access_url);
                    // updateSettings reads back the values just stored, so the order of these
                    // steps matters.
                    updateSettings();
                }
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<ClientSettingResult> call, Throwable t) {
                // The add menu is still built, from the settings stored last time.
                initAddCategories();
            }
        };
        // The callback is tagged with this fragment, and the call is registered with
        // NetworkTaskManager under the host activity.
        callback.setTag(this);
        call.enqueue(callback);
        NetworkTaskManager.getInstance().addTask(getActivity(), call);
    }

    /**
     * Runs on the main thread for each DataBean034 posted on the greenrobot EventBus, at priority
     * 90 among subscribers of that type.
     */
    @Subscribe(priority = 90, sticky = false, threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(DataBean034 dataBean) {
        // The type is read but not used; every event leads to getUnreadMsgNumber.
        dataBean.getType();
        getUnreadMsgNumber();
    }

    /**
     * Sets all unread badges and tab dots from current push counts and then calls getGroupApply;
     * it runs on each initViews call.
     */
    void initPushMsg() {
        Utils.setRedBallNumVisibility(tv_new_notice, "sys_push_0001");//未读数
        Utils.setRedBallNumVisibility(tv_new_friends, "sys_push_0013");//未读数

        // The questions tab dot is set if any of these three peers has unread messages.
        String peers[] = new String[]{"sys_push_0070", "sys_push_0050", "sys_push_0009"};
        long count = PushNewManager.getUnreadNumC2CList(peers);
        updateTabDot(0, count);
        // The activities tab dot here follows sys_push_0043 only.
        count = PushNewManager.getUnreadNumC2C("sys_push_0043");
        updateTabDot(1, count);
        // The workstation badge is a plain red ball over four peers.
        String peers2[] = new String[]{"sys_push_0055", "sys_push_0056", "sys_push_0057", "sys_push_0058"};
        Utils.setRedBallVisibility(tv_msg_count_work, peers2);

        // getGroupApply comes from BaseFragment; it is also called from onPushMsg for
        // group-related peers.
        getGroupApply();
    }

    /**
     * 消息推送 刷新小红点
     */
    @Subscriber(tag = "TYPE_SYS_PUSH")
    private void onPushMsg(String peer) {
        // Called for each TYPE_SYS_PUSH event on the simple event bus; the peer name picks which
        // badge or tab dot is recounted. Unknown peers change nothing.
        if (peer.equals("sys_push_0001")) { //系统通知
            Utils.setRedBallNumVisibility(tv_new_notice, peer);
            // A new notice also reloads the homepage, which refreshes the notice list and, through
            // initViews, all badges.
            fetch();
        } else if (peer.equals("sys_push_0013")) {//好友添加
            Utils.setRedBallNumVisibility(tv_new_friends, peer);
        } else if (peer.equals("sys_push_0043") || peer.equals("sys_push_pt_0402")) {
            // Either activity peer recounts both and updates the activities tab dot.
            String peers[] = new String[]{"sys_push_0043", "sys_push_pt_0402"};
            long count = PushNewManager.getUnreadNumC2CList(peers);
            updateTabDot(1, count);
        } else if (peer.equals("sys_push_0070") || peer.equals("sys_push_0050") || peer.equals("sys_push_0009")) {
            // Any of the three question peers recounts all three for the questions tab dot.
            String peers[] = new String[]{"sys_push_0070", "sys_push_0050", "sys_push_0009"};
            long count = PushNewManager.getUnreadNumC2CList(peers);
            updateTabDot(0, count);
        } else if (peer.equals("sys_push_0055") || peer.equals("sys_push_0056") || peer.equals("sys_push_0057") || peer.equals("sys_push_0058")) {
            // Any of the four work peers refreshes the workstation red ball over all four.
            String peers[] = new String[]{"sys_push_0055", "sys_push_0056", "sys_push_0057", "sys_push_0058"};
            Utils.setRedBallVisibility(tv_msg_count_work, peers);
        } else if (peer.equals("sys_push_pt_0501") || peer.equals("conversation_push_1000") || peer.equals("apply_group_push_1001") || peer.equals("sys_push_0025") || peer.equals("sys_push_0048")) {
            // These group and conversation peers only trigger getGroupApply.
            getGroupApply();

        }
    }

    /**
     * Sums three counts into the message badge, e.g. 2 unread from sys_push_pt_0501, 3 from
     * getUnReadMessageNum and 1 passed in give 6.
     */
    @Override
    public void onGetUnreadMsgNumber(int unreadMsgCount) {
        long count = PushNewManager.getUnreadNumC2C("sys_push_pt_0501");//系统通知
        count += PushNewManager.getUnReadMessageNum();//好友申请
        // 工单消息推送
        count += unreadMsgCount;
        Utils.setRedBallNumVisibility(mTvMsgCount, count);
    }
}
