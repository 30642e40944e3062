package com.renrevia.app.folk.common.myhometown.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.recycleradapter.BaseRecyclerAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.SimpleInfoAdapter;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.bean.news.InfoListData;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.info.InfoParam;
import com.renrevia.app.folk.common.net.result.news.InfoListResult;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EFragment (resName = "fragment_civil")
public class PublicityInfoFragment extends BaseRefreshFragment {

    private static final String TAG = PublicityInfoFragment.class.getSimpleName();


    @ViewById (resName = "recyclerView")
    RecyclerView mRecyclerView;

    @ViewById (resName = "emptyView")
    View mEmptyView;


    public static final int TYPE_INFO = 0; //信息分类
    public static final int TYPE_PARTY = 1; // 公示分类
    public static final int TYPE_FAQ = 2; // 指南分类
    public static final int TYPE_VILLAGE = 2;
    public static final int TYPE_MORAL_MODEL = 5; // 资讯-道德模范分类

    private SimpleInfoAdapter mAdapter;
    private long mModuleId;

    private int mType = TYPE_INFO; //默认信息分类别

    private boolean mHasMore = true; // 是否还有更多数据
    private int mOffset = 0;

    // 信息主流数据
    private List<ArticlesBean> mDataSet = new ArrayList<>();

    EndLessOnScrollListener endLessOnScrollListener;
    RefreshLayout refreshLayout;

    private boolean mSearchFocus = false;

    private boolean mShowController = true;

    private String mTs = "";

    @AfterViews
    void onInit () {

        if (getArguments()!=null&&getArguments().containsKey("moduleId")){
            mModuleId = getArguments().getLong("moduleId");
        }


        mAdapter = new SimpleInfoAdapter<>(getActivity(), mDataSet);
        mAdapter.setType(SimpleInfoAdapter.Type.Info);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (mHasMore) {
                    fetch(false);
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                showDetails(mDataSet.get(position));
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fetch(true);
    }

    private void showDetails(ArticlesBean article) {

        WebViewArticleActivity_.IntentBuilder_ builder = WebViewArticleActivity_.intent(getActivity())
                .articlesBean(article).showController(mShowController);
        if (mType == TYPE_FAQ) {
            builder.articleType(WebViewArticleActivity_.ARTICLE_TYPE_FAQ);
        }
        builder.start();
    }


    private void fetch(final boolean refresh) {

        if (refresh) {
            mOffset = 0;
            mHasMore = true;
            endLessOnScrollListener.setPreviousTotal(0);
        }
        InfoParam infoParam = new InfoParam(myPrefs.sessionId().get(), mOffset);
        infoParam.setTs(mTs);
        infoParam.setModuleId(mModuleId);
        Call<InfoListResult> call = userBiz.infoEntry(infoParam);
        call.enqueue(new MyCallback<InfoListResult>(this, call) {
            @Override
            public void onSuccessRequest(InfoListResult response) {
                closeLoading();
                if (refresh) {
                    int dataItemCount = mAdapter.getDataItemCount();
                    if (dataItemCount > 0) {
                        mAdapter.notifyItemRangeRemoved(0, mAdapter.getDataItemCount());
                    }
                    if (!mDataSet.isEmpty()) mDataSet.clear();
                }
                InfoListData data = response.getData();
                if (data != null) {
                    int offset = data.getOffset();
                    mTs = data.getTs();
                    if (offset == 0) {
                        mHasMore = false;
                    }
                    else {
                        mOffset = offset;
                    }

                    List<ArticlesBean> list = data.getList();
                    if (list != null && !list.isEmpty()) {
                        mDataSet.addAll(list);
                        mAdapter.notifyItemRangeInserted(mDataSet.size() - list.size(), list.size());
                    }
                }
                updateData();
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<InfoListResult> call, Throwable t) {
                loadComplete();
                closeLoading();
            }
        });

    }


    private void updateData() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void refresh() {
        fetch(true);
    }

    @Click (resName = "v_search")
    void onClick (View v) {
        int id = v.getId();
        if (id == R.id.v_search) {
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        fetch(true);
    }

    private void loadComplete() {
        closeLoading();
        if (null != this.refreshLayout) {
            this.refreshLayout.
                    finishRefresh();
        }
    }

    @Subscriber (tag = "info_create_event")
    private void info_create_event(String event) {
        fetch(true);
    }
}
