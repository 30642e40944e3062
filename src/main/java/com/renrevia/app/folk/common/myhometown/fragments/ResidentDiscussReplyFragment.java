/*
 * Shows a paged list of replies for the module id passed in the arguments. Each row can be liked,
 * opened in a details screen or answered from a comment box at the bottom. fetch adds each page to
 * mDataSet, which the adapter holds directly, and keeps mOffset and mHasMore for the scroll
 * listener's load-more calls. Pull-to-refresh and three event-bus tags start again from the first
 * page. Tapping comment on a row stores that row and its id and opens the editor; the send key
 * then posts the text through childRevert, and a success raises that row's child count.
 */
package com.renrevia.app.folk.common.myhometown.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.baishi.bean.QaReplyCreateRequestBean;
import com.renrevia.app.folk.common.baishi.bean.QaSaveReplyResult;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.mentality.common.EndLessOnScrollListener;
import com.renrevia.app.folk.common.myhometown.activity.ResidentDiscussReplyDetailsActivity_;
import com.renrevia.app.folk.common.myhometown.adapter.ResidentDiscussReplyAdapter;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListData;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListRequestBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListResult;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.question.ReplyParam;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.ui.fragment.BaseRefreshFragment;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EFragment(resName = "fragment_civil")
public class ResidentDiscussReplyFragment extends BaseRefreshFragment {

    private static final String TAG = ResidentDiscussReplyFragment.class.getSimpleName();

    @ViewById(resName = "ll_comment")
    LinearLayout ll_comment;
    @ViewById(resName = "emptyView")
    View mEmptyView;

    @ViewById(resName = "et_comment")
    EditText et_comment;

    /**
     * Set to false once a page comes back with offset 0; load-more calls are then dropped until a
     * refresh succeeds.
     */
    private boolean mHasMore = true;

    private long mModuleId;
    private ResidentDiscussReplyAdapter mAdapter;
    @ViewById(resName = "recyclerView")
    RecyclerView mRecyclerView;
    private List<MomentReplyBean> mDataSet = new ArrayList<>();
    EndLessOnScrollListener endLessOnScrollListener;
    RefreshLayout refreshLayout;
    /**
     * Offset the server returned with the last page, sent with the next load-more; a page
     * answering offset 20 makes the next scroll request start at 20.
     */
    private int mOffset = 0;
    private String mTs = "";
    /** The last page request sent; a refresh cancels it if it is still on its way. */
    private Call<ResidentDiscussReplyListResult> mCall;

    /**
     * Id of the row whose comment button was tapped last; it stays 0 until then, and childRevert
     * sends nothing while it is 0.
     */
    private long mCurrentCommentId;
    /**
     * Row last passed to onLike or onComment; the reply callback in childRevert raises the child
     * count on this row.
     */
    MomentReplyBean bean;

    @AfterViews
    void onInit() {
        if (getArguments() != null && getArguments().containsKey("moduleId")) {
            mModuleId = getArguments().getLong("moduleId");
        }

        // The adapter keeps this same list instance, so fetch only changes mDataSet and calls
        // notifyDataSetChanged rather than handing over new data.
        mAdapter = new ResidentDiscussReplyAdapter(getContext(), mDataSet);

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tapping a row opens its details screen; a null row is ignored.
        mAdapter.setOnItemClickListener(new ResidentDiscussReplyAdapter.OnItemClickListener<MomentReplyBean>() {
            @Override
            public void onItemClick(int position, MomentReplyBean data) {
                if (data != null) {
                    showMomentDetails(data);
                }
            }
        });

        mAdapter.setOnActionListener(new ResidentDiscussReplyAdapter.OnActionListener() {
            @Override
            public void onLike(int position, Object item) {
                bean = (MomentReplyBean) item;
                toggleLike(bean);
            }

            @Override
            public void onComment(int position, Object item) {
                bean = (MomentReplyBean) item;
                onItemComment(bean);
                showDiscussEditor();
            }

            @Override
            public void onDelete(int position, Object item) {

            }

            @Override
            public void onCollect(int position, Object item) {

            }

            @Override
            public void onOptionOpen(int position, Object item) {

            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mAdapter);

        // Must exist before fetch(true) below, because a refresh calls setPreviousTotal on it.
        // Scrolling near the end asks for the next page only while mHasMore is true.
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
        // Starts with the comment box hidden and wires the send key to childRevert.
        initCommentEditor();
    }

    private void initCommentEditor() {
        closeDiscussEditor();
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard, so it submits as the soft
                // keyboard's send action does. Returning true consumes the action, so the default
                // Enter handling does not run. The key's release comes here too and is only consumed.
                if (EditorInfo.IME_NULL == actionId && event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // Sends the text as a reply to mCurrentCommentId. childRevert copies the text into
                // its request before it returns, so clearing the field afterwards does not empty
                // what is sent. An empty or blank field only shows a toast.
                if (EditorInfo.IME_ACTION_SEND == actionId || EditorInfo.IME_NULL == actionId) {
                    //回复评论
                    if (isEmptyText(et_comment)) {
                        MyToastUtils.showToast(R.string.please_enter_comment_content);
                        return true;
                    }
                    childRevert(mCurrentCommentId);

                    et_comment.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * True for a null field or for text that is empty after trimming, so a field holding only
     * spaces counts as empty.
     */
    public boolean isEmptyText(EditText et) {
        if (et == null || et.getText() == null || et.getText().toString() == null || et.getText().toString().trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 回复评论
     */
    private void childRevert(long commentId) {
        // No row has been chosen yet (id 0), so nothing is sent.
        if (commentId == 0) {
            return;
        }
        if (isEmptyText(et_comment)) {
            MyToastUtils.showToast(getResources().getString(R.string.please_enter_comment_content));
            return;
        }
        // The request carries the session id, the raw text and the id of the reply being answered.
        QaReplyCreateRequestBean param = new QaReplyCreateRequestBean(myPrefs.sessionId().get());
        param.content = et_comment.getText().toString();
        param.id = commentId;

        Call<QaSaveReplyResult> replyCall = userBiz.qa_subReply_create(param);
        replyCall.enqueue(new MyCallback<QaSaveReplyResult>(this, replyCall) {
            @Override
            public void onSuccessRequest(QaSaveReplyResult result) {
                // A status of 1100 returns without touching the count, so the row shows no new
                // reply.
                if (result.getStatus() == 1100) {
                    result.getMsg();
                    return;
                }
                // Counts the new child on the row held in bean and redraws; the list is not
                // fetched again.
                bean.desendantTotal++;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterRequest() {
                // Hides the box and the keyboard and clears the text once MyCallback reports that
                // the request has finished.
                closeDiscussEditor();
            }

            @Override
            public void onFailureRequest(Call<QaSaveReplyResult> call, Throwable t) {
            }
        });
    }


    private void showMomentDetails(MomentReplyBean bean) {
        ResidentDiscussReplyDetailsActivity_.intent(this).mMomentBean(bean).start();
    }

    /**
     * 点赞或取消点赞
     */
    private void toggleLike(MomentReplyBean bean) {
        // The same server call likes and unlikes; which way it went is read from likeGiven when
        // the answer arrives.
        ReplyParam param = new ReplyParam(myPrefs.sessionId().get());
        param.setReplyId(bean.id);
        Call<EmptyResult> call = userBiz.questionReplyLike(param);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                // A likeGiven of 0 means not yet liked. A row at 0 with likeTotal 5 becomes 1 and
                // 6, and a second success brings it back to 0 and 5. Nothing changes if the
                // request fails.
                if (bean.likeGiven == 0) {
                    MyToastUtils.showToast("点赞成功", Toast.LENGTH_SHORT);
                    bean.likeGiven = 1;
                    bean.likeTotal++;
                } else {
                    MyToastUtils.showToast("取消点赞", Toast.LENGTH_SHORT);
                    bean.likeGiven = 0;
                    bean.likeTotal--;
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads one page of replies. A refresh asks for offset 0, drops a page still on its way and
     * re-arms the scroll listener; paging restarts when its answer arrives.
     */
    public void fetch(boolean refresh) {
        showLoading("");
        if (refresh) {
            if (mCall != null) {
                mCall.cancel();
            }
            endLessOnScrollListener.setPreviousTotal(0);
        }
        ResidentDiscussReplyListRequestBean param = new ResidentDiscussReplyListRequestBean(myPrefs.sessionId().get(), refresh ? 0 : mOffset);
        param.setTs(mTs);
        param.id = mModuleId;
        param.poster = 1;
        Call<ResidentDiscussReplyListResult> call = userBiz.residentDiscuss_reply_list(param);
        // Kept so that the next refresh can cancel it.
        mCall = call;
        call.enqueue(new MyCallback<ResidentDiscussReplyListResult>(this, call) {
            @Override
            public void onSuccessRequest(ResidentDiscussReplyListResult result) {
                closeLoading();
                // The list is cleared here rather than before the request, so old items stay
                // visible until new ones arrive. A failed refresh keeps the current list and paging.
                if (refresh) {
                    mOffset = 0;
                    mHasMore = true;
                }
                // Cleared just before the new page is added, so a refresh ends with only the first
                // page.
                if (refresh && !mDataSet.isEmpty()) {
                    mDataSet.clear();
                }
                ResidentDiscussReplyListData data = result.getData();
                if (data != null) {
                    //处理返回的数据
                    int offset = data.offset;
                    // An offset of 0 in the answer marks the last page; any other value becomes
                    // the start of the next load-more.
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

            // A failed page leaves the list, mOffset and mHasMore as they were and only stops the
            // spinners.
            @Override
            public void onFailureRequest(Call<ResidentDiscussReplyListResult> call, Throwable t) {
                loadComplete();
            }
        });
    }

    private void updateData() {
        mAdapter.notifyDataSetChanged();
        // The empty view appears only when a finished load leaves the list empty.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mDataSet.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Kept so loadComplete can end the pull animation. Before the first pull it is null, and
        // finishing is skipped.
        this.refreshLayout = refreshLayout;
        fetch(true);
    }

    private void loadComplete() {
        closeLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void showDiscussEditor() {
        et_comment.setHint("请输入评论");
        ll_comment.setVisibility(View.VISIBLE);
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        et_comment.findFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as closeDiscussEditor
        // does.
        imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);//显示输入法
    }

    private void onItemComment(MomentReplyBean bean) {
        mCurrentCommentId = bean.id;
    }

    private void closeDiscussEditor() {
        et_comment.setText("");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Uses the field's window token to close the keyboard opened in showDiscussEditor, then
        // hides the whole comment row.
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
        ll_comment.setVisibility(View.GONE);
    }


    //===========================================================================================
    //接收通知
    @Subscriber(tag = "discuss_create_event")
    private void discuss_create_event(String message) {
        // Reloads from the first page; the message is not read.
        fetch(true);
    }

    @Subscriber(tag = "discuss_data_change_event")
    private void discuss_data_change_event(String message) {
        fetch(true);
    }

    /**
     * Receives the changed reply, but the whole list is reloaded rather than that row being
     * updated.
     */
    @Subscriber(tag = "discuss_child_change_event")
    private void discuss_child_change_event(MomentReplyBean bean) {
        fetch(true);
    }

}
