/*
 * Shows a paged, pull-to-refresh list of moments for the hometown scene and lets the user like,
 * collect, pin, delete or open each one. fetch pages through userBiz.moment_list using a
 * server-supplied offset and timestamp, and fills mDataSet, the list the adapter renders. The
 * adapter's action callbacks lead to like, showDeleteDialog and showMomentOptionDialog. The option
 * dialog leads on through doMomentAction to collect, pin or delete requests, and each request
 * updates or removes the row only when it succeeds. The entry's moment from the arguments supplies
 * the sticky and delete permissions that the option dialog and the details screen read, so it must
 * be read in onInit before those run. Results from the details screen patch counts in place, and
 * event-bus messages reload the first page.
 */
package com.renrevia.app.folk.common.myhometown.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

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
import com.renrevia.app.folk.common.myhometown.bean.HomeTownEntryData;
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
public class HomeTownMomentFragment extends BaseRefreshFragment {
    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;
    @ViewById(resName = "emptyView")
    View mEmptyView;

    private HomeMomentAdapter mAdapter;
    /**
     * Cleared once a response reports offset 0; the load-more callback then sends no more
     * requests. Only a successful refresh sets it back to true.
     */
    private boolean mHasMore = true;
    /**
     * The same list instance is handed to the adapter, so changes made here show after a notify
     * call.
     */
    private List<MomentBean> mDataSet = new ArrayList<>();
    EndLessOnScrollListener endLessOnScrollListener;
    /**
     * Server-supplied cursor for the next page; a refresh request ignores it and sends 0.
     */
    private int mOffset = 0;


    private static final String TAG = HomeTownMomentFragment.class.getSimpleName();
    /**
     * Matched in onActivityResult so that only results from the details screen patch a row.
     */
    private static final int REQUEST_CODE_MOMENT_COMMENT = 0x2008;

    @AfterViews
    void onInit() {
        // The entry's moment carries the sticky and delete flags that showMomentOptionDialog and
        // showMomentDetails read; without this argument the field stays null.
        if (getArguments() != null && getArguments().containsKey("moment")) {
            moment = (HomeTownEntryData.Moment) getArguments().getSerializable("moment");
        }

        mAdapter = new HomeMomentAdapter(getContext(), mDataSet);
        mAdapter.setOnActionListener(new HomeMomentAdapter.OnActionListener<MomentBean>() {
            @Override
            public void onLike(int position, MomentBean o) {
                like(position, o);
            }

            @Override
            public void onComment(int position, MomentBean o) {
                showMomentDetails(o, true);
            }

            @Override
            public void onDelete(int position, MomentBean o) {
                showDeleteDialog(position, o);
            }

            @Override
            public void onCollect(int position, MomentBean o) {

            }

            @Override
            public void onOptionOpen(int position, MomentBean o) {
                // Stored so that the dialog's click handler and doCollect can reach the tapped
                // moment after the dialog closes.
                monentBean = o;
                showMomentOptionDialog(position, o);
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
        // The same manager is passed to the scroll listener below, which decides when onLoadMore
        // fires.
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mAdapter);

        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                // The guard stops a scroll to the end from requesting pages after the server has
                // reported that no more exist.
                if (mHasMore) {
                    fetch(false);
                }
            }
        };
        mRecyclerView.addOnScrollListener(endLessOnScrollListener);
        // The first page loads as soon as the views are ready, before any pull-to-refresh.
        fetch(true);
    }

    /**
     * Set only when an option menu opens. doCollect reads its collected state and the dialog's
     * actions act on it.
     */
    private MomentBean monentBean;

    /**
     * Top and UnTop both call toggleTopOrDown, which picks the direction from the item's own
     * isTop. A null option or any other type does nothing.
     */
    private void doMomentAction(int position, MomentOption option, MomentBean moment) {
        if (option != null) {
            if (option.getOptionType() == MomentOption.OptionType.Collect) {
                collectedMoment(position, moment);
            } else if (option.getOptionType() == MomentOption.OptionType.Uncollected) {
                uncollectedMoment(position, moment);
            }else if (option.getOptionType() == MomentOption.OptionType.Delete) {
                showDeleteDialog(position, moment);
            } else if (option.getOptionType() == MomentOption.OptionType.Top) {
                toggleTopOrDown(moment);
            } else if (option.getOptionType() == MomentOption.OptionType.UnTop) {
                toggleTopOrDown(moment);
            }
        }
    }

    //置顶或取消置顶

    private void toggleTopOrDown(final MomentBean item) {
        MomentCollectParam param = new MomentCollectParam(myPrefs.sessionId().get());
        // The value sent is the inverse of the current state: isTop 1 sends 0 to unpin, and any
        // other value, for example 0, sends 1 to pin.
        final int isTop = item.getIsTop();
        param.setValue(isTop == 1 ? 0 : 1);
        param.setMomentId(item.getId());
        Call<EmptyResult> call = userBiz.momentSticky(param);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                if (isTop == 1) {
                    MyToastUtils.showToast("取消置顶成功", Toast.LENGTH_SHORT);
                } else {
                    MyToastUtils.showToast("置顶成功", Toast.LENGTH_SHORT);
                }
                // The whole list is reloaded from the first page rather than patched, so the row
                // order and isTop come back as the server now has them.
                fetch(true);
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {

            }
        });
    }

    /**
     * 收藏
     */
    public void collectedMoment(int position, MomentBean moment) {
        doCollect(position, moment, 1);
    }

    public void uncollectedMoment(int position, MomentBean moment) {
        doCollect(position, moment, 0);
    }

    /**
     * The value sent toggles monentBean's collected state: a count above 0 sends 0 and 0 sends 1.
     * The toast and the local flag below follow the same test.
     */
    private void doCollect(final int position, final MomentBean moment, int collectedStatus) {

        MomentCollectParam param = new MomentCollectParam(myPrefs.sessionId().get());
        param.setMomentId(moment.id);
        final int collect = monentBean.getCollected() > 0 ? 0 : 1;
        param.setValue(collect);
        Call<EmptyResult> call = userBiz.momentCollected(param);
        if (call != null) {
            call.enqueue(new MyCallback<EmptyResult>(this, call) {
                @Override
                public void onSuccessRequest(EmptyResult result) {
                    // A status of 1100 shows the server's message and drops the row. The adapter
                    // position is first mapped through getOriginalPosition.
                    if (result.getStatus() == 1100 && result != null) {
                               MyToastUtils.showToast(result.getMsg());
                               mAdapter.remove(mAdapter.getOriginalPosition(position));
                    } else {
                        if (monentBean.getCollected() > 0) {
                            MyToastUtils.showToast("取消收藏成功", Toast.LENGTH_SHORT);
                            moment.setCollected(0);
                        } else {
                            MyToastUtils.showToast("收藏成功", Toast.LENGTH_SHORT);
                            moment.setCollected(1);
                        }
                        // The local flag is flipped only after a successful response; a failed
                        // request leaves the row unchanged.
                        mAdapter.update(position, moment);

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
    }

    private void showMomentOptionDialog(final int position, MomentBean momentBean) {
        // Pinning is offered only when the entry allows it.
        boolean sticky = moment.sticky == 1 ? true : false;
        // Deleting is allowed for the moment's own author, compared by user id. Otherwise it falls
        // back to the entry's delete flag.
        boolean canDel = momentBean.getUserId() == myPrefs.id().get() ? true : false;
        if (!canDel) {
            canDel = moment.delete == 1;
        }
        final List<MomentOption> list = MomentOption.getRuralOptions(sticky, canDel, false, monentBean.getCollected() > 0, momentBean.isTop <= 0 ? false : true);
        DialogService dialogService = new DialogService();
        dialogService.setOnActionListener(new DialogService.OnActionListener() {
            @Override
            public void onClick(int pos) {
                // pos indexes the same list that was handed to the dialog, so the option matches
                // the item that was tapped.
                MomentOption option = list.get(pos);
                doMomentAction(position, option, monentBean);
            }
        });
        dialogService.showOptionDialog(getActivity(), list);
    }


    private void showDeleteDialog(final int position, final MomentBean moment) {
        final DialogManager dm = new DialogManager(getActivity());
        dm.setTitle("提示");
        dm.setContent("确定删除吗？");
        // The left button only closes the dialog. The right one closes it and then sends the
        // delete.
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
                doDeleteMoment(position, moment);
            }
        });
        dm.show();
    }

    private void doDeleteMoment(final int position, final MomentBean moment) {

        MomentParam param = new MomentParam(myPrefs.sessionId().get());
        param.setMomentId(moment.id);
        Call<StatusResult> call = userBiz.momentDelete(param);
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                MyToastUtils.showToast("删除成功");
                // The row is removed only on success. A failure shows a toast and keeps the row.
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
        // The details screen gets the entry's delete and sticky flags and type 2. comment is true
        // only when it was opened from the comment button. Its result comes back through
        // onActivityResult with REQUEST_CODE_MOMENT_COMMENT.
        MomentDetailsActivity_.intent(this).delete(moment.delete).sticky(moment.sticky).momentType(2)
                .momentId(data.id).comment(comment).groupUserId(data.getUserId())
                .startForResult(REQUEST_CODE_MOMENT_COMMENT);
    }

    private void like(final int position, final MomentBean momentBean) {
        final long id = momentBean.id;
        // Toggles the like: likeGiven 0 sends 1, and any other value sends 0.
        final int likeit = momentBean.likeGiven == 0 ? 1 : 0;
        MomentParam param = new MomentParam(myPrefs.sessionId().get());
        param.setMomentId(id);
        param.setValue(likeit);
        Call<MomentFavourResult> favourCall = userBiz.momentFavour(param);
        favourCall.enqueue(new MyCallback<MomentFavourResult>(this, favourCall) {
            @Override
            public void onSuccessRequest(MomentFavourResult result) {
                if (result.getStatus() == 1100 && result != null) {
                    MyToastUtils.showToast(result.getMsg());
                    mAdapter.remove(mAdapter.getOriginalPosition(position));
                } else {
                    // The count changes only after the server accepts. Example: likeGiven 1 sends
                    // 0, the toast reports the unlike and likeTotal drops from 5 to 4.
                    if (likeit < 1) {
                        MyToastUtils.showToast("取消点赞");
                        momentBean.likeTotal = (momentBean.likeTotal - 1);
                    } else {
                        MyToastUtils.showToast("点赞成功");
                        momentBean.likeTotal = (momentBean.likeTotal + 1);
                    }
                    momentBean.likeGiven = likeit;

                    // Passing the bean as the payload asks for a partial rebind of that row
                    // instead of a full redraw.
                    mAdapter.notifyItemChanged(mAdapter.getOriginalPosition(position), momentBean);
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

    /**
     * Filled from the fragment arguments in onInit.
     */
    HomeTownEntryData.Moment moment;
    /**
     * Timestamp echoed back from the last successful page and sent with the next request. It
     * starts empty and is not reset by a refresh.
     */
    private String mTs = "";

    /**
     * Loads one page. With refresh true the first page is asked for, and the offset and paging
     * flags are reset and the list replaced when the response arrives instead of being appended
     * to; a failed refresh leaves them as they were.
     */
    public void fetch(boolean refresh) {
        if (refresh) {
            // Resets the scroll listener's item count so that load-more can fire again on the new,
            // shorter list.
            endLessOnScrollListener.setPreviousTotal(0);
        }
        // Page offset: 0 for a refresh, otherwise the cursor from the previous response.
        MomentRequestBean param = new MomentRequestBean(myPrefs.sessionId().get(), refresh ? 0 : mOffset);
        param.setTs(mTs);
        param.scene = TypesDesc.Sence_HomeTown;
        Call<MomentListNewResult> call = userBiz.moment_list(param);
        // Used only for the log line below.
        long time = new Date().getTime();
        LogUtils.e(">>>", "执行了question/fromGroup时间戳：" + time + "时间" + DateUtils.getFormatTime(time+""));
        call.enqueue(new MyCallback<MomentListNewResult>(this, call) {
            @Override
            public void onSuccessRequest(MomentListNewResult result) {
                if (refresh) {
                    mDataSet.clear();
                    HomeTownMomentFragment.this.mOffset = 0;
                    mHasMore = true;
                }
                if (result.getData() != null) {
                    int offset = result.getData().offset;
                    mTs = result.getData().ts;
                    // An offset of 0 in the response marks the last page and leaves mOffset as it
                    // was. Example: offset 20 makes the next load-more send 20, and a later 0
                    // stops paging.
                    if (offset == 0) {
                        mHasMore = false;
                    } else {
                        mOffset = offset;
                    }
                    // New items are appended. A refresh already cleared the list above, so it ends
                    // up holding only the first page.
                    mDataSet.addAll(result.getData().list);
                }
                // Runs even when data is null, so a refresh that returns nothing still clears the
                // list and shows the empty view.
                updateData();
                loadComplete();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<MomentListNewResult> call, Throwable t) {
                // Only the spinner stops; paging state is untouched, so a later load-more asks for
                // the same offset again, also after a failed refresh.
                loadComplete();
            }
        });
    }

    private void updateData() {
        // Redraws every row and then shows the empty view only when there are no items. It is
        // null-checked because the injected view may be absent.
        mAdapter.notifyDataSetChanged();
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stored only by onRefresh. Before the first pull it is null, and loadComplete then only
     * closes the loading indicator.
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
        super.onActivityResult(requestCode, resultCode, data);
        // Rows are patched only when the details screen finishes with RESULT_OK; a cancelled
        // screen changes nothing.
        if (requestCode == REQUEST_CODE_MOMENT_COMMENT && resultCode == Activity.RESULT_OK) {
            updateMomentItem(data);
        }
    }

    private void handleGroupCallback(Intent data) {
        // A row is removed only when both extras are present and the deleted flag is true.
        if (data == null) return;

        if (data.hasExtra("object_deleted") && data.hasExtra("OBJECT")) {
            boolean objectDeleted = data.getBooleanExtra("object_deleted", false);
            if (objectDeleted) {
                removeItem(data);
            }
        }
    }

    /**
     * Finds the first row whose id matches the returned object, using the survey id for surveys
     * and getId for the other types. It calls the adapter's remove with the mapped position, then
     * removes the entry from mDataSet at the unmapped index. Unknown object types or ids leave the
     * list unchanged.
     */
    private void removeItem(Intent data) {
        Serializable obj = data.getSerializableExtra("OBJECT");
        if (obj instanceof MomentBean) {
            MomentBean content = (MomentBean) obj;
            int index = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                if (mDataSet.get(i).id == content.getId()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mAdapter.remove(mAdapter.getOriginalPosition(index));
                mDataSet.remove(index);
            }
        } else if (obj instanceof QuestionBean) {
            QuestionBean content = (QuestionBean) obj;
            int index = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                if (mDataSet.get(i).id == content.getId()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mAdapter.remove(mAdapter.getOriginalPosition(index));
                mDataSet.remove(index);
            }

        } else if (obj instanceof SurveyObject) {
            SurveyObject content = (SurveyObject) obj;
            int index = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                if (mDataSet.get(i).id == content.getSurveyId()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mAdapter.remove(mAdapter.getOriginalPosition(index));
                mDataSet.remove(index);
            }
        } else if (obj instanceof GroupEventObject) {
            GroupEventObject content = (GroupEventObject) obj;
            int index = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                if (mDataSet.get(i).id == content.getId()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mAdapter.remove(mAdapter.getOriginalPosition(index));
                mDataSet.remove(index);
            }
        }
    }

    private void updateMomentItem(Intent data) {
        if (data != null) {
            // Missing extras read as 0, so a result without counts sets the matching row's counts
            // to 0.
            long momentId = data.getLongExtra("id", 0);
            int likeitCount = data.getIntExtra("k_likeit_count", 0);
            int likeit = data.getIntExtra("k_liktit_status", 0);
            int commentCount = data.getIntExtra("k_comment_count", 0);
            int collected = data.getIntExtra("k_collected", 0);
            int index = -1;
            for (int i = 0; i < mDataSet.size(); i++) {
                MomentBean item = mDataSet.get(i);
                if (momentId == item.id) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mDataSet.get(index).replyTotal = commentCount;
                mDataSet.get(index).likeTotal = likeitCount;
                mDataSet.get(index).likeGiven = likeit;
                mDataSet.get(index).setCollected(collected);
                // With a header view every row shifts down by one. Example: data index 3 is
                // notified at adapter position 4. The payload 1 asks for a partial rebind.
                if (mAdapter.getHeadView() != null) {
                    mAdapter.notifyItemChanged(index + 1, 1);
                } else {
                    mAdapter.notifyItemChanged(index, 1);
                }
            }
        }

    }

    /**
     * A new moment reloads the first page; the message text is ignored.
     */
    @Subscriber(tag = "moment_create_event")
    private void activityCreate(String message) {
        fetch(true);
    }

    /**
     * A changed moment also reloads the first page and ignores the message.
     */
    @Subscriber(tag = "moment_change_event")
    private void activityChange(String message) {
        fetch(true);
    }

    @Subscriber(tag = "TYPE_SYS_PUSH")
    private void onPushMsg(String peer) {
        // Only this push peer triggers a reload; other pushes are ignored.
        if (peer.equals("sys_push_pt_0102")) {
            fetch(true);
        }
    }
}
