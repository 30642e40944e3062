/*
 * Shows a paged, pull-to-refresh list of moments requested with the home-page scene, and lets the
 * user like, collect, uncollect, delete or open each one. onInit wires the adapter callbacks and
 * an endless-scroll listener, then calls fetch(true). fetch pages through the offset and ts that
 * each reply returns, and appends the rows to mDataSet, the list handed to the adapter. Like,
 * collect and delete requests update or remove the affected row once the server answers. Results
 * from the details screen patch counters in place or drop a deleted item, and two bus events force
 * a full reload.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.baishi.bean.TypesDesc;
import com.renrevia.app.folk.common.bean.group.event.GroupEventObject;
import com.renrevia.app.folk.common.bean.group.question.QuestionBean;
import com.renrevia.app.folk.common.bean.group.vote.SurveyObject;
import com.renrevia.app.folk.common.bean.moment.MomentBean;
import com.renrevia.app.folk.common.bean.moment.MomentOption;
import com.renrevia.app.folk.common.common.DialogService;
import com.renrevia.app.folk.common.home.adapter.HomeMomentAdapter;
import com.renrevia.app.folk.common.home.bean.MomentListNewResult;
import com.renrevia.app.folk.common.home.bean.MomentRequestBean;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.MomentParam;
import com.renrevia.app.folk.common.net.param.moment.MomentCollectParam;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.StatusResult;
import com.renrevia.app.folk.common.net.result.moment.MomentFavourResult;
import com.renrevia.app.folk.common.ui.activity.MomentDetailsActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.DialogManager;
import com.renrevia.app.folk.common.utils.LogUtils;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EFragment(resName = "fragment_civil")
public class NeighborhoodInfoListFragment extends BaseRefreshFragment {
    private static final String TAG = NeighborhoodInfoListFragment.class.getSimpleName();
    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;
    @ViewById(resName = "emptyView")
    View mEmptyView;
    /**
     * Created in onInit before the first fetch(true), because fetch(true) calls setPreviousTotal
     * on it and would fail if it were still null.
     */
    EndLessOnScrollListener endLessOnScrollListener;
    private HomeMomentAdapter mAdapter;
    /**
     * Passed to startForResult when opening details; onActivityResult only acts on results
     * carrying this code.
     */
    private static final int REQUEST_CODE_MOMENT_COMMENT = 8200;
    /**
     * Cleared when a reply carries offset 0; onLoadMore requests the next page only while this is
     * true, and a refresh sets it back.
     */
    private boolean mHasMore = true;
    private List<MomentBean> mDataSet = new ArrayList<>();
    /**
     * Start of the next page, copied from the last reply's offset; a refresh sends 0.
     */
    private int mOffset = 0;
    /**
     * The moment whose option menu was opened last. It is set before the dialog opens, because
     * showMomentOptionDialog and doCollect read its collected flag rather than their own argument.
     */
    private MomentBean monentBean;
    /**
     * Server token from the last reply, sent with every later request; it starts empty and a
     * refresh does not clear it.
     */
    private String mTs = "";

    @AfterViews
    void onInit() {
        // The adapter's callbacks route like, comment, delete and the option menu to this
        // fragment; a tap on the comment button opens details with the comment flag set to true.
        mAdapter = new HomeMomentAdapter(getContext(), mDataSet);
        mAdapter.setOnActionListener(new HomeMomentAdapter.OnActionListener<MomentBean>() {
            @Override
            public void onLike(int position, MomentBean data) {
                like(position, data);
            }

            @Override
            public void onComment(int position, MomentBean data) {
                showMomentDetails(data, true);
            }

            @Override
            public void onDelete(int position, MomentBean data) {
                showDeleteDialog(position, data);
            }

            @Override
            public void onCollect(int position, MomentBean data) {
            }

            @Override
            public void onOptionOpen(int position, MomentBean data) {
                monentBean = data;
                showMomentOptionDialog(position, data);
            }
        });
        mAdapter.setOnItemClickListener(new HomeMomentAdapter.OnItemClickListener<MomentBean>() {
            @Override
            public void onItemClick(int position, MomentBean data) {
                if (data != null) {
                    showMomentDetails(data, false);
                }
            }
        });
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        // Each end-of-list signal from the listener loads one more page, but only while the last
        // reply still had a non-zero offset.
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (mHasMore) fetch(false);
            }
        };
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);
        fetch(true);
    }

    /**
     * Maps the option picked in the menu to an action; a null option or any other type does
     * nothing.
     */
    private void doMomentAction(int position, MomentOption option, MomentBean data) {
        if (option != null) {
            if (option.getOptionType() == MomentOption.OptionType.Collect) {
                collectedMoment(position, data);
            } else if (option.getOptionType() == MomentOption.OptionType.Uncollected) {
                uncollectedMoment(position, data);
            } else if (option.getOptionType() == MomentOption.OptionType.Delete) {
                showDeleteDialog(position, data);
            }
        }
    }

    public void collectedMoment(int position, MomentBean data){
        // Both entry points go through doCollect, whose request value comes from monentBean's
        // flag, not from the 1 or 0 passed here.
        doCollect(position, data, 1);
    }

    public void uncollectedMoment(int position, MomentBean data){
        doCollect(position, data, 0);
    }
    private void doCollect(final int position, final MomentBean data, int collectedStatus) {
        MomentCollectParam param = new MomentCollectParam(myPrefs.sessionId().get());
        param.setMomentId(data.id);
        // Sends 0 when the menu's moment is collected (flag greater than 0) and 1 otherwise; a
        // flag of 2, for example, sends 0.
        param.setValue(monentBean.getCollected() > 0 ? 0:1);
        Call<EmptyResult> call = userBiz.momentCollected(param);
        if(call!=null)
            call.enqueue(new MyCallback<EmptyResult>(this,call) {
                @Override
                public void onSuccessRequest(EmptyResult result) {
                    // A reply status of 1100 shows the server message and removes the row. Any
                    // other status flips the local flag, chosen by monentBean's old value, and
                    // rebinds the row.
                    if (result.getStatus() == 1100 && result != null) {
                        MyToastUtils.showToast(result.getMsg());
                        mAdapter.remove(mAdapter.getOriginalPosition(position));
                    } else {
                        if (monentBean.getCollected() > 0) {
                            MyToastUtils.showToast("取消收藏成功", 0);
                            data.setCollected(0);
                        } else {
                            MyToastUtils.showToast("收藏成功", 0);
                            data.setCollected(1);
                        }
                        mAdapter.update(position, data);
                    }
                }

                @Override
                public void afterRequest() {

                }

                @Override
                public void onFailureRequest(Call<EmptyResult> call, Throwable t) {

                }
            });
    }

    private void showMomentOptionDialog(int position, final MomentBean data) {
        boolean canDel = false;
        // Only the moment's author gets the delete option: its user id must equal the stored id of
        // the signed-in user.
        if (data.getUserId() == myPrefs.id().get()) {
            canDel = true;
        }
        final List<MomentOption> list = MomentOption.getRuralOptions(false, canDel, false, monentBean.getCollected() > 0 ? true:false,false);
        DialogService dialogService = new DialogService();
        dialogService.setOnActionListener(new DialogService.OnActionListener() {

            @Override
            public void onClick(int pos) {
                // pos indexes the same option list that was given to showOptionDialog, so both
                // must keep the same order.
                MomentOption option = list.get(pos);
                doMomentAction(position, option, data);

            }
        });
        dialogService.showOptionDialog(getActivity(), list);
    }


    /**
     * 删除提示Dialog
     *
     * @param position
     * @param data
     */
    private void showDeleteDialog(final int position, final MomentBean data) {
        // The left button only dismisses; the right one dismisses and then sends the delete
        // request.
        final DialogManager dm = new DialogManager(getActivity());
        dm.setTitle("提示");
        dm.setContent("确定删除吗？");
        dm.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dm.dismiss();
            }
        });
        dm.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dm.dismiss();
                doDeleteMoment(position, data);
            }
        });
        dm.show();
    }

    private void doDeleteMoment(final int position, final MomentBean data) {
        MomentParam param = new MomentParam(myPrefs.sessionId().get());
        param.setMomentId(data.id);
        final Call<StatusResult> call = userBiz.momentDelete(param);
        // Any successful reply removes the row at the tapped position and shows a toast. On
        // failure the row stays and only a failure toast appears.
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                MyToastUtils.showToast("删除成功");
                mAdapter.remove(mAdapter.getOriginalPosition(position));
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<StatusResult> call, Throwable t) {
                MyToastUtils.showToast("删除失败");
            }
        });
    }


    private void showMomentDetails(MomentBean data, boolean comment) {
        // Started for a result so that counter changes or a deletion made in details come back
        // through onActivityResult.
        MomentDetailsActivity_.intent(this).momentType(0)
                .momentId(data.id).comment(comment).groupUserId(data.getUserId()).startForResult(REQUEST_CODE_MOMENT_COMMENT);
    }

    private void like(final int position, final MomentBean moment) {
        long id = moment.id;
        // Toggles the like: likeGiven 0 sends 1, and any other value sends 0.
        int likeit = (moment.likeGiven == 0) ? 1 : 0;
        MomentParam params = new MomentParam(myPrefs.sessionId().get());
        params.setMomentId(id);
        params.setValue(likeit);
        final Call<MomentFavourResult> call = userBiz.momentFavour(params);
        call.enqueue(new MyCallback<MomentFavourResult>(this, call) {
            @Override
            public void onSuccessRequest(MomentFavourResult result) {
                if (result.getStatus() == 1100 && result != null) {
                    MyToastUtils.showToast(result.getMsg());
                    mAdapter.remove(mAdapter.getOriginalPosition(position));
                } else {
                    // On an ordinary reply the total moves by one and likeGiven takes the sent
                    // value. For example, likeGiven 0 and likeTotal 4 send 1 and end with
                    // likeTotal 5 and likeGiven 1.
                    if (likeit < 1) {
                        MyToastUtils.showToast("取消点赞");
                        moment.likeTotal -= 1;
                    } else {
                        MyToastUtils.showToast("点赞成功");
                        moment.likeTotal += 1;
                    }
                    moment.likeGiven = likeit;
                    // The moment is passed as the change payload, so the adapter can rebind the
                    // row partially instead of fully.
                    mAdapter.notifyItemChanged(mAdapter.getOriginalPosition(position), moment);
                }
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<MomentFavourResult> call, Throwable t) {

            }
        });
    }

    public void fetch(final boolean refresh) {
        if (refresh) {
            // A refresh restarts paging from offset 0 and resets the scroll listener's previous
            // total, so that scrolling can trigger loads again.
            mOffset = 0;
            mHasMore = true;
            endLessOnScrollListener.setPreviousTotal(0);
        }
        MomentRequestBean param = new MomentRequestBean(myPrefs.sessionId().get(), mOffset);
        param.setTs(mTs);
        param.scene = TypesDesc.Sence_HomePage;// 首页
        Call<MomentListNewResult> call = userBiz.moment_list(param);
        long time = new Date().getTime();
        // Logs the request time, raw and formatted, for debugging.
        LogUtils.e(">>>", "执行了question/fromGroup时间戳：" + time + "时间" + DateUtils.getFormatTime(String.valueOf(time)));
        call.enqueue(new MyCallback<MomentListNewResult>(this, call) {
            @Override
            public void onSuccessRequest(MomentListNewResult result) {
                // The list is cleared only when the refresh reply arrives, so the old rows stay
                // visible meanwhile and remain if the request fails.
                if (refresh)
                    mDataSet.clear();
                if (result.getData() != null) {
                    int offset = result.getData().offset;
                    mTs= result.getData().ts;
                    // An offset of 0 in the reply ends paging. Otherwise it becomes the next
                    // start: a reply with offset 20 makes the next fetch(false) send 20.
                    if (offset == 0) {
                        mHasMore = false;
                    } else {
                        mOffset = offset;
                    }
                    mDataSet.addAll(result.getData().list);
                }
                // Runs even when the reply has no data, so the empty view and the refresh
                // indicator are always settled.
                updateData();
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<MomentListNewResult> call, Throwable t) {
                loadComplete();
            }
        });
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results for the details request are handled, and super is still called in
        // every case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MOMENT_COMMENT:
                    // Counters are patched first, then a deletion, if reported, removes the row.
                    updateMomentItem(data);
                    handleGroupCallback(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 群动态/活动/投票删除
     *
     * @param data
     */
    private void handleGroupCallback(Intent data) {
        // Both the OBJECT and object_deleted extras must be present; otherwise nothing changes.
        if (data == null || !data.hasExtra("OBJECT") || !data.hasExtra("object_deleted"))
            return;
        boolean isDelete = data.getBooleanExtra("object_deleted", false);
        if (isDelete) {
            removeItem(data);
        }
    }

    /**
     * 数据删除
     *
     * @param data
     */
    private void removeItem(Intent data) {
        // Finds the first row whose id matches the returned object; a SurveyObject is matched by
        // its survey id. With no match, nothing is removed.
        Serializable eventObject = data.getSerializableExtra("OBJECT");
        if (eventObject instanceof MomentBean) {
            MomentBean object = (MomentBean) eventObject;
            int delPos = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                MomentBean item = mDataSet.get(i);
                if (item.id == object.getId()) {
                    delPos = i;
                    break;
                }
            }
            if (delPos != -1) {
                // The adapter removal uses the index found in mDataSet, so it runs before that
                // entry is taken out of mDataSet.
                mAdapter.remove(mAdapter.getOriginalPosition(delPos));
                mDataSet.remove(delPos);
            }
        } else if (eventObject instanceof QuestionBean) {
            QuestionBean object = (QuestionBean) eventObject;
            int delPos = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                MomentBean item = mDataSet.get(i);
                if (item.id == object.getId()) {
                    delPos = i;
                    break;
                }
            }
            if (delPos != -1) {
                mAdapter.remove(mAdapter.getOriginalPosition(delPos));
                mDataSet.remove(delPos);
            }
        } else if (eventObject instanceof SurveyObject) {
            SurveyObject object = (SurveyObject) eventObject;
            int delPos = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                MomentBean item = mDataSet.get(i);
                if (item.id == object.getSurveyId()) {
                    delPos = i;
                    break;
                }
            }
            if (delPos != -1) {
                mAdapter.remove(mAdapter.getOriginalPosition(delPos));
                mDataSet.remove(delPos);
            }
        } else if (eventObject instanceof GroupEventObject) {
            GroupEventObject object = (GroupEventObject) eventObject;
            int delPos = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                MomentBean item = mDataSet.get(i);
                if (item.id == object.getId()) {
                    delPos = i;
                    break;
                }
            }
            if (delPos != -1) {
                mAdapter.remove(mAdapter.getOriginalPosition(delPos));
                mDataSet.remove(delPos);
            }
        }
    }


    private void updateMomentItem(Intent data) {
        if (data != null) {
            // Each missing extra reads as 0, so a result without "id" matches only a moment whose
            // id is 0.
            long momentId = data.getLongExtra("id", 0);
            int likeitCount = data.getIntExtra("k_likeit_count", 0);
            int likeitStatus = data.getIntExtra("k_liktit_status", 0);
            int replyCount = data.getIntExtra("k_comment_count", 0);
            int isCollected = data.getIntExtra("k_collected", 0);
            int pos = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                MomentBean item = mDataSet.get(i);
                if (momentId == item.id) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                mDataSet.get(pos).replyTotal = replyCount;
                mDataSet.get(pos).likeTotal = likeitCount;
                mDataSet.get(pos).likeGiven = likeitStatus;
                mDataSet.get(pos).setCollected(isCollected);

                // With a header view, the adapter row sits one below the data index. The Integer 1
                // payload asks for a partial rebind.
                if (mAdapter.getHeadView() != null) {
                    mAdapter.notifyItemChanged(pos + 1, Integer.valueOf(1));
                } else {
                    mAdapter.notifyItemChanged(pos, Integer.valueOf(1));
                }
            }
        }
    }

    /**
     * Creating a moment reloads the list from the first page.
     */
    @Subscriber(tag = "moment_create_event")
    private void activityCreate(String event) {
        fetch(true);
    }

    @Subscriber(tag = "moment_change_event")
    private void activityChange(String event) {
        fetch(true);
    }
}
