/*
 * Displays one reply with its child replies in a list, and lets the user add a child reply to it
 * or to a listed child, or delete a child. onInit fills the header from the passed QaBean, builds
 * the adapter over the shared static mData list and requests the first page. Pull-down refresh and
 * load-more both go through loadReplyList, which pages with the offset the server returns. Picking
 * a target (the header or a row) sets mCurrentSelectChildPosition and opens the editor, and the
 * send action then posts to that child's id or to the top reply's id. Going back returns the bean,
 * with its possibly changed childTotal, together with the caller's position.
 */
package com.renrevia.app.folk.common.baishi.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.baishi.adapter.QaSubReplyListAdapter;
import com.renrevia.app.folk.common.baishi.bean.QaBean;
import com.renrevia.app.folk.common.baishi.bean.QaReplyCreateRequestBean;
import com.renrevia.app.folk.common.baishi.bean.QaReplyListResult;
import com.renrevia.app.folk.common.baishi.bean.QaSaveReplyResult;
import com.renrevia.app.folk.common.baishi.bean.QaSubReplyListRequestBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.question.ReplyParam;
import com.renrevia.app.folk.common.net.result.FriendApplyListResult;
import com.renrevia.app.folk.common.net.result.StatusResult;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.view.NonScrollListView;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.DialogManager;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.LogUtils;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * Shows a reply together with its child replies and lets the user reply to it or to one of its children.
 */
@EActivity(resName = "activity_reply_detail_list")
public class BaishiReplyChildDetailActivity extends BaseActivity {
    @ViewById(resName = "lv")
    NonScrollListView mLv;
    @ViewById(resName = "emptyView")
    View mEmptyView;
    @ViewById(resName = "scrollView")
    ScrollView scrollView;
    @ViewById(resName = "tv_title")
    TextView tv_title;
    @ViewById(resName = "comment_item_icon")
    ImageView comment_item_icon;
    @ViewById(resName = "comment_item_userName")
    TextView comment_item_userName;
    @ViewById(resName = "comment_item_time")
    TextView comment_item_time;
    @ViewById(resName = "comment_item_content")
    TextView comment_item_content;

    /**
     * Pull-to-refresh frame; its handler checks scrollView rather than the frame's own content
     * view to decide whether pulling or loading more may start.
     */
    @ViewById(resName = "refreshView")
    PtrFrameLayout refreshView;
    @Extra
    long momentId;

    @Extra
    QaBean momentReplyBean;
    /**
     * Caller's list position, echoed back in the result intent so the caller can match the
     * returned bean to its row.
     */
    @Extra
    int groupItemSelectPosition;

    @ViewById(resName = "et_comment")
    EditText et_comment;
    @ViewById(resName = "ll_comment")
    LinearLayout ll_comment;
    @ViewById(resName = "ll_group_replay")
    LinearLayout ll_group_replay;
    private QaSubReplyListAdapter mAdapter;
    /**
     * Static, so one list is shared by every instance of this activity and outlives each one;
     * onInit clears it only when a bean was passed, and loadReplyList clears it only on offset-0
     * loads.
     */
    private final static ArrayList<QaBean> mData = new ArrayList<QaBean>();
    private long mCurrentReceivedUserId;
    private long mCurrentCommentId;
    /**
     * -1 means the header reply is the target; a value of 0 or more indexes mData. Row taps, the
     * comment action and the delete action set it, and a successful delete resets it to -1.
     */
    private volatile int mCurrentSelectChildPosition = -1;
    private Call<FriendApplyListResult> mCall;
    /**
     * Start of the next page as reported by the server; 0 means the first page.
     */
    private int mOffset;
    /**
     * Set to false when the server answers with offset 0, which stops load-more from issuing
     * requests.
     */
    private boolean mHasMoreCommentList = true;

    private String postusername;

    private long mReplyId;

    /**
     * 0 when replying to the header reply, 1 when replying to a child; showDiscussEditor uses it
     * to choose whose name goes in the hint.
     */
    private int requesType = 0;

    @AfterViews
    void onInit() {
        initCommentEditor();
        initRefresh();
        // Without a bean the header stays unfilled and mReplyId stays 0, so childRevert sends
        // nothing.
        if (momentReplyBean != null) {
            mData.clear();
            // mReplyId is the reply whose children are listed; childRevert sends nothing while it is
            // 0, so it stays 0 when no bean was passed.
            mReplyId = momentReplyBean.id;
            // New replies go under this id unless a child was picked (see the send action).
            mCurrentCommentId = momentReplyBean.id;
            postusername = momentReplyBean.postUserName;
            comment_item_userName.setText(postusername);
            comment_item_time.setText(DateUtils.getFormatTime(momentReplyBean.createdAt));
            comment_item_content.setText(momentReplyBean.content);
            tv_title.setText(momentReplyBean.childTotal+"条回复");
            loadIcon(momentReplyBean.postUserIcon);
        }
        // The adapter is created once per instance and holds the shared mData list, so later loads
        // only need notifyDataSetChanged or refresh.
        if (mAdapter == null) {
            mAdapter = new QaSubReplyListAdapter(this, mData);
            LogUtils.e(">>>","mAdapter new 了一次");
            mLv.setAdapter(mAdapter);
            mLv.setEmptyView(mEmptyView);
        }
        // For a new instance mOffset is 0 here, so the first page is requested and replaces
        // whatever mData held.
        loadReplyList(mOffset);

        mAdapter.setOnCommentActionListener(new QaSubReplyListAdapter.OnCommentActionListener() {
                @Override
                public void onDelete(final int position, long replyId) {
                    // Recorded before the dialog opens, so it stays set even if the user cancels.
                    mCurrentSelectChildPosition = position;
                    final DialogManager dialog = new DialogManager(BaishiReplyChildDetailActivity.this);
                    dialog.setContent(R.string.delete_hint);
                    // The right button confirms and deletes by the position and id captured when
                    // the dialog opened; the left button only closes the dialog.
                    dialog.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteChildComment(position, replyId);
                            dialog.dismiss();
                        }
                    });
                    dialog.setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onComment(int position,long commentId,String postUserName) {
                    // Only the position is used; the target's id is read from mData when the reply
                    // is sent.
                    mCurrentSelectChildPosition = position;
                    onItemComment(position);
                }
            });
            //防止点击评论回复失灵，listview会抢占父控件的焦点
            if(mLv != null){
                // Tapping a row makes that child the reply target, the same as the adapter's
                // comment action.
                mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onItemComment(position);
                    }
                });
        }

    }

    @Override
    protected void onDestroy() {
        // Any call still held in mCall is cancelled and the loading indicator closed before the
        // base class tears down.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
        closeLoading();
        super.onDestroy();
    }



    @Click(resName = {"iv_back", "ll_group_replay"})
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Returns the bean, whose childTotal may have changed through sends or deletes, with
            // the caller's position under RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("object_data", momentReplyBean);
            intent.putExtra("k_object_position", groupItemSelectPosition);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.ll_group_replay) {
            // -1 makes the header reply the target.
            onItemComment(-1);
        }

    }
    private void loadIcon(String url) {
        // A null or empty URL loads the default avatar directly; otherwise the default shows while
        // loading and on error. Both paths crop the image to a circle.
        if(TextUtils.isEmpty(url)){
            Glide.with(this).load(R.drawable.ic_avatar_circle).bitmapTransform(
                    new GlideCircleTransform(this)).into(comment_item_icon);
        }else{
            Glide.with(this).load(url).error(R.drawable.ic_avatar_circle)
                    .placeholder(R.drawable.ic_avatar_circle).bitmapTransform(
                    new GlideCircleTransform(this)).into(comment_item_icon);
        }
    }

    private void initCommentEditor() {
        // The editor starts hidden and empty until a target is picked.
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
                // IME_ACTION_UNSPECIFIED shares the value 0 with IME_NULL, so a hardware Enter key
                // also sends.
                if (EditorInfo.IME_ACTION_SEND == actionId || EditorInfo.IME_ACTION_UNSPECIFIED == actionId) {
                    //send discuss
                    if (isEmptyText(et_comment)) {
                        MyToastUtils.showToast(R.string.please_enter_comment_content);
                    } else {
                        // With mCurrentSelectChildPosition 2, the id of mData[2] is sent; with -1,
                        // mCurrentCommentId, the top reply's id, is sent. childRevert reads the
                        // text before it is cleared on the next line.
                        childRevert(mCurrentSelectChildPosition >= 0 ? mData.get(mCurrentSelectChildPosition).id : mCurrentCommentId);
                        et_comment.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void childRevert(long commentId) {
        // With no reply id there is nothing to attach to, so the send is dropped without a
        // message.
        if (mReplyId == 0) {
            return;
        }
        if (isEmptyText(et_comment)) {
            MyToastUtils.showToast(getResources().getString(R.string.please_enter_comment_content));
        } else {
            QaReplyCreateRequestBean param = new QaReplyCreateRequestBean(myPrefs.sessionId().get());
            param.content = et_comment.getText().toString();
            // The new reply's parent: either the top reply or the selected child.
            param.id = commentId;
            Call<QaSaveReplyResult> call = userBiz.qa_subReply_create(param);
            call.enqueue(new MyCallback<QaSaveReplyResult>(this, call) {
                @Override
                public void onSuccessRequest(QaSaveReplyResult result) {
                    // Both branches reload the first page. Status 1100 shows childTotal unchanged;
                    // any other status increments it first, so a total of 4 shows as 5条回复.
                    if (result.getStatus() == 1100) {
                        result.getMsg();
                        loadReplyList(0);
                        tv_title.setText(momentReplyBean.childTotal + "条回复");
                    } else {
                        loadReplyList(0);
                        tv_title.setText(++momentReplyBean.childTotal + "条回复");
                    }
                }

                @Override
                public void afterRequest() {
                    // Runs after the request ends, hiding the editor and clearing its text.
                    closeDiscussEditor();
                }

                @Override
                public void onFailureRequest(Call<QaSaveReplyResult> call, Throwable t) {
                }
            });
        }
    }

    /**
     * 加载对某个问题的回复
     *
     * @param offset
     */
    private void loadReplyList(final int offset) {
        // The indicator is closed by loadComplete on success or failure.
        showLoading("");
        QaSubReplyListRequestBean param = new QaSubReplyListRequestBean(myPrefs.sessionId().get(), offset);
        param.id = mReplyId;
        param.onlyChildNode = 0L;

        Call<QaReplyListResult> call = userBiz.qa_subReply_list(param);
        call.enqueue(new MyCallback<QaReplyListResult>(this, call) {
            @Override
            public void onSuccessRequest(QaReplyListResult result) {
                List<QaBean> list = null;
                if (result.getData() != null) {
                    int offsetResult = result.getData().offset;
                    // Example: a request at 0 returning offset 20 sets mOffset to 20 and keeps
                    // load-more on; the next load-more requests 20; a later answer of 0 turns
                    // load-more off and leaves mOffset as it was.
                    if (offsetResult == 0) {// server returns 'offset' is 0, we think there no more.
                        mHasMoreCommentList = false;
                    } else {
                        // the variable 'offset' just send back to server, the server tell us the next offset.
                        mOffset = offsetResult;
                        mHasMoreCommentList = true;
                    }
                    list = result.getData().list;
                }
                if (list != null) {
                    // canDelete is set on each reply and on its direct children by comparing the
                    // logged-in user's id with postUserId, so the adapter can offer delete only on
                    // the user's own posts.
                    if (list.size() > 0) { // only the poster's own replies can be deleted
                        for (QaBean reply : list) {
                            boolean isme = false;
                            if (myPrefs.id().get() == reply.postUserId) {
                                isme = true;
                            }
                            reply.canDelete = isme;
                            if (reply.children != null && reply.children.size() > 0) {
                                for (QaBean child : reply.children) {
                                    boolean isme2 = false;
                                    if (myPrefs.id().get() == child.postUserId) {
                                        isme2 = true;
                                    }
                                    child.canDelete = isme2;
                                }
                            }
                        }
                    }
                    // Uses the requested offset, not mOffset: a first-page load replaces the list
                    // and any other offset appends.
                    if (offset == 0) {
                        mData.clear();
                    }
                    mData.addAll(list);
                }
                Log.e(">>>","mAdapter :hashCode为："+ mAdapter.hashCode());
                // On every successful answer the adapter is notified and loadComplete ends the
                // refresh or load-more animation.
                mAdapter.notifyDataSetChanged();
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<QaReplyListResult> call, Throwable t) {
                loadComplete();
            }
        });
    }

    private void deleteChildComment(final int position, long replyId) {
        ReplyParam param = new ReplyParam(myPrefs.sessionId().get());
        param.setReplyId(replyId);
        Call<StatusResult> call = userBiz.momentDeleteReply(param);
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                // Only status 1 counts as deleted; any other status leaves the list and the count
                // unchanged.
                if (result != null && result.getStatus() == 1) {
                    MyToastUtils.showToast("删除成功");
                    mCurrentSelectChildPosition = -1;
                    // Removes by the position captured when the dialog opened.
                    mData.remove(position);
                    long count = momentReplyBean.childTotal -1;
                    // The total never drops below 0; for example, 0 becomes -1 and is then
                    // stored and shown as 0.
                    momentReplyBean.childTotal = count > 0 ? count : 0;
                    tv_title.setText(momentReplyBean.childTotal+"条回复");
                    mAdapter.refresh(mData);
                }
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<StatusResult> call, Throwable t) {
            }
        });
    }

    private void initRefresh(){
        Utils.initPtrFrame(refreshView);
        refreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // scrollView is passed in place of the frame's content view for the load-more
                // check.
                return super.checkCanDoLoadMore(frame, scrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // With no more pages, loadComplete just ends the footer animation without a
                // request.
                if (mHasMoreCommentList) {
                    loadReplyList(mOffset);
                } else {
                    loadComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // pull down to refresh, reset the paging state to default values.
                mHasMoreCommentList = true;
                mOffset = 0;
                loadReplyList(mOffset);
            }
        });

        // Resistance 1.7; releasing past 1.2 times the header height triggers refresh; close
        // durations are in milliseconds; refresh starts on release rather than while pulling, and
        // the header stays visible while refreshing.
        refreshView.setResistance(1.7f);
        refreshView.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshView.setDurationToClose(200);
        refreshView.setDurationToCloseHeader(1000);
        refreshView.setPullToRefresh(false);
        refreshView.setKeepHeaderWhenRefresh(true);
    }

    private void loadComplete() {
        // Null-checked because loadComplete can run from network callbacks.
        if (refreshView != null) {
            refreshView.refreshComplete();
        }
        closeLoading();
    }

    private void showDiscussEditor() {
        if(requesType == 0){
            // Type 0 names the header reply's poster, and type 1 names the selected child's poster
            // from mData. Without a bean the hint ends in 评论: in both cases.
            et_comment.setHint("回复 " + (momentReplyBean != null ? momentReplyBean.postUserName + " :" : "评论:"));
        }else if(requesType == 1){
            et_comment.setHint("回复 " + (momentReplyBean != null ? mData.get(mCurrentSelectChildPosition).postUserName + ":" : "评论:"));
        }
        ll_comment.setVisibility(View.VISIBLE);
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        et_comment.findFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the soft keyboard as soon as the panel is shown.
        inputManager.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
    }

    private void onItemComment(int chidlPosition) {
        mCurrentSelectChildPosition = chidlPosition;
        // -1 takes the header reply's poster (0 without a bean), and 0 or more reads the row.
        // Values below -1 leave the previous receiver and type in place.
        if (mCurrentSelectChildPosition == -1) {
            mCurrentReceivedUserId = momentReplyBean != null ? momentReplyBean.postUserId : 0;
            requesType = 0;
        } else if(mCurrentSelectChildPosition >= 0){
            mCurrentReceivedUserId = mData.get(mCurrentSelectChildPosition).postUserId;
            requesType = 1;
        }
        showDiscussEditor();
    }

    private void closeDiscussEditor() {
        // Clears the text, hides the keyboard and collapses the panel; used at start-up and after
        // each send.
        et_comment.setText("");
        hideSoftKeyBoard(et_comment);
        ll_comment.setVisibility(View.GONE);
    }
    private void onRemoveCallback() {
        // Sends the caller the position together with the object_deleted flag under RESULT_OK,
        // then closes.
        Intent intent = new Intent();
        intent.putExtra("k_object_position", groupItemSelectPosition);
        intent.putExtra("object_deleted", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
