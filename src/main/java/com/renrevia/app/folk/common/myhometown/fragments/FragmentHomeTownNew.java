/*
 * Loads the hometown entry on init and on every pull, keeps it in homePageEntryData, and builds
 * the header from it: title, publish button, carousel and entry row. The two child pages are built
 * from the first entry that carries both info and moment, and later loads leave them alone. A pull
 * runs fetch and also passes the same layout to the current page's onRefresh, so both can finish
 * the spinner. The title bar icons open village screens; the search icon works only once an entry
 * has loaded.
 */
package com.renrevia.app.folk.common.myhometown.fragments;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.civil.bean.CivilTabBean;
import com.renrevia.app.folk.common.myhometown.activity.GrassrootsActivity_;
import com.renrevia.app.folk.common.myhometown.activity.InfoSearchActivity_;
import com.renrevia.app.folk.common.myhometown.activity.ResidentDiscussListActivity_;
import com.renrevia.app.folk.common.myhometown.bean.HomeTownEntryData;
import com.renrevia.app.folk.common.myhometown.bean.HomeTownEntryResult;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.ui.activity.VillageActivity_;
import com.renrevia.app.folk.common.ui.activity.VillageMomentCreateActivity_;
import com.renrevia.app.folk.common.ui.activity.VillageOverviewActivity_;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.view.CarouselViewNew;
import com.renrevia.app.folk.common.view.TabView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The hometown tab (bottom tab 2): the hometown entry's title, carousel and entries over two
 * pages, the info modules (HomeTownTabFragment) and the moments (HomeTownMomentFragment). A pull
 * reloads the entry and the page shown; the title opens the village, the search the info search.
 */
@EFragment(resName = "fragment_home_town_new")
public class FragmentHomeTownNew extends BaseFragment {

    /** Entry types of the entries row. */
    static final int ENTRY_GRASSROOTS = 1, ENTRY_DISCUSS = 2;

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

    /**
     * Null until the first successful load, and replaced on each one after that; the search icon
     * does nothing while it is null.
     */
    HomeTownEntryData homePageEntryData;
    /**
     * Stays empty until an entry has both info and moment. Its emptiness keeps the pages from
     * being built twice and keeps pulls from being passed on before the pages exist.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    @AfterViews
    void onInit() {
        tv_title.setText(R.string.hometown_title);
        // Hidden until a loaded entry's moment section has publish set to 1.
        tv_publish.setVisibility(View.GONE);
        // FragmentHomeTownNew_ routes the title bar's clicks only
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses onClickView, so its tv_publish case opens the moment creation screen.
                onClickView(v);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The entry reload and the page refresh run side by side, and each can finish the
                // same layout.
                fetch();
                // Before the pages exist, a pull only reloads the entry. Every page put in
                // mFragments must extend BaseRefreshFragment, or this cast throws.
                if (!mFragments.isEmpty()) {
                    ((BaseRefreshFragment) mFragments.get(mViewPager.getCurrentItem())).onRefresh(layout);
                }
            }
        });
        fetch();
    }

    @Click(resName = {"tv_title", "iv_title_left", "iv_title_right", "iv_right1"})
    void onClickView(View view) {
        // tv_title and iv_title_right open the same village screen.
        switch (view.getId()) {
            case R.id.tv_title:
            case R.id.iv_title_right:
                VillageActivity_.intent(this).start();
                break;
            case R.id.iv_title_left:
                // Passes the title as currently shown: the entry's homeTitle after a load,
                // otherwise the default string.
                VillageOverviewActivity_.intent(this).title(tv_title.getText().toString()).start();
                break;
            case R.id.iv_right1:
                // The info search needs the loaded entry, so a tap before the first load is
                // ignored.
                if (homePageEntryData != null) {
                    InfoSearchActivity_.intent(this).homePageEntryData(homePageEntryData).start();
                }
                break;
            case R.id.tv_publish:
                VillageMomentCreateActivity_.intent(this).start();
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
                // Any status other than 1 shows the server's message and keeps the previous entry
                // on screen.
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                // Status 1 with null data also keeps the previous entry.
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
                // Failures only show an error toast; the old header stays.
                Utils.showErrorToast(t);
            }
        });
    }

    private void showEntry() {
        final HomeTownEntryData data = homePageEntryData;
        // An empty homeTitle keeps the title already shown, whether the default or an earlier one.
        if (!TextUtils.isEmpty(data.homeTitle)) {
            tv_title.setText(data.homeTitle);
        }
        // Visible only when the moment section exists and its publish flag is 1; a reload without
        // that flag hides the button again.
        tv_publish.setVisibility(data.moment != null && data.moment.publish == 1 ? View.VISIBLE : View.GONE);

        // The carousel takes a map of image lists, but only key 0 is filled, and updateCarouse(0,
        // …) picks that same key.
        Map<Integer, List<ArticlesBean>> carousels = new HashMap<>();
        carousels.put(0, data.images);
        carousel.setmCarouseMap(carousels);
        carousel.updateCarouse(0, new CarouselViewNew.CarouselItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the images of the load that built this carousel, held in
                // the final data.
                WebViewArticleActivity_.intent(FragmentHomeTownNew.this).articlesBean(data.images.get(position)).start();
            }
        });

        // The entry row is rebuilt from scratch on every load, so repeated pulls don't add items
        // twice.
        tabView.removeAllViews();
        for (final CivilTabBean entry : data.entries) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_hometown_entry, tabView, false);
            ((TextView) item.findViewById(R.id.tv_name)).setText(entry.name);
            Glide.with(this).load(entry.icon).placeholder(R.drawable.ic_list_item_default)
                    .into((ImageView) item.findViewById(R.id.iv_pic));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEntry(entry);
                }
            });
            tabView.addView(item);
        }

        // the pages are built once; a reload only refreshes them
        if (mFragments.isEmpty() && data.info != null && data.moment != null) {
            // Titles line up with mFragments by index: the info page first, the moment page
            // second.
            List<String> titles = new ArrayList<>();
            mFragments.add(HomeTownTabFragment_.builder().arg("info", data.info).build());
            titles.add(data.info.name);
            mFragments.add(HomeTownMomentFragment_.builder().arg("moment", data.moment).build());
            titles.add(data.moment.name);
            MyFragmentPagerAdapter<Fragment> adapter = new MyFragmentPagerAdapter<>(getChildFragmentManager(), mFragments);
            adapter.setTitles(titles);
            mViewPager.setAdapter(adapter);
            // The limit equals the page count (2), so both pages stay alive; a pull's cast reaches
            // whichever page is current.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            mTabLayout.setViewPager(mViewPager);
        }
    }

    private void openEntry(CivilTabBean entry) {
        // A tap on an entry of any type other than 1 or 2 does nothing.
        if (entry.type == ENTRY_GRASSROOTS) {
            GrassrootsActivity_.intent(this).civilBean(entry).start();
        } else if (entry.type == ENTRY_DISCUSS) {
            ResidentDiscussListActivity_.intent(this).start();
        }
    }
}
