/*
 * Shows one civil affairs office. A request fills an image carousel, the office's name, phone and
 * address, and a tabbed pager. The pager's first page is a web page for the office's duties, and
 * each other page lists one server module. The pager sits inside an outer scroll view, and
 * listeners on that view, on every page list and on the web page hand scrolling between the outer
 * view and the inner lists by comparing the tab row's screen position with the title bar height
 * that setViews measures. The order is fixed: onInit starts fetch, refreshResult fills the fields
 * and calls initViews, and initViews wires the pages half a second later before calling setViews.
 */
package com.renrevia.app.folk.common.civil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.qcloud.uikit.Utils.ChatUtils;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.civil.bean.AdversInfo;
import com.renrevia.app.folk.common.civil.bean.CivilInstitutionData;
import com.renrevia.app.folk.common.civil.bean.CivilInstitutionResult;
import com.renrevia.app.folk.common.civil.fragment.CivilFragment;
import com.renrevia.app.folk.common.civil.fragment.CivilFragment_;
import com.renrevia.app.folk.common.civil.fragment.WebviewCommonFragment;
import com.renrevia.app.folk.common.civil.fragment.WebviewCommonFragment_;
import com.renrevia.app.folk.common.civil.utils.Navigation;
import com.renrevia.app.folk.common.civil.utils.ScreenUtil;
import com.renrevia.app.folk.common.civil.utils.StatusBarUtil;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.SurveyDetailActivity_;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.ui.activity.WebviewCommonActivity_;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.LogUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.view.CarouselView;
import com.renrevia.app.folk.common.view.JudgeNestedScrollView;
import com.renrevia.app.folk.common.view.NewWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(resName = "activity_civil_department")
public class CivilDepartmentActivity extends BaseActivity {
    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;
    @ViewById(resName = "carousel")
    CarouselView carousel;
    @ViewById(resName = "tv_phone")
    TextView tv_phone;
    @ViewById(resName = "tv_address")
    TextView tv_address;
    @ViewById(resName = "tv_name")
    TextView tv_name;
    @ViewById(resName = "ll_bottom")
    RelativeLayout ll_bottom;
    @ViewById(resName = "scrollview")
    JudgeNestedScrollView scrollview;
    @ViewById(resName = "rl_title")
    RelativeLayout title_layout;

    /**
     * Height of the title bar in pixels, set by setViews. It stays 0 until the delayed wiring in
     * initViews has run, so until then the pin checks use only the status bar height and margins.
     */
    int toolBarPositionY = 0;
    int tab_layout_y_orignal = 0;//tab_layout 的绝对位置

    MyFragmentPagerAdapter<Fragment> mAdapter;
    List<Fragment> mFragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();

    /**
     * Carousel images keyed by carousel index; only key 0 is ever filled, with a list holding the
     * single office icon.
     */
    private Map<Integer, List<String>> mCarouseMap = new HashMap<>();

    /**
     * Click targets parallel to the carousel images: carousel position n is looked up at index n
     * here.
     */
    private ArrayList<AdversInfo> adversInfos = new ArrayList<>();
    /**
     * Updated by both the page change listener and the tab select listener; position 0 is the
     * duties web page.
     */
    private int currentFragment = 0;// 当前pager 下标
    /**
     * Address of the duties web page, stored from the response before initViews puts it into page
     * 0's arguments.
     */
    private String url;
    private String name;
    private String phone;
    private LatLng origin;
    private LatLng destination;

    @AfterViews
    void onInit() {
        setTitleText("民政服务");
        // Start point for the navigation button on tv_address2: Navigation leaves (0,0) out, so
        // the map app starts from where the user is. Only the destination comes from the server.
        origin = new LatLng(0.0, 0.0);
        //置顶
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] indicator_loc = new int[2];
                mTabLayout.getLocationOnScreen(indicator_loc);// 获取tab_layout的绝对坐标位置
                int tabLayoutY = indicator_loc[1];
                // The tab row counts as pinned once its top is at or above title bar + status bar
                // + 5 dp + 1 px. For example, a 150 px title bar, a 72 px status bar and 5 dp as
                // 15 px give 238, so any y up to 238 turns both outer scroll flags off.
                if (tabLayoutY <=toolBarPositionY + StatusBarUtil.getStatusBarHeight(CivilDepartmentActivity.this)+Utils.convertDpToPixel(5) + 1) {//说明tab_layout 还是联动的状态
                    scrollview.setNeedScroll(false);
                    scrollview.setNeedScrollUp(false);
                }else{
                    // When the tabs are below that line again, both flags go back on and every
                    // collected page list is reset to its first item.
                    scrollview.setNeedScroll(true);
                    scrollview.setNeedScrollUp(true);
                    for(RecyclerView recyclerView:recyclerViewList) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
        });
        // The pages and tabs are built only once the response arrives, inside refreshResult.
        fetch();

    }

    /**
     * Must run after refreshResult has set url and filled modules and mTitles in the same order,
     * since the loop is sized by mTitles and reads modules at the same index.
     */
    private void initViews() {
        //几个待定fragment
        for (int i = 0; i < mTitles.size(); i++) {
            // At this point mTitles holds only module names, so module i will end up as pager page
            // i+1.
            CivilFragment fragment = CivilFragment_.builder().build();
            fragment.setArguments(makeArguments(i));
            mFragments.add(fragment);
        }

        WebviewCommonFragment fragment = WebviewCommonFragment_.builder().build();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        // The web page goes to index 0 together with its title below, which keeps mFragments and
        // mTitles aligned; modules A and B give the pages [duties, A, B].
        mFragments.add(0, fragment);
        mTitles.add(0, "工作职责");

        mAdapter = new MyFragmentPagerAdapter<>(getSupportFragmentManager(), mFragments);
        mAdapter.setTitles(mTitles);
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page's fragment attached, so each one has a
        // view when the delayed loop reads it.
        mViewPager.setOffscreenPageLimit(mTitles.size());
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

        // 延时后为各fragment的列表或webview设置滚动监听
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back pressed within the delay: the pages' views are gone with the screen.
                if (isDestroyed()) {
                    return;
                }
                // A page whose layout has no recyclerView is treated as the web page and is
                // expected to hold a webView; when that page reaches its top, the outer view may
                // scroll again.
                for (Fragment fragment : mFragments) {
                    RecyclerView recyclerView = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
                    if (recyclerView == null) {
                        NewWebView webView = (NewWebView) fragment.getView().findViewById(R.id.webView);
                        webView.setOnScrollChangeListener(new NewWebView.OnScrollChangeListener() {
                            @Override
                            public void onPageEnd(int l, int t, int oldl, int oldt) {
                            }

                            @Override
                            public void onPageTop(int l, int t, int oldl, int oldt) {
                                scrollview.setNeedScroll(true);
                            }

                            @Override
                            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                            }
                        });
                        continue;
                    }

                    // Collected so that the outer scroll listener can reset every list to its
                    // first item.
                    recyclerViewList.add(recyclerView);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Nested scrolling stays off while the list can still move in either
                            // direction, and turns back on only at the list's top, where the outer
                            // view is allowed to take over.
                            if (recyclerView.canScrollVertically(1)) {
                                recyclerView.setNestedScrollingEnabled(false);
                            }

                            //判断滚动到顶部
                            if (recyclerView.canScrollVertically(-1)) {
                                recyclerView.setNestedScrollingEnabled(false);

                            } else {
                                //  判断列表可滚动到顶部，scrollView 才滚动
                                scrollview.setNeedScroll(true);
//  tab位置还咩有超出范围
                                int[] indicator_loc = new int[2];
                                mTabLayout.getLocationOnScreen(indicator_loc);// 获取tab_layout的绝对坐标位置
                                int tabLayoutY = indicator_loc[1];
                                // Same pinned test as in the outer listener, but without the 5 dp
                                // margin.
                                if (tabLayoutY <= toolBarPositionY + StatusBarUtil.getStatusBarHeight(CivilDepartmentActivity.this) + 1) {//说明tab_layout 还是联动的状态
                                    scrollview.setNeedScrollUp(false);
                                }
                                recyclerView.setNestedScrollingEnabled(true);
                            }

                        }
                    });

                }

                // Measuring happens here, after the delay, so the title bar, tab row and bottom
                // bar already have real heights.
                setViews();

            }
        }, 500);
    }

    private void updateView() {
        mTabLayout.showDot(1);
        mTabLayout.setMsgMargin(1, 44, 2);

    }

    /**
     * The index is a position in modules, not a pager position; the fragment receives the module
     * id under the key moduleId.
     */
    private Bundle makeArguments(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", modules.get(index).id);
        return bundle;
    }

    /**
     * destination, name and phone stay null until a response carrying an office object has been
     * handled.
     */
    @Click(resName = {"iv_back", "tv_address2", "tv_call"})
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Returns RESULT_OK to the calling screen before finishing.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.tv_address2) {
            Navigation.navigation(origin, destination, name, this);
        } else if (id == R.id.tv_call) {
            CommonUtil.dial(this, phone);
        }

    }

    /**
     * The carousel only receives images; what a tap does is decided here from the AdversInfo at
     * the same position.
     */
    private void updateCarousel() {
        carousel.setmCarouseMap(mCarouseMap);
        carousel.setmCarouseMap(mCarouseMap);
        carousel.updateCarouse(0, new CarouselView.CarouselItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                if (position < adversInfos.size()) {

                    int type = adversInfos.get(position).type;

                    if (adversInfos != null && adversInfos.size() > position) {
                        AdversInfo adversInfo = adversInfos.get(position);
                        // Type 1 holds an article id as decimal text, and parseLong throws on
                        // anything else. Type 2 holds a value that ChatUtils turns into a web
                        // address. Type 0 holds JSON such as
                        // {"model":"survey","params":{"id":12}}, which opens survey 12. The office
                        // icon entry added in refreshResult has type 3, so tapping it opens
                        // nothing.
                        if (type == 1) {
                            long id = Long.parseLong(adversInfo.content);
                            WebViewArticleActivity_.intent(CivilDepartmentActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).id(id).start();
                        } else if (type == 2) {
                            StringBuffer webUrl = ChatUtils.getWebUrl(adversInfo.content);
                            WebviewCommonActivity_.intent(CivilDepartmentActivity.this).url(webUrl.toString()).start();
                        } else if (type == 0) {
                            JSONObject object = JSONObject.parseObject(adversInfo.content);
                            String model = object.getString("model");
                            if (model != null) {
                                if (model.equals("survey")) {
                                    long id = object.getJSONObject("params").getLongValue("id");
                                    SurveyDetailActivity_.intent(CivilDepartmentActivity.this).questionId(id).start();
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Sizes the pager to the space left under the pinned tab row. For example, a 2160 px screen
     * minus a 150 px title bar, a 72 px status bar, a 120 px tab row, a 180 px bottom bar and 10
     * dp as 30 px leaves 1608 px.
     */
    private void setViews() {
        // Stored for the pin checks in both scroll listeners.
        toolBarPositionY = title_layout.getHeight();
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = ScreenUtil.getScreenHeightPx(getApplicationContext()) - toolBarPositionY - StatusBarUtil.getStatusBarHeight(this) - mTabLayout.getHeight() - ll_bottom.getHeight() - Utils.convertDpToPixel(10);
        mViewPager.setLayoutParams(params);

        //获取新的位置
        int[] indicator_loc = new int[2];
        // Read after the pager resize and kept as the tab row's starting screen position.
        mTabLayout.getLocationOnScreen(indicator_loc);// 获取tab_layout的绝对坐标位置
        tab_layout_y_orignal = indicator_loc[1];
    }

    private List<RecyclerView> recyclerViewList = new ArrayList<>();

    /**
     * Sends the stored session id. On success the whole screen is built from the response; on
     * failure only an error toast appears and no pages are created.
     */
    void fetch() {
        SessionParam param = new SessionParam(myPrefs.sessionId().get());
        final Call<CivilInstitutionResult> call = userBiz.civil_institution(param);
        call.enqueue(new MyCallback<CivilInstitutionResult>(this, call) {
            @Override
            public void onSuccessRequest(CivilInstitutionResult result) {
                refreshResult(result);
                LogUtils.e("+++", "走了HomeFragment Fech() 刷新:");
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<CivilInstitutionResult> call, Throwable t) {
                closeLoading();
                Utils.showErrorToast(t);
            }
        });
    }


    /**
     * Modules from the response; element i supplies the title and the moduleId of pager page i+1.
     */
    private List<com.renrevia.app.folk.common.mentality.bean.Module> modules = new ArrayList<>();

    /**
     * A response without data leaves the screen with no pages and no carousel. Order matters here:
     * url is stored before initViews builds the web page, and modules and titles are appended
     * before initViews sizes its loop by them.
     */
    void refreshResult(CivilInstitutionResult result) {
        CivilInstitutionData data = result.getData();
        if (data != null) {
            if (data.obj != null) {
                mCarouseMap.clear();
                List<String> listImagesUrl = new ArrayList<>();

                // The office icon becomes the only carousel image, paired with an AdversInfo of
                // type 3, which no click branch handles.
                AdversInfo adversInfo = new AdversInfo();
                adversInfo.type = 3;
                adversInfo.img = data.obj.icon;
                adversInfos.add(adversInfo);
                listImagesUrl.add(data.obj.icon);
                mCarouseMap.put(0, listImagesUrl);
                url = data.obj.url;
                name = data.obj.name;
                phone = data.obj.phone;
                // Latitude comes first, as LatLng takes it; this is the point the navigation
                // button routes to.
                destination = new LatLng(data.obj.latitude, data.obj.longitude);
                tv_phone.setText(phone);
                tv_address.setText(data.obj.addr);
                tv_name.setText(name);

            } else {
                // Without an office object the carousel is emptied, while name, phone and
                // destination keep their earlier values, which are null on the first load.
                adversInfos.clear();
                mCarouseMap.clear();
            }

            updateCarousel();

            modules.addAll(data.modules);
            for (com.renrevia.app.folk.common.mentality.bean.Module module : modules) {
                mTitles.add(module.name);
            }
            initViews();
        }

    }



}
