/*
 * Shows a paged, pull-to-refresh list of the questions returned by questionReceived, and opens a
 * question's details screen when its row is tapped. onInit builds the adapter on mDataSet,
 * attaches an endless-scroll listener that asks for the next page while mHasMore is set, and then
 * starts with fetch(true). Each reply either moves mOffset forward or ends paging, and a refresh
 * reply replaces the rows. mRefreshCount ties every reply to the refresh it was sent under, so
 * replies sent before a later refresh are dropped.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.bean.group.question.QuestionBean;
import com.renrevia.app.folk.common.home.adapter.QuestionInviteListAdapter;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.OffsetParam;
import com.renrevia.app.folk.common.net.result.group.question.GroupQuestionResult;
import com.renrevia.app.folk.common.ui.activity.GroupQuestionDetailsActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 群问题
 */
@EFragment(resName = "fragment_civil")
public class QuestionInviteListFragment extends BaseRefreshFragment {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    private static final String TAG = QuestionInviteListFragment.class.getSimpleName();
    EndLessOnScrollListener endLessOnScrollListener;
    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;
    @ViewById(resName = "emptyView")
    View mEmptyView;
    /**
     * Set from outside; fetch and the adapter shown here do not read it.
     */
    public int mType = TYPE_0;
    private QuestionInviteListAdapter mAdapter;
    private boolean mHasMore = true;
    private List<QuestionBean> mDataSet = new ArrayList<>();
    private int mOffset = 0;
    /** Counts the refreshes, so that a reply to a request made before the last one is dropped. */
    private int mRefreshCount = 0;
    @AfterViews
    void onInit() {
        mAdapter = new QuestionInviteListAdapter(mDataSet);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position given by the adapter is used directly as the index into mDataSet.
                showQuestionDetails(mDataSet.get(position));
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        // Each end-of-list signal loads one more page, but only while the last reply had a
        // non-zero offset.
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (mHasMore) fetch(false);
            }
        };
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);
        fetch(true);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Refresh resets only the offset and the paging flag, and counts itself, before requesting.
     */
    public void fetch(final boolean refresh) {
        if (refresh) {
            mOffset = 0;
            mHasMore = true;
            mRefreshCount++;
        }
        // Captured when the request is sent. For example, a fetch(false) sent with count 2,
        // followed by a pull refresh that raises it to 3, returns early on reply: it leaves the
        // list unchanged and does not call loadComplete.
        final int refreshCount = mRefreshCount;
        final OffsetParam param = new OffsetParam(myPrefs.sessionId().get(), mOffset);
        final Call<GroupQuestionResult> call = userBiz.questionReceived(param);
        long time = new Date().getTime();
        LogUtils.e(">>>", "执行了question/fromGroup时间戳："+time+"时间"+ DateUtils.getFormatTime(String.valueOf(time)));
        call.enqueue(new MyCallback<GroupQuestionResult>(this,call) {
            @Override
            public void onSuccessRequest(GroupQuestionResult result) {
                if (refreshCount != mRefreshCount) {
                    return;
                }
                if (refresh) mDataSet.clear();
                List<QuestionBean> list = null;
                if (result.getData() != null) {
                    int offset = result.getData().getOffset();
                    // An offset of 0 in the reply ends paging; any other value becomes the start
                    // of the next request.
                    if (offset == 0) {
                        mHasMore = false;
                    } else {
                        mOffset = offset;
                    }
                    list = result.getData().getList();
                }
                // A missing list leaves the rows unchanged, but the view and the refresh indicator
                // are still updated.
                if (list != null) {
                    mDataSet.addAll(list);
                }
                updateData();
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<GroupQuestionResult> call, Throwable t) {
                // A failure keeps the current rows and only stops the loading indicators.
                loadComplete();
            }
        });
    }

    private void showQuestionDetails(QuestionBean data) {
        // Passes both the group id and the question id to the details screen.
        GroupQuestionDetailsActivity_.intent(this).groupId(data.getGroupId()).questionId(data.getId()).start();
    }

    private void updateData() {
        mAdapter.notifyDataSetChanged();
        // Empty View
        if (mEmptyView != null) {
            // The empty view is shown only while mDataSet has no rows.
            mEmptyView.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set by the first pull gesture; until then loadComplete only closes the loading indicator.
     */
    RefreshLayout refreshLayout;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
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
