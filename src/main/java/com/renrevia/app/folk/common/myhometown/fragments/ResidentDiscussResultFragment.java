/*
 * Shows a paged list of discussion replies for the module id from the arguments, requested with
 * poster set to 2, in rows that do nothing when tapped. fetch adds each page to mDataSet, which
 * the adapter holds, and stores the server's next offset in mOffset until an offset of 0 ends
 * paging. The scroll listener asks for further pages, and pull-to-refresh starts over from the
 * first. The loading indicator and the pull animation are closed on both success and failure.
 */
package com.renrevia.app.folk.common.myhometown.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.myhometown.adapter.ResidentDiscussResultAdapter;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListData;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListRequestBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListResult;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EFragment(resName = "fragment_civil")
public class ResidentDiscussResultFragment extends BaseRefreshFragment {

    private static final String TAG = ResidentDiscussResultFragment.class.getSimpleName();
    /**
     * Turns false when a page answers with offset 0; only a refresh sets it back to true.
     */
    private boolean mHasMore = true;

    private long mModuleId;
    private ResidentDiscussResultAdapter mAdapter;
    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;

    @ViewById(resName = "emptyView")
    View mEmptyView;
    private List<MomentReplyBean> mDataSet = new ArrayList<>();
    EndLessOnScrollListener endLessOnScrollListener;
    RefreshLayout refreshLayout;
    /**
     * Next offset to ask for, taken from the last page; a page answering offset 20 makes the next
     * load-more send 20.
     */
    private int mOffset = 0;
    private String mTs = "";

    @AfterViews
    void onInit() {
        if (getArguments() != null && getArguments().containsKey("moduleId")) {
            mModuleId = getArguments().getLong("moduleId");
        }

        mAdapter = new ResidentDiscussResultAdapter(getContext(), mDataSet);

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter.setOnItemClickListener(new ResidentDiscussResultAdapter.OnItemClickListener<ResidentDiscussReplyBean>() {
            @Override
            public void onItemClick(int position, ResidentDiscussReplyBean data) {

            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mAdapter);

        // Created before fetch(true) below, because a refresh calls setPreviousTotal on it;
        // load-more calls are dropped once mHasMore is false.
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (mHasMore) {
                    fetch(false);
                }
            }
        };

        mRecyclerView.addOnScrollListener(endLessOnScrollListener);

        fetch(true);

    }

    /**
     * Opens the article web view for the given article with its controller hidden.
     */
    private void showDetails(ArticlesBean bean) {
        WebViewArticleActivity_.intent(getActivity())
                .articlesBean(bean)
                .showController(false)
                .start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void fetch(boolean refresh) {
        showLoading("");
        if (refresh) {
            // Paging state is reset before the request is sent, so a refresh always asks for
            // offset 0.
            mOffset = 0;
            mHasMore = true;
            endLessOnScrollListener.setPreviousTotal(0);
        }
        ResidentDiscussReplyListRequestBean param = new ResidentDiscussReplyListRequestBean(myPrefs.sessionId().get(), mOffset);
        param.setTs(mTs);
        param.id = mModuleId;
        param.poster = 2;
        Call<ResidentDiscussReplyListResult> call = userBiz.residentDiscuss_reply_list(param);
        call.enqueue(new MyCallback<ResidentDiscussReplyListResult>(this, call) {
            @Override
            public void onSuccessRequest(ResidentDiscussReplyListResult result) {
                closeLoading();
                // The old rows stay on screen until the first page arrives and are replaced only
                // then; a failed refresh leaves them in place.
                if (refresh && !mDataSet.isEmpty()) {
                    mDataSet.clear();
                }
                ResidentDiscussReplyListData data = result.getData();
                if (data != null) {
                    //处理返回的数据
                    int offset = data.offset;
                    // An offset of 0 in the answer marks the last page; any other value is where
                    // the next load-more starts.
                    if (offset == 0) {
                        mHasMore = false;
                    } else {
                        mOffset = offset;
                    }
                    //添加到列表当中
                    mDataSet.addAll(data.list);
                }
                //更新视图
                updateData();
                //加载完成
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<ResidentDiscussReplyListResult> call, Throwable t) {
                // On failure only the spinners stop, and the list stays as it was.
                loadComplete();
            }
        });
    }

    private void updateData() {
        mAdapter.notifyDataSetChanged();
        if (mEmptyView != null) {
            // The empty view shows only when a finished load leaves the list empty.
            mEmptyView.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Kept so loadComplete can end the pull animation. It stays null until the first pull, and
        // finishing is skipped until then.
        this.refreshLayout = refreshLayout;
        fetch(true);
    }

    private void loadComplete() {
        closeLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

}
