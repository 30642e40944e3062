package com.renrevia.app.folk.common.myhometown.fragments;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.myhometown.bean.HomeTownEntryData;
import com.renrevia.app.folk.common.myhometown.bean.HomeTownEntryResult;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.view.CarouselViewNew;
import com.renrevia.app.folk.common.view.TabView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * The hometown tab (bottom tab 2): loads the hometown entry and shows its title; a pull reloads it.
 */
@EFragment(resName = "fragment_home_town_new")
public class FragmentHomeTownNew extends BaseFragment {

    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;
    @ViewById(resName = "carousel")
    CarouselViewNew carousel;
    @ViewById(resName = "title_layout")
    RelativeLayout title_layout;
    @ViewById(resName = "refreshLayout")
    SmartRefreshLayout refreshLayout;
    @ViewById(resName = "tabView")
    TabView tabView;
    @ViewById(resName = "appbar")
    AppBarLayout appbar;
    @ViewById(resName = "tv_publish")
    TextView tv_publish;
    @ViewById(resName = "tv_title")
    TextView tv_title;
    @ViewById(resName = "iv_title_left")
    ImageView iv_title_left;
    @ViewById(resName = "iv_title_right")
    ImageView iv_title_right;
    @ViewById(resName = "iv_right1")
    ImageView iv_right1;
    @ViewById(resName = "searchContainer")
    LinearLayout searchContainer;

    HomeTownEntryData homePageEntryData;

    @AfterViews
    void onInit() {
        if (tv_title != null) {
            tv_title.setText(R.string.hometown_title);
        }
        // Publishing is not wired up yet: no button that does nothing.
        if (tv_publish != null) {
            tv_publish.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    fetch();
                }
            });
        }
        fetch();
    }

    @Click(resName = {"tv_title", "iv_title_left", "iv_title_right", "iv_right1"})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                break;
            case R.id.iv_title_left:
                break;
            case R.id.iv_title_right:
                break;
            case R.id.iv_right1:
                break;
            default:
                break;
        }
    }

    private void fetch() {
        Call<HomeTownEntryResult> call = userBiz.hometown_entry(new SessionParam(myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<HomeTownEntryResult>(this, call) {
            @Override
            public void onSuccessRequest(HomeTownEntryResult result) {
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                if (result.getData() != null) {
                    homePageEntryData = result.getData();
                    showEntry();
                }
            }

            @Override
            public void afterRequest() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailureRequest(Call<HomeTownEntryResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }

    private void showEntry() {
        if (tv_title != null && !TextUtils.isEmpty(homePageEntryData.homeTitle)) {
            tv_title.setText(homePageEntryData.homeTitle);
        }
    }
}
