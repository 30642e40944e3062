/*
 * Pages through the questions, policy advices and events from the user's groups, using an offset
 * that each server response hands back, and swaps to an invite list on a second tab. onInit builds
 * the list and asks for the first page. After that, fetch(true) starts again from offset 0 and
 * fetch(false) appends the next page when the list is scrolled to its end. fetch, the scroll
 * listener and the row click handler all share the data list, the offset and the more-pages flag.
 * A pull reloads the first page, or is passed to the invite fragment when that tab is selected.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.group.question.QuestionBean;
import com.renrevia.app.folk.common.home.adapter.QuestionListAdapter;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.OffsetParam;
import com.renrevia.app.folk.common.net.result.group.question.GroupQuestionResult;
import com.renrevia.app.folk.common.ui.activity.EventDetailsActivity_;
import com.renrevia.app.folk.common.ui.activity.GroupQuestionDetailsActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;
import com.renrevia.app.folk.common.workstation.utils.IntentJumpUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The home tab's question page ("问答"): the questions, policy advices and events of the user's
 * groups, paged, each opening its detail screen; and, on its second tab, the questions the user
 * is invited to answer (QuestionInviteListFragment). HomeFragmentNew hands it the pulls of its
 * refresh layout.
 */
@EFragment(resName = "fragment_question_tab")
public class QuestionTabFragment extends BaseRefreshFragment {

    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;
    @ViewById(resName = "emptyView")
    View mEmptyView;
    @ViewById(resName = "tv_tab_all")
    TextView mTabAll;
    @ViewById(resName = "tv_tab_invite")
    TextView mTabInvite;

    /**
     * The click handler indexes this list by the adapter's position, so it must hold the rows in
     * the order shown; fetch only clears it and appends to it.
     */
    private final List<QuestionBean> mDataSet = new ArrayList<>();
    private QuestionListAdapter mAdapter;
    private EndLessOnScrollListener mEndLess;
    private QuestionInviteListFragment mInviteFragment;
    private RefreshLayout mRefreshLayout;
    /**
     * The offset to ask for next, copied from the last response; 0 asks for the first page.
     */
    private int mOffset;
    /**
     * Set to false once a response's offset is 0, which stops loading on scroll until the next
     * refresh.
     */
    private boolean mHasMore = true;

    @AfterViews
    void onInit() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new QuestionListAdapter(mDataSet);
        // The adapter's position indexes mDataSet directly.
        mAdapter.setOnItemClickListener((adapter, view, position) -> open(mDataSet.get(position)));
        mRecyclerView.setAdapter(mAdapter);
        mEndLess = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Without this check, a scroll after the last page would ask again with offset 0
                // and append the first page a second time: the last response sets mOffset to 0 and
                // mHasMore to false, and fetch(false) never clears the list.
                if (mHasMore) {
                    fetch(false);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndLess);
        mTabAll.setSelected(true);
        // Loads the first page on creation; mRefreshLayout is still null here, so afterRequest has
        // no spinner to finish.
        fetch(true);
    }

    public void fetch(final boolean refresh) {
        if (refresh) {
            mOffset = 0;
            mHasMore = true;
            // Resets the listener's count so it can fire again on the reloaded list. Without this,
            // after 40 rows a reload of 20 would never exceed the old count of 40, and loading
            // would stay stuck.
            mEndLess.setPreviousTotal(0);
        }
        Call<GroupQuestionResult> call = userBiz.questionFromGroup(new OffsetParam(myPrefs.sessionId().get(), mOffset));
        call.enqueue(new MyCallback<GroupQuestionResult>(this, call) {
            @Override
            public void onSuccessRequest(GroupQuestionResult result) {
                // The list is cleared only on success, so a failed refresh keeps the old rows on
                // screen.
                if (refresh) {
                    mDataSet.clear();
                }
                // Null data leaves the offset and the flag unchanged, but the list is still
                // redrawn and the empty view updated.
                if (result.getData() != null) {
                    // For example, a response offset of 20 makes the next scroll ask from 20; a
                    // response offset of 0 marks the last page.
                    mHasMore = result.getData().getOffset() != 0;
                    mOffset = result.getData().getOffset();
                    mDataSet.addAll(result.getData().getList());
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterRequest() {
                // mRefreshLayout is set only by onRefresh, so fetches started by init, scroll or
                // the event finish a spinner only if an earlier pull stored one.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailureRequest(Call<GroupQuestionResult> call, Throwable t) {
            }
        });
    }

    /** A question opens its own screen; a policy advice or event opens the event screen. */
    private void open(QuestionBean q) {
        // The BXXX and QT categories open the event screen by id and category; any other category
        // is treated as a group question and needs its group id.
        if (q.getCategory() == IntentJumpUtils.CATEGORY_TYPE_BXXX || q.getCategory() == IntentJumpUtils.CATEGORY_TYPE_QT) {
            EventDetailsActivity_.intent(this).id(q.getId()).category(q.getCategory()).start();
        } else {
            GroupQuestionDetailsActivity_.intent(this).groupId(q.getGroupId()).questionId(q.getId()).start();
        }
    }

    @Click(resName = {"tv_tab_all", "tv_tab_invite"})
    void onTab(View v) {
        // One handler serves both labels, and their selected states are always kept opposite.
        boolean invite = v.getId() == R.id.tv_tab_invite;
        mTabAll.setSelected(!invite);
        mTabInvite.setSelected(invite);
        // The invite fragment is created and committed synchronously on the first switch only.
        // mTabInvite becomes selected only here, after that, so onRefresh can call the fragment
        // without a null check.
        if (invite && mInviteFragment == null) {
            mInviteFragment = QuestionInviteListFragment_.builder().build();
            getChildFragmentManager().beginTransaction().add(R.id.fl_invite, mInviteFragment).commitNow();
        }
        // Only the visibility of the two containers changes; the full question list stays loaded.
        getView().findViewById(R.id.fl_invite).setVisibility(invite ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.fl_all).setVisibility(invite ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull goes to whichever tab is showing.
        if (mTabInvite.isSelected()) {
            mInviteFragment.onRefresh(refreshLayout);
        } else {
            // Keeps the layout so afterRequest can end its spinner.
            mRefreshLayout = refreshLayout;
            fetch(true);
        }
    }

    /** An answer posted or deleted, or a question deleted, on its detail screen. */
    @Subscriber(tag = "refresh_quick_question_list")
    private void onQuestionChanged(String msg) {
        // Any message reloads the list from its first page.
        fetch(true);
    }
}
