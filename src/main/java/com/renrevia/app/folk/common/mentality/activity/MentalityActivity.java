/*
 * Fills a screen with a banner carousel, a short list of person entries and a tabbed pager of
 * module pages, all from one session-based request. onInit sets up the person list,
 * pull-to-refresh and a scroll listener, then fetch sends the request. On success, refreshResult
 * fills the carousel, the person area and the module titles, and initViews builds one
 * CivilFragment per module. Half a second later, setViews measures the title bar and sizes the
 * pager, while listeners on each page's RecyclerView pass scrolling back and forth with the outer
 * scroll view. currentFragment, updated by both the pager and the tab strip, selects the page that
 * a refresh or a scroll check uses.
 */
package com.renrevia.app.folk.common.mentality.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.qcloud.uikit.Utils.ChatUtils;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.civil.bean.AdversInfo;
import com.renrevia.app.folk.common.civil.fragment.CivilFragment;
import com.renrevia.app.folk.common.civil.fragment.CivilFragment_;
import com.renrevia.app.folk.common.civil.utils.ScreenUtil;
import com.renrevia.app.folk.common.civil.utils.StatusBarUtil;
import com.renrevia.app.folk.common.mentality.adapter.MentalityPersonAdapter;
import com.renrevia.app.folk.common.mentality.bean.MentalityEntryData;
import com.renrevia.app.folk.common.mentality.bean.MentalityEntryResult;
import com.renrevia.app.folk.common.mentality.bean.MentalityPersonBean;
import com.renrevia.app.folk.common.mentality.bean.Module;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.SurveyDetailActivity_;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.ui.activity.WebviewCommonActivity_;
import com.renrevia.app.folk.common.utils.LogUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.view.CarouselView;
import com.renrevia.app.folk.common.view.JudgeNestedScrollView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(resName = "activity_mentality")
public class MentalityActivity extends BaseActivity {

    @ViewById(resName = "carousel")
    CarouselView carousel;

    @ViewById(resName = "ptrFrame")
    PtrClassicFrameLayout mPtrFrame;

    @ViewById(resName = "ll_more")
    LinearLayout ll_more;

    @ViewById(resName = "recyclerView")
    RecyclerView recyclerView;

    @ViewById(resName = "scrollview")
    JudgeNestedScrollView scrollview;

    @ViewById(resName = "title_layout")
    RelativeLayout title_layout;

    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;

    @ViewById(resName = "viewPager")
    ViewPager mViewPager;

    /**
     * Title bar height in pixels, set in setViews; until then it is 0, so the docking test
     * compares only against the status bar height plus one.
     */
    int toolBarPositionY = 0;
    int tab_layout_y_orignal = 0;


    MyFragmentPagerAdapter<Fragment> mAdapter;
    List<Fragment> mFragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();

    /**
     * Carousel images grouped by key; refreshResult fills only key 0, which is the group
     * updateCarousel shows.
     */
    private Map<Integer, List<String>> mCarouseMap = new HashMap<>();
    /**
     * Kept in the same order as the key-0 image list, so carousel position n maps to adversInfos
     * index n when an item is clicked.
     */
    private ArrayList<AdversInfo> adversInfos = new ArrayList<>();
    private List<MentalityPersonBean> mentalityPersonBeanList = new ArrayList<>();
    private List<Module> modules = new ArrayList<>();

    private MentalityPersonAdapter mentalityPersonAdapter;
    /**
     * Index into mFragments of the selected page; it starts at 0.
     */
    private int currentFragment = 0;
    /**
     * RecyclerViews of the pages whose views existed in the delayed run; they are scrolled back to
     * the top whenever the tab strip moves below its docked place.
     */
    private List<RecyclerView> recyclerViewList = new ArrayList<>();

    @AfterViews
    void onInit(){
        setTitleText("心灵之窗");
        setRightText("我的预约");
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mentalityPersonAdapter = new MentalityPersonAdapter(mentalityPersonBeanList);
        // The adapter holds mentalityPersonBeanList itself, so updatePersonArea only changes that
        // list and notifies the adapter.
        recyclerView.setAdapter(mentalityPersonAdapter);
        initRefresh();
        // Passes scrolling between the outer view and the pages: while the tab strip is below its
        // docked place, the outer view scrolls and every page list is held at its top; once the
        // strip is docked, the outer view stops so the page list takes over.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int[] indicator_loc = new int[2];
                mTabLayout.getLocationOnScreen(indicator_loc);//获取当前在屏幕的位置
                int mTabLayout_y = indicator_loc[1];

                // tab栏已吸顶到标题栏下方
                if(mTabLayout_y <= toolBarPositionY + StatusBarUtil.getStatusBarHeight(MentalityActivity.this) +1){
                    scrollview.setNeedScroll(false);
                    scrollview.setNeedScrollUp(false);
                    // This branch relies on mFragments having an entry at currentFragment whose
                    // view, list and adapter already exist.
                    RecyclerView recyclerView = mFragments.get(currentFragment).getView().findViewById(R.id.recyclerView);
                    // An empty page has nothing to scroll, so the outer view keeps downward
                    // scrolling on.
                    if (recyclerView.getAdapter().getItemCount() == 0) {
                        scrollview.setNeedScroll(true);
                    }
                }else{
                    scrollview.setNeedScroll(true);
                    scrollview.setNeedScrollUp(true);
                    for (RecyclerView listRecyclerView : recyclerViewList) {
                        listRecyclerView.scrollToPosition(0);
                    }
                }
            }
        });

        // The request is sent after the adapters and listeners exist, so the response has views to
        // fill.
        fetch();

    }

    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the outer scroll view, not the content argument, is
                // at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollview, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The module pages exist only once the screen's data has come in.
                if (currentFragment < mFragments.size()) {
                    ((CivilFragment)mFragments.get(currentFragment)).fetch(true);
                }
                // The header is closed right away, without waiting for the page's fetch to finish.
                loadComplete();
            }
        });

        mPtrFrame.setResistance(1.7f);
        // The header must be pulled 1.2 times its height to trigger a refresh; with
        // pull-to-refresh off, the refresh starts on release.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    private void loadComplete() {
        // Null guard for a call that comes after the view is gone.
        if(mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    private void initViews() {
        // Page i gets the id of modules.get(i), so mTitles and modules must have matching order
        // and length.
        for (int i = 0; i < mTitles.size() ; i++ ) {
            CivilFragment fragment = CivilFragment_.builder().build();
            fragment.setArguments(makeArguments(i));
            mFragments.add(fragment);
        }

        mAdapter = new MyFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), mFragments);
        mAdapter.setTitles(mTitles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mTitles.size());//保留所有页面，切换时不重新加载
        mTabLayout.setViewPager(mViewPager);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Both this listener and the tab listener below update currentFragment, so a swipe
                // and a tab tap select the same page.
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

        // Delayed by 500 ms, so that the pages' views are created by then, and setViews reads
        // heights that are measured only after layout. A page without a view (the screen has
        // gone meanwhile) is skipped.
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Fragment fragment : mFragments) {
                    if (fragment.getView() == null) {
                        continue;
                    }
                    RecyclerView recyclerView = fragment.getView().findViewById(R.id.recyclerView);
                    recyclerViewList.add(recyclerView);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // true 未滑到底部 false 滑到底部
                            if (recyclerView.canScrollVertically(1)) {
                                // While content remains below, nested scrolling is off, so the
                                // list's scrolling does not move the outer view.
                                recyclerView.setNestedScrollingEnabled(false);
                            }
                            // true 未滑到顶部 false 滑到顶部
                            if (recyclerView.canScrollVertically(-1)) {
                                recyclerView.setNestedScrollingEnabled(false);
                            } else {

                                // At the list's top, downward scrolling of the outer view is
                                // restored, and upward scrolling stays off while the strip is
                                // docked; nested scrolling then lets the pull carry on into the
                                // outer view.
                                scrollview.setNeedScroll(true);
                                int[] indicator_loc = new int[2];
                                mTabLayout.getLocationOnScreen(indicator_loc);//获取当前在屏幕的位置
                                int mTabLayout_y = indicator_loc[1];
                                if(mTabLayout_y <= toolBarPositionY + StatusBarUtil.getStatusBarHeight(MentalityActivity.this) +1){
                                    scrollview.setNeedScrollUp(false);
                                }
                                recyclerView.setNestedScrollingEnabled(true);

                            }
                        }
                    });
                }
                // Runs in the same delayed task, after layout, so the measured heights are not
                // zero.
                setViews();
            }
        }, 500);
    }


    private void updatePersonArea(List<MentalityPersonBean> list) {
        // At most three entries are shown, and the 'more' link appears only for longer lists; for
        // example, 5 entries show the first 3 with ll_more visible, while 3 entries show all 3
        // with it hidden.
        if(list.size() > 3){
            mentalityPersonBeanList.addAll(list.subList(0,3));
            ll_more.setVisibility(View.VISIBLE);
        }else{
            mentalityPersonBeanList.addAll(list);
            ll_more.setVisibility(View.GONE);
        }
        mentalityPersonAdapter.notifyDataSetChanged();
    }


    private void updateView() {
        // Puts a badge on the second tab (index 1) with margins 44 and 2, so at least two tabs
        // must exist.
        mTabLayout.showDot(1);
        mTabLayout.setMsgMargin(1, 44f, 2f);
    }

    private Bundle makeArguments(int index) { // 初始化Fragment传递参数数据
        Bundle bundle = new Bundle();
        // Each page reads its module id under the key "moduleId"; index must be below
        // modules.size().
        bundle.putInt("moduleId",modules.get(index).id);
        return bundle;
    }

    @Click(resName = {"iv_back","tv_right_title","tv_more"})
    void onClickView(View v){
       int id = v.getId();
       if (id == R.id.iv_back) {
           // Back returns RESULT_OK to the caller before closing.
           setResult(RESULT_OK);
           finish();
       } else if (id == R.id.tv_right_title) {
           MentalityAppointmentListActivity_.intent(this).start();
       } else if (id == R.id.tv_more) {
           MentalityPersonListActivity_.intent(this).start();
       }
    }

    private void updateCarousel(){

        // Shows the key-0 image group; the click callback maps a position back to adversInfos.
        carousel.setmCarouseMap(mCarouseMap);
        carousel.updateCarouse(0, new CarouselView.CarouselItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                // Positions without a matching info entry are ignored.
                if(position < adversInfos.size()) {
                    int type = adversInfos.get(position).type;
                    if (adversInfos != null && adversInfos.size() > position) {
                        AdversInfo bean = adversInfos.get(position);
                        if (type == 1) {//文章
                            // For type 1, content must be a numeric article id, or Long.parseLong
                            // throws NumberFormatException.
                            long id = Long.parseLong(bean.content);
                            WebViewArticleActivity_.intent(MentalityActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).id(id).start();
                        } else if (type == 2) {//url
                            StringBuffer webUrl = ChatUtils.getWebUrl(bean.content);
                            WebviewCommonActivity_.intent(MentalityActivity.this).url(webUrl.toString()).start();
                        } else if (type == 0) {//app内页面
                            // For type 0, content is JSON whose "model" picks the screen; only
                            // "survey" is handled, using params.id as the question id. Other
                            // models and other types do nothing on click.
                            JSONObject jsonObject = JSONObject.parseObject(bean.content);
                            String model = jsonObject.getString("model");
                            if (model != null) {
                                if (model.equals("survey")) {
                                    long id = jsonObject.getJSONObject("params").getLongValue("id");
                                    SurveyDetailActivity_.intent(MentalityActivity.this).questionId(id).start();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void setViews() {
        toolBarPositionY = title_layout.getHeight();

        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Pager height is screen height minus the title bar, the status bar, the tab strip and 1
        // px, so it exactly fills the space under the docked strip; for example, 1920 − 120 − 60 −
        // 100 − 1 = 1639.
        params.height = ScreenUtil.getScreenHeightPx(getApplicationContext()) -toolBarPositionY-StatusBarUtil.getStatusBarHeight(this)-mTabLayout.getHeight()-1;
        mViewPager.setLayoutParams(params);

        int[] indicator_loc = new int[2];
        mTabLayout.getLocationOnScreen(indicator_loc);//获取当前在屏幕的位置
        tab_layout_y_orignal = indicator_loc[1];
    }

    /**
     *请求数据
     */
    void fetch() {
        // The request carries the session id stored in the login preferences.
        Call<MentalityEntryResult> call = userBiz.psychological(new SessionParam(myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<MentalityEntryResult>(this, call) {

            @Override
            public void onSuccessRequest(MentalityEntryResult result) {
                MentalityActivity.this.refreshResult(result);
                LogUtils.e("+++","走了HomeFragment Fech() 刷新:");
            }

            @Override
            public void afterRequest() {
                // closeLoading is also called in onFailureRequest below, so the loading indicator
                // is closed on failure too.
                MentalityActivity.this.closeLoading();
            }

            @Override
            public void onFailureRequest(Call<MentalityEntryResult> call, Throwable t) {
                MentalityActivity.this.closeLoading();
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     *更新数据
     */
    void refreshResult(MentalityEntryResult result) {
        MentalityEntryData data = result.getData();
        // If there is no data, nothing on the screen changes.
        if (data != null) {
            if (data.adverts != null) {
                mCarouseMap.clear();
                List<String> listImagesUrl = new ArrayList<>();
                // Each advert adds one image to the key-0 list and a copy of itself to
                // adversInfos, in the same order, so their indexes line up.
                for (AdversInfo bean : data.adverts) {
                    String icon = bean.img;
                    int type = bean.type;
                    String content = bean.content;

                    AdversInfo adversInfo = new AdversInfo();
                    adversInfo.type = type;
                    adversInfo.content = content;
                    adversInfo.name = bean.name;
                    adversInfo.img = icon;
                    adversInfos.add(adversInfo);

                    listImagesUrl.add(icon);
                }
                mCarouseMap.put(0, listImagesUrl);
            } else {
                // Without adverts, both the image map and the info list are emptied, so the
                // carousel is rebuilt with no items.
                adversInfos.clear();
                mCarouseMap.clear();
            }
            updateCarousel();

            updatePersonArea(data.pcs);

            // Module names become the tab titles in the same order as modules, which is what
            // initViews and makeArguments rely on.
            modules.addAll(data.modules);

            for (Module module : modules){
                mTitles.add(module.name);
            }

            initViews();

        }

    }


}
