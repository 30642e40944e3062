/*
 * Lists resident discussions page by page with pull-down refresh and pull-up load-more. loadData
 * sends the session id and the current offset; setData replaces (on refresh) or extends the shared
 * list and takes the response offset as the next page start, where 0 ends paging. loadComplete
 * closes both the pull indicator and the loading dialog after success or failure. A
 * "discuss_delete" event from the detail screen reloads from the start, and the search icon opens
 * the search screen.
 */
package com.renrevia.app.folk.common.myhometown.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.myhometown.adapter.ResidentDiscussListAdapter;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussListBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussListRequestBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussListResult;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EActivity(resName = "activity_mentality_person")
public class ResidentDiscussListActivity extends BaseActivity {
    @ViewById(resName = "refreshView")
    PtrClassicFrameLayout mPtrFrame;
    @ViewById(resName = "recyclerView")
    RecyclerView mListView;
    @ViewById(resName = "emptyView")
    View mEmptyView;
    @ViewById(resName = "iv_right1")
    ImageView iv_right1;

    /**
     * Start position for the next request: 0 on refresh, then the offset returned by the last
     * page.
     */
    private int mOffset;
    /**
     * Cleared when a page returns offset 0; after that a load-more pull only closes the indicator
     * until a refresh sets it again.
     */
    private boolean mHasMore = true;
    private ResidentDiscussListAdapter mAdapter;
    /**
     * The adapter holds this same list, so changes become visible only after updateView calls
     * notifyDataSetChanged.
     */
    private List<ResidentDiscussListBean> mDataList = new ArrayList<>();

    @AfterViews
    void onInit() {
        initRefresh();
        setTitleText("村(居)民议事");
        setRight1SRC(R.drawable.ic_search_white);
        iv_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResidentDiscussSearchActivity_.intent(ResidentDiscussListActivity.this).start();
            }
        });

        mListView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new ResidentDiscussListAdapter(mDataList);
        mListView.setAdapter(mAdapter);

        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateView() {
        mAdapter.notifyDataSetChanged();
        // The empty view appears only when no rows remain, for example after a refresh that
        // returned no data.
        if (mDataList.size() < 1) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新初始化
     */
    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (mHasMore) {
                    loadData(false);
                } else {
                    loadComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mOffset = 0;
                mHasMore = true;
                loadData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both pull checks use mListView rather than the content view passed in, so the
                // list's own scroll position decides whether a pull may start.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, mListView, footer);
            }
        });

        // Pulls move at 1/1.7 of finger travel, a refresh needs 1.2 times the header height, and
        // with pull-to-refresh off it starts on release; the header stays visible while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 加载数据
     *
     * @param isRefresh
     */
    private void loadData(final boolean isRefresh) {
        // The dialog opened here is closed only through loadComplete, since afterRequest does
        // nothing.
        showLoading("");
        if (isRefresh) {
            mOffset = 0;
            mHasMore = true;
        }
        ResidentDiscussListRequestBean param = new ResidentDiscussListRequestBean(myPrefs.sessionId().get(), mOffset);
        Call<ResidentDiscussListResult> call = userBiz.residentDiscuss_list(param);
        call.enqueue(new MyCallback<ResidentDiscussListResult>(this, call) {
            @Override
            public void onSuccessRequest(ResidentDiscussListResult response) {
                setData(isRefresh, response);
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<ResidentDiscussListResult> call, Throwable t) {
                loadComplete();
            }
        });
    }

    /**
     * 设置数据
     *
     * @param isRefresh
     */
    private void setData(boolean isRefresh, ResidentDiscussListResult response) {
        // Example: a refresh clears the list, a response offset of 20 sets mOffset to 20 for the
        // next pull; a later offset of 0 clears mHasMore and keeps mOffset at 20.
        if (isRefresh) {
            mDataList.clear();
        }
        // With null data nothing is added, yet on refresh the list has already been cleared, so
        // the empty view shows.
        if (response.getData() != null) {
            int nextOffset = response.offset;
            if (nextOffset == 0) {
                mHasMore = false;
            } else {
                mOffset = nextOffset;
            }
            mDataList.addAll(response.getData().list);
        }
        updateView();
    }

    /**
     * 刷新与加载完成
     */
    private void loadComplete() {
        // The check keeps a response arriving without the frame from throwing, while the dialog is
        // still closed.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        closeLoading();
    }

    //refresh
    @Subscriber(tag = "discuss_delete")
    private void discuss_delete(String data) {
        // A reload from offset 0 brings the list in line with the server after the detail screen
        // closes with status 1100.
        loadData(true);
    }

}
