/*
 * Loads this screen's data with one server request, then fills an image carousel from adverts, a
 * short list of people and one tab page per module. onInit sets up the list and pull-to-refresh,
 * updates the red dot and starts fetch; the tabs and pages are built only after refreshResult
 * receives the response. The tab and page listeners both write currentFragment, and the refresh
 * listener reads it to pick which page gets a pull. Push events tagged TYPE_SYS_PUSH recheck the
 * red dot for the same two peers that are marked read when the appointment list opens.
 */
package com.renrevia.app.folk.common.mentality.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.uikit.Utils.ChatUtils;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.PushNewManager.PushCommonManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.civil.bean.AdversInfo;
import com.renrevia.app.folk.common.civil.fragment.CivilFragment;
import com.renrevia.app.folk.common.civil.fragment.CivilFragment_;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EActivity(resName = "activity_mentality_new")
public class MentalityNewActivity extends BaseActivity {
    @ViewById(resName = "scrollview")
    JudgeNestedScrollView scrollview;
    @ViewById(resName = "title_layout")
    RelativeLayout title_layout;
    @ViewById(resName = "appbar")
    AppBarLayout appbar;
    @ViewById(resName = "carousel")
    CarouselView carousel;
    @ViewById(resName = "recyclerView")
    RecyclerView recyclerView;
    @ViewById(resName = "refreshLayout")
    SmartRefreshLayout refreshLayout;
    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;
    /**
     * Stays null until initViews runs after a successful response.
     */
    MyFragmentPagerAdapter<Fragment> mAdapter;
    @ViewById(resName = "tv_red_dot")
    MsgView tv_red_dot;// 红点

    @ViewById(resName = "ll_more")
    LinearLayout ll_more;


    /**
     * These lists line up by index with modules: page i is built from modules.get(i) and its tab
     * shows mTitles.get(i).
     */
    List<Fragment> mFragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();

    /**
     * Carousel image URLs grouped by set; only set 0 is filled and displayed, and the click
     * handler treats image n as adversInfos entry n.
     */
    private Map<Integer, List<String>> mCarouseMap = new HashMap<>();
    private ArrayList<AdversInfo> adversInfos = new ArrayList<>();
    /**
     * The adapter is created over mentalityPersonBeanList in onInit, so updatePersonArea changes
     * that list and then notifies the adapter.
     */
    private MentalityPersonAdapter mentalityPersonAdapter;
    private List<MentalityPersonBean> mentalityPersonBeanList = new ArrayList<>();
    private List<Module> modules = new ArrayList<>();

    /**
     * Index of the selected page, starting at 0.
     */
    private int currentFragment = 0;

    @AfterViews
    void onInit() {
        setTitleText("心灵之窗");
        setRightText("我的预约");
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mentalityPersonAdapter = new MentalityPersonAdapter(mentalityPersonBeanList);
        recyclerView.setAdapter(mentalityPersonAdapter);
        // A pull is passed to the selected CivilFragment's onRefresh. With no modules, mFragments
        // is empty, so 0 < 0 fails and the else branch runs.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The module pages exist only once the screen's data has come in.
                if (currentFragment < mFragments.size()) {
                    ((CivilFragment) mFragments.get(currentFragment)).onRefresh(refreshLayout);
                } else {
                    // No page exists to handle the pull, so the pull state is ended here.
                    refreshLayout.finishRefresh();
                }
            }
        });
        // The red dot is set before the request, so it shows whatever the request's outcome.
        initPushMsg();
        fetch();
    }

    /**
     * Needs modules and mTitles filled first, because makeArguments reads modules.get(i) for every
     * title index.
     */
    private void initViews() {
        for (int i = 0; i < mTitles.size(); i++) {
            CivilFragment fragment = CivilFragment_.builder().build();
            fragment.setArguments(makeArguments(i));
            mFragments.add(fragment);
        }
        mAdapter = new MyFragmentPagerAdapter<>(getSupportFragmentManager(), mFragments);
        mAdapter.setTitles(mTitles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mTitles.size());// 缓存所有页面
        mTabLayout.setViewPager(mViewPager);
        // Tracks swipes so a later pull goes to the page on screen.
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
        // Tab taps also update currentFragment, so it matches the selection however the page
        // changed.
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
     * Shows at most three people. With 5 entries, the first 3 are appended and the "more" row is
     * shown. With 3 or fewer, all are appended and the row is hidden. Entries are appended to
     * whatever the list already holds.
     */
    private void updatePersonArea(List<MentalityPersonBean> pcs) {
        if (pcs.size() > 3) {
            mentalityPersonBeanList.addAll(pcs.subList(0, 3));
            ll_more.setVisibility(View.VISIBLE);
        } else {
            mentalityPersonBeanList.addAll(pcs);
            ll_more.setVisibility(View.GONE);
        }
        mentalityPersonAdapter.notifyDataSetChanged();
    }

    /**
     * pos must be below modules.size(); the module id goes to the page under the key "moduleId".
     */
    private Bundle makeArguments(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", modules.get(pos).id);
        return bundle;
    }

    /**
     * One handler for three views, chosen by view id.
     */
    @Click(resName = {"iv_back", "tv_right_title", "tv_more"})
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Returns RESULT_OK to the caller before closing.
            setResult(RESULT_OK);
            finish();

        } else if (id == R.id.tv_right_title) {
            // Marks the same two peers used by the red dot as read, then opens the appointment
            // list.
            PushCommonManager.onMessageRead("sys_push_0071", "sys_push_0072");
            MentalityAppointmentListActivity_.intent(this).start();
        } else if (id == R.id.tv_more) {

            MentalityPersonListActivity_.intent(this).start();
        }
    }

    /**
     * Gives the map to the carousel and shows set 0; taps are turned into screens based on the
     * advert's type.
     */
    private void updateCarousel() {
        carousel.setmCarouseMap(mCarouseMap);
        carousel.updateCarouse(0, new CarouselView.CarouselItemClickCallBack() {

            @Override
            public void onItemClick(int item) {
                // Taps on an index with no matching advert do nothing.
                if (item < adversInfos.size()) {
                    int type = adversInfos.get(item).type;
                    if (adversInfos == null || adversInfos.size() <= item) {
                        return;
                    }
                    AdversInfo bean = adversInfos.get(item);


                    // Type 1 content is a numeric article id: "42" opens article 42. Text that is
                    // not a number makes Long.parseLong throw NumberFormatException.
                    if (type == 1) {
                        long id = Long.parseLong(bean.content);
                        WebViewArticleActivity_.intent(MentalityNewActivity.this)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .id(id).start();
                    } else if (type == 2) {
                        // For type 2, the content is turned into a URL by ChatUtils.getWebUrl and
                        // opened in the common web view.
                        StringBuffer url = ChatUtils.getWebUrl(bean.content);
                        WebviewCommonActivity_.intent(MentalityNewActivity.this).url(url.toString()).start();
                    } else if (type == 0) {
                        // Type 0 content is JSON. Only model "survey" acts:
                        // {"model":"survey","params":{"id":7}} opens survey 7. Any other model
                        // does nothing.
                        JSONObject jsonObject = JSONObject.parseObject(bean.content);
                        String model = jsonObject.getString("model");
                        if (model != null && model.equals("survey")) {
                            JSONObject param = jsonObject.getJSONObject("params");
                            long id = param.getLongValue("id");
                            SurveyDetailActivity_.intent(MentalityNewActivity.this).questionId(id).start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the stored session id. The call is queued and returns at once. On success the result
     * goes to refreshResult. afterRequest and the failure path both close the loading indicator,
     * and a failure also shows an error toast.
     */
    void fetch() {
        Call<MentalityEntryResult> call = userBiz.psychological(new SessionParam(myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<MentalityEntryResult>(this, call) {
            @Override
            public void onSuccessRequest(MentalityEntryResult mentalityEntryResult) {
                refreshResult(mentalityEntryResult);
                LogUtils.e("+++", "走了HomeFragment Fech() 刷新:");
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<MentalityEntryResult> call, Throwable t) {
                closeLoading();
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * Null data changes nothing. Otherwise the adverts, people, modules and pages are updated in
     * that order, and modules and mTitles are filled before initViews builds the pages from them.
     */
    void refreshResult(MentalityEntryResult mentalityEntryResult) {
        MentalityEntryData data = mentalityEntryResult.getData();
        if (data != null) {
            if (data.adverts != null) {

                mCarouseMap.clear();

                List<String> listImagesUrl = new ArrayList<>();
                // Each advert's type, content, name and image are copied into a new AdversInfo,
                // and its image URL is collected in the same order so indexes match.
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
                // Every image goes under key 0, the set updateCarousel shows.
                mCarouseMap.put(0, listImagesUrl);
            } else {
                // With no adverts, both collections are emptied, so the carousel has nothing to
                // show and taps match no entry.
                adversInfos.clear();
                mCarouseMap.clear();
            }

            updateCarousel();
            updatePersonArea(data.pcs);
            modules.addAll(data.modules);
            // One tab title per module, in the server's order.
            for (Module module : modules) {
                mTitles.add(module.name);
            }
            initViews();
        }
    }

    /**
     * 红点刷新
     */
    void initPushMsg() {
        // The dot's visibility depends on these two peers.
        String[] peers = {"sys_push_0071", "sys_push_0072"};
        Utils.setRedBallVisibility(tv_red_dot, peers);
    }

    /**
     * Called through the event bus for the TYPE_SYS_PUSH tag; only the two red-dot peers trigger a
     * recheck.
     */
    @Subscriber(tag = "TYPE_SYS_PUSH")
    private void onPushMsg(String peer) {
        if (peer.equals("sys_push_0071") || peer.equals("sys_push_0072")) {
            initPushMsg();
        }
    }


    /**
     * A positive count shows a plain dot on tab pos with a 5,5 margin; zero or less hides it.
     */
    private void updateTabDot(int pos, long count) {
        // The MsgView is styled before it is shown or hidden, so both cases use the same look.
        MsgView msgView = mTabLayout.getMsgView(pos);
        Utils.setMsgViewStyle(msgView);
        if (count > 0) {
            mTabLayout.showDot(pos);
            mTabLayout.setMsgMargin(pos, 5, 5);
        } else {
            mTabLayout.hideMsg(pos);
        }
    }
}
