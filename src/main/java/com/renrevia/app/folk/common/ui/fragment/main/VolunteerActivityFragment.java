/*
 * Lists the user's activities of one type, fetched from the server ten at a time, adding the next
 * page when the list scrolls to its end and starting again from the first page on pull-to-refresh,
 * on reFresh() or when the views are set up. getActivityListInfo is the only loading path: a
 * refresh resets the offset, the has-more flag and the scroll listener before the request, and
 * each response's offset sets up the next page. Results collect in mDataList, which showList hands
 * to the adapter and uses to show or hide the empty view, and the callback gets the row count
 * after each load. A row deleted on the activity's page is dropped from the list locally, without
 * a reload.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrevia.app.folk.common.adapter.VolunteerActivityListAdapter;
import com.renrevia.app.folk.common.bean.capable.VolunteerListBean;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.event.ActivityListParam;
import com.renrevia.app.folk.common.net.result.superior.VolunteerListResult;
import com.renrevia.app.folk.common.ui.activity.VolunteerActivityWebviewActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.utils.UiUtils;
import com.renrevia.app.folk.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * One tab of VolunteerActivityListActivity: the user's activities of the "type" argument, paged
 * by the server's offset, pulled to refresh, a row opening the activity's page.
 */
@EFragment(resName = "fragment_volunteer_activity")
public class VolunteerActivityFragment extends BaseFragment {

    /**
     * Told after each load, with the number of activities listed (an Integer).
     */
    public interface Callback {
        void onRefresh(Object o);
    }

    @FragmentArg("type")
    int type;

    @ViewById(resName = "swipeRefreshLayout")
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(resName = "recyclerView")
    RecyclerView recyclerView;
    @ViewById(resName = "emptyView")
    View emptyView;

    private Callback mCallback;
    private VolunteerActivityListAdapter mAdapter;
    /**
     * The rows shown. This one instance is cleared and refilled for the fragment's life, never
     * replaced.
     */
    private List<VolunteerListBean.ListBean> mDataList = new ArrayList<>();
    private EndLessOnScrollListener endLessOnScrollListener;
    /**
     * The offset sent with the next request. It is 0 for the first page and afterwards is the last
     * response's non-zero offset.
     */
    private int mOffset;
    /**
     * Becomes false once a response carries offset 0, so scrolling to the end asks for nothing
     * more until a refresh.
     */
    private boolean mHasMore;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Reloads from the first page.
     */
    public void reFresh() {
        // Before onInit runs, the scroll listener that getActivityListInfo resets does not exist
        // yet, and calling it would throw a NullPointerException.
        if (recyclerView != null) {
            getActivityListInfo(true);
        }
    }

    @AfterViews
    void onInit() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new VolunteerActivityListAdapter(getContext(), mDataList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(UiUtils.initItemDecoration(getContext()));
        mAdapter.setOnActionListener(new VolunteerActivityListAdapter.OnActionListener() {
            @Override
            public void onClick(int position) {
                // Started from the activity, which hands the 1105 result back to this tab.
                VolunteerActivityWebviewActivity_.intent(getActivity()).url(mDataList.get(position).getUrl())
                        .id(mDataList.get(position).getId()).startForResult(1105);
            }

            @Override
            public void onClick(int position, int childPosition) {
            }

            @Override
            public void onExpandableClick(int position) {
            }
        });
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (mHasMore) {
                    getActivityListInfo(false);
                }
            }
        };
        recyclerView.addOnScrollListener(endLessOnScrollListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivityListInfo(true);
            }
        });
        // Runs last, so the scroll listener already exists when the refresh path resets it.
        getActivityListInfo(true);
    }

    private void getActivityListInfo(final boolean refresh) {
        if (refresh) {
            mOffset = 0;
            mHasMore = true;
            // Sets the scroll listener's remembered item total back to zero, because the list is
            // about to start over from its first page.
            endLessOnScrollListener.setPreviousTotal(0);
        }
        ActivityListParam param = new ActivityListParam(myPrefs.sessionId().get());
        // Ten rows per page.
        param.setSize(10);
        param.setType(type);
        param.setOffset(mOffset);

        Call<VolunteerListResult> call = userBiz.activityMyActivityList(param);
        call.enqueue(new MyCallback<VolunteerListResult>(this, call) {
            @Override
            public void onSuccessRequest(VolunteerListResult result) {
                // The list is cleared only when the request succeeds, so a failed refresh keeps
                // the old rows on screen.
                if (refresh) {
                    mDataList.clear();
                }
                VolunteerListBean data = result.getData();
                // With no data, a refresh leaves an empty list, a load-more leaves the list as it
                // was, and showList and the callback still run.
                if (data != null) {
                    // The next page's offset; 0 means no more pages.
                    int offset = data.getOffset();
                    // For example, a first page that returns offset 10 sets mOffset to 10, and the
                    // next scroll asks from 10. A later response with offset 0 still appends its
                    // rows, sets mHasMore to false and leaves mOffset as it was.
                    if (offset == 0) {
                        mHasMore = false;
                    } else {
                        mOffset = offset;
                    }
                    if (data.getList() != null) {
                        mDataList.addAll(data.getList());
                    }
                }
                showList();
                if (mCallback != null) {
                    mCallback.onRefresh(mDataList.size());
                }
            }

            @Override
            public void afterRequest() {
                // The response can arrive after the views are gone.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailureRequest(Call<VolunteerListResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }

    private void showList() {
        // The views go while the tab is off screen; the list is shown again when they come back.
        if (emptyView == null) {
            return;
        }
        mAdapter.refresh(mDataList);
        emptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 1105: the activity's page came back; a deleted activity leaves the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1105 && data != null && data.getBooleanExtra("object_deleted", false)) {
            long backId = data.getLongExtra("id", 0);
            // Only the first row with a matching id is removed. The loop stops there because
            // removing a row shifts the indices after it.
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getId() == backId) {
                    mDataList.remove(i);
                    break;
                }
            }
            // The list is redrawn even when no row matched.
            showList();
        }
    }
}
