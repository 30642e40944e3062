/*
 * Once the views are bound, asks the server for the news entry with the saved session, and on
 * status 1 with data builds the pager and tabs from the modules in the reply. mModules keeps those
 * modules in page order, so the pager's current index picks the module that the search opens.
 * Until the reply is shown, the list is empty and the search button does nothing. A failed request
 * or an error reply only shows a toast.
 */
package com.renrevia.app.folk.common.news.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renrevia.app.folk.common.adapter.MyFragmentPagerAdapter;
import com.renrevia.app.folk.common.mentality.bean.Module;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionParam;
import com.renrevia.app.folk.common.news.activity.NewsSearchActivity_;
import com.renrevia.app.folk.common.news.bean.NewsEntryResult;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The media tab (bottom tab 3): a title bar over the container that holds the news pages, one
 * tab and one NewListFragment per module of the news entry; the search looks in the shown module.
 */
@EFragment(resName = "fragment_news")
public class NewsFragment extends BaseFragment {

    @ViewById(resName = "tv_title")
    TextView tv_title;
    @ViewById(resName = "fl_news_container")
    FrameLayout fl_news_container;
    @ViewById(resName = "tabLayout")
    SlidingTabLayout mTabLayout;
    @ViewById(resName = "viewPager")
    ViewPager mViewPager;

    /**
     * Filled from the reply in page order, so index i is the module of pager page i.
     */
    private final List<Module> mModules = new ArrayList<>();

    @AfterViews
    void onInit() {
        Call<NewsEntryResult> call = userBiz.news_entry(new SessionParam(myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<NewsEntryResult>(this, call) {
            @Override
            public void onSuccessRequest(NewsEntryResult result) {
                // Both checks are needed: showModules reads data.modules, so a status 1 reply
                // without data would fail there.
                if (result.getStatus() == 1 && result.getData() != null) {
                    showModules(result.getData().modules);
                } else {
                    MyToastUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<NewsEntryResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }

    private void showModules(List<Module> modules) {
        // Appended in the same order as the pages built below, which is what lets onSearch index
        // it by the current page.
        mModules.addAll(modules);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Module module : modules) {
            // Each page gets its module's id as the moduleId argument; NewListFragment_ is the
            // class AndroidAnnotations generates from NewListFragment.
            fragments.add(NewListFragment_.builder().arg("moduleId", module.id).build());
            titles.add(module.name);
        }
        MyFragmentPagerAdapter<Fragment> adapter = new MyFragmentPagerAdapter<>(getChildFragmentManager(), fragments);
        adapter.setTitles(titles);
        mViewPager.setAdapter(adapter);
        // Keeps every page alive once created, so switching tabs does not rebuild a module's list;
        // with 5 modules the limit is 5.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // Bound after setAdapter because the tab layout takes its tab titles from the pager's
        // adapter.
        mTabLayout.setViewPager(mViewPager);
    }

    @Click(resName = "iv_search")
    void onSearch() {
        // Guards the empty list, so a tap before the reply arrives, or after an error, opens
        // nothing instead of indexing an empty list.
        if (!mModules.isEmpty()) {
            // The current page index maps straight to mModules; page 2, for example, opens the
            // search for the third module.
            NewsSearchActivity_.intent(this).moduleId(mModules.get(mViewPager.getCurrentItem()).id).start();
        }
    }
}
