/*
 * Shows one module's news as a paged article list with an image carousel above it, inside a nested
 * scroll view with pull-to-refresh. fetch does all the loading: the first load and pull-down call
 * fetch(true), while the list's endless-scroll listener and reaching the bottom of the nested
 * scroll view call fetch(false) if mHasMore holds. Each response updates mDataSet, mOffset,
 * mHasMore and mCarouseMap, and updateData then refreshes the empty view and the carousel. mCall
 * tracks the request on its way, so overlapping loads are dropped or replaced.
 */
package com.renrevia.app.folk.common.news.fragments;

import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.civil.adapter.CivilListAdapter;
import com.renrevia.app.folk.common.civil.bean.AdversInfo;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.news.bean.NewsListData;
import com.renrevia.app.folk.common.news.bean.NewsListRequestBean;
import com.renrevia.app.folk.common.news.bean.NewsListResult;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.view.CarouselViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EFragment(resName = "fragment_list_refresh")
public class NewListFragment extends BaseFragment {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    private static final String TAG = NewListFragment.class.getSimpleName();

    public int mType = TYPE_0;

    @ViewById(resName = "refreshLayout")
    SmartRefreshLayout refreshLayout;
    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;
    @ViewById(resName = "nestedScrollView")
    NestedScrollView nestedScrollView;

    @ViewById(resName = "carousel")
    CarouselViewNew carousel;// 公告数据的轮播
    @ViewById(resName = "emptyView")
    View mEmptyView;
    private CivilListAdapter mAdapter;
    /**
     * Module id from the "moduleId" argument; it stays 0 when that argument is absent.
     */
    private long mModuleId;
    private boolean mHasMore = true;
    /**
     * Carousel articles, stored under key 0, the only key used; replaced only when a response
     * carries image links.
     */
    private Map<Integer, List<ArticlesBean>> mCarouseMap = new HashMap<>();

    private ArrayList<AdversInfo> adversInfos = new ArrayList<AdversInfo>();
    private List<ArticlesBean> mDataSet = new ArrayList<>();
    /**
     * Offset of the next page, as returned by the last response; 0 before the first one.
     */
    private int mOffset = 0;
    /**
     * Sent as ts with every request; nothing here changes it from empty.
     */
    private String mTs = "";
    /** The page request on its way, if any. */
    private Call<NewsListResult> mCall;
    EndLessOnScrollListener endLessOnScrollListener;

    @AfterViews
    void onInit() {
        // Read with getInt, so the argument must be stored as an int; it is widened to long.
        if (getArguments() != null && getArguments().containsKey("moduleId")) {
            mModuleId = getArguments().getInt("moduleId");
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetch(true);  // 下拉刷新
            }
        });

        mAdapter = new CivilListAdapter(mDataSet);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true); // 尺寸固定不添加这个没影响
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticlesBean articlesBean = mDataSet.get(position);
                showDetails(articlesBean);
            }
        });

        // Nested scrolling is off so the list scrolls as part of the enclosing NestedScrollView
        // rather than on its own.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // One of two load-more triggers; the other is the bottom check on the NestedScrollView
        // below. If both fire, fetch ignores the second while the first request is pending.
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (mHasMore)
                    fetch(false);
            }
        };
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);


        // The first load runs as a refresh, after the scroll listener exists, because fetch(true)
        // resets that listener.
        fetch(true);


        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //滑到底部加载更多数据
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    toLoadMoreData();
                }
            }
        });
    }

    /**
     * 加载更多的数据
     */
    public void toLoadMoreData() {
        Log.i(TAG, "你被加载更多了");
        if (mHasMore) {
            fetch(false);
        }
    }


    /**
     * 点击展开公共详情
     */
    private void showDetails(ArticlesBean articlesBean) {
        WebViewArticleActivity_.intent(getActivity()).articlesBean(articlesBean).showController(false).start();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    public void fetch(final boolean refresh) {
        // While a page is on its way another load-more waits for it; a refresh drops it.
        if (mCall != null) {
            if (!refresh) {
                return;
            }
            mCall.cancel();
        }
        // Resets the endless listener's remembered item count so it can fire again once the list
        // is refilled from the first page.
        if (refresh) {
            endLessOnScrollListener.setPreviousTotal(0);
        }
        // A refresh always asks for offset 0; load-more sends the offset from the last response.
        NewsListRequestBean param = new NewsListRequestBean(myPrefs.sessionId().get(), refresh ? 0 : mOffset);
        param.setTs(mTs);
        param.moduleId = mModuleId;//模块id


        Call<NewsListResult> call = userBiz.news_list(param);
        // Stored before enqueue so the guard above sees it at once; afterRequest clears it again.
        mCall = call;
        call.enqueue(new MyCallback<NewsListResult>(this, call) {
            @Override
            public void onSuccessRequest(NewsListResult result) {
                closeLoading();
                // Clearing and the paging reset happen only once a response arrives, so old items
                // and their paging stay during the refresh, and after a failed one.
                if (refresh) {
                    mOffset = 0;
                    mHasMore = true;
                }
                // Skips the clear and redraw when the list is already empty.
                if (refresh && !mDataSet.isEmpty()) {
                    mDataSet.clear();
                    mAdapter.notifyDataSetChanged();
                }
                NewsListData data = result.getData();
                // A response without data still ends the refresh and updates the empty view, after
                // a refresh has already cleared the list.
                if (data == null) {
                    updateData();
                    loadComplete();
                    return;
                }
                int offset = data.offset;
                // Example: offsets 10, 20 and then 0 leave mOffset at 20 and mHasMore false, so
                // later scroll triggers do nothing until a refresh.
                if (offset == 0) {
                    mHasMore = false;
                } else {
                    mOffset = offset;
                }
                List<ArticlesBean> list = data.list;
                if (list != null && !list.isEmpty()) {
                    mDataSet.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                // Without image links the previous carousel stays as it was.
                if (data.imageLinks != null && data.imageLinks.size() > 0) {
                    mCarouseMap.clear();
                    mCarouseMap.put(0, data.imageLinks);
                }
                updateData();
                loadComplete();
            }

            @Override
            public void afterRequest() {
                mCall = null;
            }

            @Override
            public void onFailureRequest(Call<NewsListResult> call, Throwable t) {
                // A failure only ends the spinner; the list, offset and mHasMore keep their
                // values.
                loadComplete();
            }
        });
    }

    private void updateData() {
        if (mEmptyView != null) {
            // The empty view shows only when no article is held at all.
            mEmptyView.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
        }
        updateCarousel();

    }

    private void loadComplete() {
        closeLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void updateCarousel() {
        // The carousel gets the map itself and is redrawn from key 0 on every update; a tap looks
        // up the same list by position.
        carousel.setmCarouseMap(mCarouseMap);
        carousel.updateCarouse(0, new CarouselViewNew.CarouselItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                showArticle(mCarouseMap.get(0).get(position));
            }
        });
    }

    /**
     * 显示轮播内容
     */
    private void showArticle(ArticlesBean article) {
        // Carousel articles open with the news article type, while list items open with
        // showController(false).
        WebViewArticleActivity_.intent(getActivity()).articlesBean(article).articleType(WebViewArticleActivity_.ARTICLE_TYPE_NEWS).start();
    }
}
