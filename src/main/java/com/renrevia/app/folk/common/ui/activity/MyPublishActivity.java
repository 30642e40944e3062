/*
 * Pages the user's published moments or favourites from userBiz.publishList into a pull-to-refresh
 * list. moduleType chooses both the title and the list requested. A refresh asks for offset 0 and
 * replaces the rows; a load-more asks from mOffset and appends, and the offset the server returns
 * becomes the next starting point. Both row actions, delete and uncollect, go through the shared
 * remove helper. That helper drops the row locally once the server accepts the request.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.recycleradapter.MyPublishAdapter;
import com.renrevia.app.folk.common.bean.user.PublishInfoItem;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.MomentParam;
import com.renrevia.app.folk.common.net.param.PublishListParam;
import com.renrevia.app.folk.common.net.param.moment.MomentCollectParam;
import com.renrevia.app.folk.common.net.result.BaseResult;
import com.renrevia.app.folk.common.net.result.user.PublishListResult;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import retrofit2.Call;

/**
 * The user's publications (moduleType 0, each can be deleted) or favourites (moduleType 1, each
 * can be let go), in pages (MyPublishAdapter).
 */
@EActivity(resName = "activity_my_publish")
public class MyPublishActivity extends BaseActivity {

    @Extra
    int moduleType;

    @ViewById(resName = "refreshView")
    PtrClassicFrameLayout mPtrFrame;

    @ViewById(resName = "recyclerView")
    RecyclerView recyclerView;

    private final List<PublishInfoItem> mDataList = new ArrayList<>();
    private MyPublishAdapter<PublishInfoItem> mAdapter;
    /** The next page's offset; 0 when there is none. */
    private int mOffset;

    @AfterViews
    void onInit() {
        // Any moduleType other than 1 is titled as publications.
        setTitleText(moduleType == 1 ? R.string.screen_my_favorite : R.string.screen_my_publish);
        mAdapter = new MyPublishAdapter<>(this, mDataList);
        mAdapter.setType(moduleType);
        mAdapter.setOnActionListener(new MyPublishAdapter.OnActionListener<PublishInfoItem>() {
            @Override
            public void onDelete(int position, PublishInfoItem item) {
                MomentParam param = new MomentParam(myPrefs.sessionId().get());
                param.setMomentId(item.getId());
                // Delete and uncollect both end in remove; only the request built here differs.
                remove(item, userBiz.momentDelete(param));
            }

            @Override
            public void onCollect(int position, PublishInfoItem item) {
                MomentCollectParam param = new MomentCollectParam(myPrefs.sessionId().get());
                param.setMomentId(item.getId());
                param.setValue(0);
                remove(item, userBiz.momentCollected(param));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        Utils.initPtrFrame(mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // An offset of 0 means there is no further page, so pulling up just ends the
                // indicator instead of asking for offset 0 again and appending a copy of the first
                // page.
                if (mOffset > 0) {
                    load(false);
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(true);
            }
        });
        // First load, as a refresh from offset 0.
        load(true);
    }

    private void load(final boolean refresh) {
        // A refresh always requests offset 0, whatever mOffset holds.
        Call<PublishListResult> call = userBiz.publishList(new PublishListParam(myPrefs.sessionId().get(), refresh ? 0 : mOffset, moduleType));
        call.enqueue(new MyCallback<PublishListResult>(this, call) {
            @Override
            public void onSuccessRequest(PublishListResult result) {
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                // Rows are cleared only once a successful reply arrives, so a failed refresh keeps
                // the old list on screen.
                if (refresh) {
                    mDataList.clear();
                }
                // A returned offset of 20 makes the next load-more ask from 20, while 0 stops
                // paging at the next pull.
                mOffset = result.getData().getOffset();
                mDataList.addAll(result.getData().getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterRequest() {
                // Ends the pull indicator for both refresh and load-more, whichever one started
                // this request.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onFailureRequest(Call<PublishListResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }

    /** Sends the delete or let-go; the row goes once it is done, or when the post is gone (1100). */
    private <T extends BaseResult<?>> void remove(final PublishInfoItem item, Call<T> call) {
        // The loading dialog shown here is closed in afterRequest.
        showLoading("");
        call.enqueue(new MyCallback<T>(this, call) {
            @Override
            public void onSuccessRequest(T result) {
                if (result.getStatus() == 1 || result.getStatus() == 1100) {
                    // Removes by object rather than by the tapped position, so the right row goes
                    // even if the list changed while the request was out.
                    mDataList.remove(item);
                    mAdapter.notifyDataSetChanged();
                } else {
                    MyToastUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void afterRequest() {
                closeLoading();
            }

            @Override
            public void onFailureRequest(Call<T> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }
}
