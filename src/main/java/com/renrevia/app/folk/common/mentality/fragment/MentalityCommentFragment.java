/*
 * Shows a paged list of comments in a RecyclerView and loads more as the user scrolls. onInit
 * reads moduleId and id from the arguments, sets up the adapter and the endless-scroll listener,
 * then requests the first page. fetch sends the session id, the current offset, moduleId and id
 * through userBiz.comment_consultant. On success the returned rows are appended to mDataSet, which
 * the adapter shares, and the returned offset is kept for the next request. The empty view is
 * shown whenever mDataSet ends up empty.
 */
package com.renrevia.app.folk.common.mentality.fragment;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.mentality.adapter.MentalityCommentAdapter;
import com.renrevia.app.folk.common.mentality.bean.CommentListData;
import com.renrevia.app.folk.common.mentality.bean.CommentListRequestBean;
import com.renrevia.app.folk.common.mentality.bean.CommentListResult;
import com.renrevia.app.folk.common.mentality.bean.MentalityCommentBean;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EFragment(resName = "fragment_civil")
public class MentalityCommentFragment extends BaseFragment {
    private static final String TAG = MentalityCommentFragment.class.getSimpleName();

    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;
    @ViewById(resName = "emptyView")
    View mEmptyView;
    private MentalityCommentAdapter mAdapter;
    /**
     * Set to false when a reply carries offset 0; onLoadMore then stops fetching until a refresh
     * sets it back to true.
     */
    private boolean mHasMore = true;
    /**
     * This is the same list instance the adapter holds, so it is changed in place and never
     * reassigned.
     */
    private List<MentalityCommentBean> mDataSet = new ArrayList<>();
    /**
     * Offset sent with the next request. It is 0 for the first page, then whatever offset the last
     * successful reply returned.
     */
    private int mOffset = 0;
    private long mModuleId;
    /**
     * Must be assigned before fetch runs, because fetch(true) resets its previous total.
     */
    EndLessOnScrollListener endLessOnScrollListener;
    private  long id;

    @AfterViews
    void onInit() {
        if (getArguments() != null) {
            // The value is read with getInt, so the caller must store moduleId as an int.
            if (getArguments().containsKey("moduleId"))
                mModuleId = getArguments().getInt("moduleId");
            if (getArguments().containsKey("id")) {
                id = getArguments().getLong("id");
            }
        }
        mAdapter = new MentalityCommentAdapter(mDataSet);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // Built on the same layout manager as the list. It requests another page only while
        // mHasMore is true.
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (mHasMore)
                    fetch(false);
            }
        };
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);
        fetch(true);
    }

    private void showDetails(ArticlesBean item) {
    }

    /**
     * With refresh true, the offset restarts at 0, but the old rows are cleared only when a
     * successful reply arrives, so they stay visible during the request. For example, a reply with
     * offset 20 stores 20 for the next call. A later reply with offset 0 still appends its rows
     * but ends paging.
     */
    public void fetch(final boolean refresh) {
        showLoading("");
        if (refresh) {
            mOffset = 0;
            mHasMore = true;
            // Resetting the listener's previous total lets it detect the end of the list again,
            // counting from the first page.
            endLessOnScrollListener.setPreviousTotal(0);
        }
        CommentListRequestBean param = new CommentListRequestBean(myPrefs.sessionId().get(), mOffset);
        // The module id is narrowed to int and sent in the request's stars field.
        param.stars = (int)mModuleId;
        param.id = id;
        Call<CommentListResult> call = userBiz.comment_consultant(param);
        call.enqueue(new MyCallback<CommentListResult>(this, call) {
            @Override
            public void afterRequest() {
            }

            @Override
            public void onSuccessRequest(CommentListResult result) {
                closeLoading();
                // Old rows are cleared only on success, so a failed refresh leaves them in place.
                if (refresh && !mDataSet.isEmpty())
                    mDataSet.clear();
                final CommentListData data = result.getData();
                if (data != null) {
                    int offset = data.offset;
                    // an offset of 0 marks the last page
                    if (offset == 0)
                        mHasMore = false;
                    else
                        mOffset = offset;
                    List<MentalityCommentBean> list = data.list;
                    // A null or empty list adds nothing and skips the adapter notification.
                    if (list != null && !list.isEmpty()) {
                        mDataSet.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // This runs even when data is null, so the empty view always matches what mDataSet
                // holds.
                updateData();
            }

            @Override
            public void onFailureRequest(Call<CommentListResult> call, Throwable t) {
                // A failure only hides the loading indicator. mOffset and mHasMore keep their
                // values, so the next fetch asks for the same page.
                closeLoading();
            }
        });
    }


    private void updateData() {
        // The empty view is visible only when no rows are held. This step is skipped if no view
        // was bound to emptyView.
        if (mEmptyView != null)
            mEmptyView.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
