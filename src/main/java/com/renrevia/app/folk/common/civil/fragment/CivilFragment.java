/*
 * Fetches pages from civil_list using the session id, the current offset and the module id from
 * arguments. The list starts on the consultation adapter. The first reply that carries departments
 * swaps in the department adapter over mDepartments, and it stays for the fragment's life. A
 * refresh resets offset, hasMore and the scroll listener. Scrolling to the end fetches the next
 * page only while the last reply's offset was non-zero.
 */
package com.renrevia.app.folk.common.civil.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrevia.app.folk.common.civil.adapter.CivilDepartmentListAdapter;
import com.renrevia.app.folk.common.civil.adapter.CivilPolicyConsultationListAdapter;
import com.renrevia.app.folk.common.civil.bean.CivilDepartmentBean;
import com.renrevia.app.folk.common.civil.bean.CivilListParam;
import com.renrevia.app.folk.common.civil.bean.CivilListResult;
import com.renrevia.app.folk.common.civil.bean.PolicyConsultationBean;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A module's tab (argument "moduleId"): its consultations, or its offices, paged.
 */
@EFragment(resName = "fragment_civil")
public class CivilFragment extends BaseFragment {

    @ViewById(resName = "recyclerView")
    RecyclerView recyclerView;
    @ViewById(resName = "emptyView")
    View emptyView;

    private final List<PolicyConsultationBean> mConsultations = new ArrayList<>();
    private final List<CivilDepartmentBean> mDepartments = new ArrayList<>();
    private int mModuleId;
    private int mOffset;
    private boolean mHasMore = true;
    private EndLessOnScrollListener mLoadMore;

    @AfterViews
    void onInit() {
        // Without arguments the module id falls back to 0, and 0 is still sent to the server.
        mModuleId = getArguments() == null ? 0 : getArguments().getInt("moduleId");
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Both adapters are handed the fragment's own lists, so adding rows and calling
        // notifyDataSetChanged is enough to show them.
        recyclerView.setAdapter(new CivilPolicyConsultationListAdapter(mConsultations));
        mLoadMore = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Skips the request once a reply has returned offset 0.
                if (mHasMore) {
                    fetch(false);
                }
            }
        };
        recyclerView.addOnScrollListener(mLoadMore);
        fetch(true);
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        fetch(true);
        // Ends the refresh indicator at once, since fetch only queues the request and returns
        // before the reply arrives.
        refreshLayout.finishRefresh();
    }

    public void fetch(final boolean refresh) {
        if (refresh) {
            mOffset = 0;
            mHasMore = true;
            // Starts the scroll listener's remembered total over at 0 along with the offset, so
            // paging restarts with the first page.
            mLoadMore.setPreviousTotal(0);
        }
        Call<CivilListResult> call = userBiz.civil_list(new CivilListParam(myPrefs.sessionId().get(), mOffset, mModuleId));
        call.enqueue(new MyCallback<CivilListResult>(this, call) {
            @Override
            public void onSuccessRequest(CivilListResult result) {
                CivilListResult.Data data = result.getData();
                // A reply without data only shows its message, and the lists, offset and hasMore
                // stay as they were.
                if (data == null) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                // Lists are cleared when the reply arrives, not when the refresh starts, so the
                // old rows stay visible until then.
                if (refresh) {
                    mConsultations.clear();
                    mDepartments.clear();
                }
                if (data.departments != null) {
                    mDepartments.addAll(data.departments);
                    // The adapter is swapped only once, and later pages just add to mDepartments,
                    // which the new adapter already holds.
                    if (!(recyclerView.getAdapter() instanceof CivilDepartmentListAdapter)) {
                        recyclerView.setAdapter(new CivilDepartmentListAdapter(mDepartments));
                    }
                }
                if (data.list != null) {
                    mConsultations.addAll(data.list);
                }
                // Example: a reply with offset 20 makes the next load-more ask from 20, while
                // offset 0 sets mHasMore false and stops paging.
                mOffset = data.offset;
                mHasMore = data.offset != 0;
                recyclerView.getAdapter().notifyDataSetChanged();
                // Counts rows of whichever adapter is current, so after the swap only departments
                // decide whether the empty view shows.
                emptyView.setVisibility(recyclerView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<CivilListResult> call, Throwable t) {
                // Offset and lists are left unchanged, so the next scroll or refresh asks for the
                // same page again.
                Utils.showErrorToast(t);
            }
        });
    }
}
