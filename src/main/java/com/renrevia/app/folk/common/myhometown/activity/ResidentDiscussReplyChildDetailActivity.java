/*
 * Shows one discussion reply (author, time, text, avatar) above a paged list of its sub-replies,
 * and lets the user post a sub-reply to that reply or to a chosen child, or delete their own.
 * onInit fills the header from the momentReplyBean extra, binds the adapter to mData and loads the
 * first page. Pull-up then asks for more from mOffset, and pull-down starts again from 0.
 * mCurrentSelectChildPosition, -1 for the parent, chooses both the reply target and the editor
 * hint. Posting and deleting change momentReplyBean, which is broadcast on the
 * "discuss_child_change_event" EventBus tag, and the back button returns it as the activity
 * result.
 */
package com.renrevia.app.folk.common.myhometown.activity;

import android.content.Context;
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
import com.renrevia.app.folk.common.baishi.bean.QaReplyCreateRequestBean;
import com.renrevia.app.folk.common.baishi.bean.QaSaveReplyResult;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.myhometown.adapter.ResidentDiscussSubReplyListAdapter;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListResult;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussSubReplyListRequestBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.question.QuestionDelReplyParam;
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
import org.simple.eventbus.EventBus;

import retrofit2.Call;

@EActivity(resName = "activity_reply_detail_list")
public class ResidentDiscussReplyChildDetailActivity extends BaseActivity {

    /**
     * Only passed back in the result intents so the caller knows which of its rows this screen
     * changed.
     */
    @Extra // 列表中的位置
    int groupItemSelectPosition;

    @ViewById(resName = "tv_title")
    TextView tv_title;

    @ViewById
    EditText et_comment;

    @ViewById
    LinearLayout ll_comment;

    @ViewById
    LinearLayout ll_group_replay;

    @ViewById
    ScrollView scrollView;


    // 列表中的条目
    @ViewById
    TextView comment_item_userName;
    @ViewById
    TextView comment_item_time;
    @ViewById
    TextView comment_item_content;
    @ViewById
    ImageView comment_item_icon;

    /**
     * The parent reply shown in the header; its id is the parent for list requests and replies,
     * and its childTotal drives the title.
     */
    @Extra
    MomentReplyBean momentReplyBean;
    @Extra
    long momentId;
    /**
     * Copied from the bean's id in onInit and sent as the id of every sub-reply list request.
     */
    private long mParentReplyId;



    @ViewById(resName = "lv")
    NonScrollListView mLv;
    @ViewById(resName = "emptyView")
    View mEmptyView;
    @ViewById(resName = "refreshView")
    PtrFrameLayout refreshView;

    /**
     * Offset of the next page as returned by the server; pull-up loads from it and pull-down
     * resets it to 0. A returned offset of 0 leaves it unchanged and ends paging.
     */
    private int mOffset;
    /**
     * Index into mData of the child being replied to, or -1 for the parent reply; reset to -1
     * after a delete.
     */
    private volatile int mCurrentSelectChildPosition = -1;
    /**
     * Turns false once a page comes back with offset 0; onLoadMoreBegin then only ends the pull
     * instead of requesting.
     */
    private boolean mHasMoreCommentList = true;
    /**
     * Static, so this one list is shared by every instance of the activity. onInit clears it when
     * a bean is given, the adapter displays it, and it is handed to the bean through
     * setReplyComments.
     */
    private static final ArrayList<MomentReplyBean> mData = new ArrayList<>();
    private ResidentDiscussSubReplyListAdapter mAdapter;

    private Call<FriendApplyListResult> mCall;
    /**
     * Target id used when no child is selected; same value as mParentReplyId.
     */
    private long mCurrentCommentId;
    private String postusername;
    private long mCurrentReceivedUserId;
    /**
     * 0 when replying to the parent, 1 when replying to a child; set by onItemComment and read by
     * showDiscussEditor to pick the hint.
     */
    private int requesType = 0;


    /**
     * Order matters: the header and mParentReplyId are set from the bean before loadReplyList
     * sends that id, and the adapter exists before the async callback calls notifyDataSetChanged
     * on it.
     */
    @AfterViews
    void onInit() {
        initCommentEditor();
        initRefresh();
        if (null != momentReplyBean) {
            // Empties replies left in the shared static list before this screen loads its own.
            mData.clear();
            mParentReplyId = momentReplyBean.getId();
            mCurrentCommentId = momentReplyBean.getId();
            postusername = momentReplyBean.postUserName;
            comment_item_userName.setText(postusername);
            comment_item_time.setText(DateUtils.getFormatTime(momentReplyBean.getCreatedAt()));
            comment_item_content.setText(momentReplyBean.getContent());
            // Title is childTotal followed by the word for replies, e.g. 3 gives "3条回复".
            tv_title.setText(momentReplyBean.childTotal+"条回复");
            loadIcon(momentReplyBean.postUserIcon);
        }

        // Created once and bound to mData itself, so later changes to mData show after
        // notifyDataSetChanged.
        if (null == mAdapter) {
            mAdapter = new ResidentDiscussSubReplyListAdapter(ResidentDiscussReplyChildDetailActivity.this, mData);
            LogUtils.e(">>>", "mAdapter new 了一次");
            mLv.setAdapter(mAdapter);
            mLv.setEmptyView(mEmptyView);
        }
        loadReplyList(mOffset);
        // 点击评论
        mAdapter.setOnCommentActionListener(new ResidentDiscussSubReplyListAdapter.OnCommentActionListener() {
            @Override
            public void onDelete(final int position, long id) {

                mCurrentSelectChildPosition = position;
                final DialogManager dialog = new DialogManager(ResidentDiscussReplyChildDetailActivity.this);
                dialog.setContent(R.string.delete_hint);
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteChildComment(position, id);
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
            public void onComment(int position, long id, String postusername) {
                mCurrentSelectChildPosition = position;
                onItemComment(position);
            }
        });
        if (null != mLv) {
            // Tapping anywhere on a row opens the editor to reply to that child.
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
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
        closeLoading();
        super.onDestroy();
    }

    @Click(resName = {"iv_back", "ll_group_replay"})
    void onClickView(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            Intent intent = new Intent();
            intent.putExtra("object_data", momentReplyBean);
            intent.putExtra("k_object_position", groupItemSelectPosition);
            setResult(RESULT_OK, intent);
            finish();
        } else if (viewId == R.id.ll_group_replay) {  //点击回复
            onItemComment(-1);
        }
    }


    /**
     * An empty URL loads the default avatar directly; otherwise that drawable is the placeholder
     * and error image. Both paths crop to a circle.
     */
    private void loadIcon(String urlIcon) {
        if (TextUtils.isEmpty(urlIcon)) {
            Glide.with(this)
                    .load(R.drawable.ic_avatar_circle)
                    .bitmapTransform(new GlideCircleTransform(this))
                    .into(comment_item_icon);
        } else {
            Glide.with(this)
                    .load(urlIcon)
                    .error(R.drawable.ic_avatar_circle)
                    .placeholder(R.drawable.ic_avatar_circle)
                    .bitmapTransform(new GlideCircleTransform(this))
                    .into(comment_item_icon);
        }
    }


    /**
     * Starts with the input bar hidden and empty, then wires the keyboard's send or Enter action
     * to childRevert.
     */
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
                boolean handled = false;
                // IME_NULL is accepted too, so a hardware Enter key also sends; returning true
                // consumes the action. The key's release comes here too and is only consumed.
                if (EditorInfo.IME_NULL == actionId && event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (EditorInfo.IME_ACTION_SEND == actionId || EditorInfo.IME_NULL == actionId) {
                    if (isEmptyText(et_comment)) {
                        MyToastUtils.showToast(R.string.please_enter_comment_content);
                    } else {
                        // Replies go to the chosen child, else under the parent reply's id.
                        childRevert(mCurrentSelectChildPosition >= 0 ? mData.get(mCurrentSelectChildPosition).getId() : mCurrentCommentId);
                        // childRevert has already copied the text into the request by now, so
                        // clearing here does not change what is sent.
                        et_comment.setText("");

                    }
                    // A send or Enter action is consumed even when the text is empty, so no
                    // default editor action follows.
                    handled = true;
                }
                return handled;
            }
        });

    }


    /**
     * Posts the editor text as a sub-reply with id set to the target reply, then on success
     * reloads page 0 and broadcasts the bean.
     */
    private void childRevert(long replyId) {
        // mParentReplyId stays 0 when no reply bean was passed in, and then nothing is sent.
        if (mParentReplyId == 0) {
            return;
        }
        // Checked again here because this method reads the editor itself rather than trusting its
        // caller.
        if (isEmptyText(et_comment)) {
            MyToastUtils.showToast(getResources().getString(R.string.please_enter_comment_content));
        } else {
            QaReplyCreateRequestBean param = new QaReplyCreateRequestBean(myPrefs.sessionId().get());
            param.content = et_comment.getText().toString();

            param.id = replyId;
            Call<QaSaveReplyResult> replyCall = userBiz.qa_subReply_create(param);
            replyCall.enqueue(new MyCallback<QaSaveReplyResult>(ResidentDiscussReplyChildDetailActivity.this, replyCall) {
                @Override
                public void onSuccessRequest(QaSaveReplyResult result) {
                    // Both status branches reload the first page, which replaces mData; only a
                    // reply that was posted (status 1) adds to the count.
                    if (result.getStatus() == 1100) {
                        result.getMsg();
                        loadReplyList(0);

                        tv_title.setText(momentReplyBean.childTotal+"条回复");
                    } else {
                        loadReplyList(0);
                        tv_title.setText((result.getStatus() == 1 ? ++momentReplyBean.childTotal : momentReplyBean.childTotal) +"条回复");
                    }
                    // Sent in both branches so listeners on this tag can refresh their copy of the
                    // reply.
                    EventBus.getDefault().post(momentReplyBean, "discuss_child_change_event");

                }

                @Override
                public void afterRequest() {
                    // Hides and empties the input bar once the request ends.
                    closeDiscussEditor();

                }

                @Override
                public void onFailureRequest(Call<QaSaveReplyResult> call, Throwable t) {
                }
            });
        }
    }


    /**
     * Fetches one page of sub-replies of mParentReplyId starting at offset, with onlyChildNode
     * sent as 0. The loading dialog opened here is closed through loadComplete on success and on
     * failure.
     */
    private void loadReplyList(int offset) {
        showLoading("");
        ResidentDiscussSubReplyListRequestBean param = new ResidentDiscussSubReplyListRequestBean(myPrefs.sessionId().get(), offset);
        param.id = mParentReplyId;
        param.onlyChildNode=0;
        Call<ResidentDiscussReplyListResult> call = userBiz.residentDiscuss_subReply_list(param);
        call.enqueue(new MyCallback<ResidentDiscussReplyListResult>(ResidentDiscussReplyChildDetailActivity.this, call) {
            @Override
            public void onSuccessRequest(ResidentDiscussReplyListResult result) {
                List<MomentReplyBean> replyList = null;
                // The server's offset decides paging: 0 means the last page came back, any other
                // value is where the next pull-up starts.
                if (null != result.getData()) {
                    final int offsetResult = result.getData().offset;
                    if (0 == offsetResult) {// 返回的offset为0，认为列表加载完了
                        mHasMoreCommentList = false;
                    } else {
                        mOffset = offsetResult;
                        mHasMoreCommentList = true;
                    }
                    replyList = result.getData().list;
                }
                if (null != replyList) {
                    if (replyList.size() > 0) {
                        for (MomentReplyBean replyBean : replyList) {
                            // Marks each reply and each nested child deletable only when its
                            // author id equals the signed-in user's id; the adapter reads this
                            // flag.
                            final boolean canDelete = myPrefs.id().get() == replyBean.getPostUserId();
                            replyBean.setCanDelete(canDelete);

                            if(replyBean.children!=null && replyBean.children.size()>0){

                                    for(MomentReplyBean childReplyBean: replyBean.children){
                                    childReplyBean.setCanDelete(myPrefs.id().get() == childReplyBean.getPostUserId());
                                }

                            }
                        }
                    }
                    // Offset 0 (first load, pull-down, after posting) replaces the list; other
                    // offsets append. E.g. a first page of 10 leaves mData at 10, and a next page
                    // of 10 makes it 20.
                    if (0 == offset) {
                        mData.clear();
                    }
                    mData.addAll(replyList);

                    // Gives the bean the whole loaded list, so the bean returned to the caller
                    // carries it.
                    momentReplyBean.setReplyComments(mData);
                }

                Log.e(">>>", "mAdapter :hashCode为：" + mAdapter.hashCode());
                mAdapter.notifyDataSetChanged();
                // Ends the pull animation and loading dialog whether or not data came back.
                loadComplete();

            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<ResidentDiscussReplyListResult> call, Throwable t) {
                loadComplete();
            }
        });
    }

    /**
     * Deletes the reply with itemRevertId on the server; only on status 1 is the row at
     * childPosition removed locally, childTotal lowered and the change broadcast. Other statuses
     * and failures change nothing here.
     */
    private void deleteChildComment(int childPosition, long itemRevertId) {
        QuestionDelReplyParam param = new QuestionDelReplyParam(myPrefs.sessionId().get());
        param.setQuestionReplyId(itemRevertId);
        Call<StatusResult> call = userBiz.questionDeleteReply(param);
        call.enqueue(new MyCallback<StatusResult>(ResidentDiscussReplyChildDetailActivity.this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                if (null != result) {
                    if (result.getStatus() == 1) {
                        MyToastUtils.showToast("删除成功");
                        mCurrentSelectChildPosition = -1;
                        // The position is one of mData, every reply loaded; children is refilled
                        // from it below.
                        mData.remove(childPosition);
                        momentReplyBean.childTotal--;
                        if (null != momentReplyBean.children) {
                            ArrayList<MomentReplyBean> momentReplyBeanTemp = new ArrayList<>();
                            momentReplyBeanTemp.addAll(mData);
                            // When children is the very list mData, it already matches and is left
                            // alone.
                            if (momentReplyBean.children != mData) {
                                momentReplyBean.children.clear();
                                momentReplyBean.children.addAll(momentReplyBeanTemp);
                            }
                        }

                        tv_title.setText(momentReplyBean.childTotal + "条回复");
                        mAdapter.refresh(mData);
                        //通知父界面刷新即可
                        EventBus.getDefault().post(momentReplyBean, "discuss_child_change_event");

                    }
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

    /**
     * Both pull checks test scrollView instead of the content view passed in, since the list is a
     * NonScrollListView inside it and the scrolling happens in the ScrollView.
     */
    private void initRefresh() {
        Utils.initPtrFrame(refreshView);
        refreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, scrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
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
                // Pull-down starts paging over from offset 0, which replaces mData.
                mHasMoreCommentList = true;
                mOffset = 0;
                loadReplyList(mOffset);
            }
        });

        // Resistance 1.7 slows the drag, the header must be pulled 1.2 times its height to
        // refresh, refresh starts on release, and the header stays shown while loading; closing
        // takes 200 ms and closing the header 1000 ms.
        refreshView.setResistance(1.7f);
        refreshView.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshView.setDurationToClose(200);
        refreshView.setDurationToCloseHeader(1000);
        refreshView.setPullToRefresh(false);
        refreshView.setKeepHeaderWhenRefresh(true);

    }

    /**
     * Ends the pull-to-refresh state and closes the loading dialog; used after each list request
     * and when no more pages remain.
     */
    private void loadComplete() {
        if (null != refreshView) {
            refreshView.refreshComplete();
        }
        closeLoading();
    }


    /**
     * Type 0 hints with the parent author's name, type 1 with the name of the child at
     * mCurrentSelectChildPosition, so that index must be valid in mData. Then the bar is shown,
     * focused, and the soft keyboard forced open.
     */
    private void showDiscussEditor() {
        if (requesType==0) {
            et_comment.setHint("回复 " + ((momentReplyBean != null) ? (momentReplyBean.postUserName + " :") : "评论:"));
        }else if(requesType==1)
            et_comment.setHint("回复 " + ((momentReplyBean != null) ? (mData.get(mCurrentSelectChildPosition).postUserName+ ":") : "评论:"));

        ll_comment.setVisibility(View.VISIBLE);
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        et_comment.findFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
    }

    /**
     * -1 makes the parent the target, taking its author as receiver and type 0; any index of 0 or
     * more takes that child's author and type 1. Other negative values keep the previous receiver
     * and type.
     */
    private void onItemComment(int chidlPosition) {
        mCurrentSelectChildPosition = chidlPosition;
        if (mCurrentSelectChildPosition == -1) {
            mCurrentReceivedUserId = momentReplyBean.getPostUserId();
            requesType=0;
        } else if(mCurrentSelectChildPosition>=0 ){
            mCurrentReceivedUserId = mData.get(mCurrentSelectChildPosition).getPostUserId();
            requesType=1;
        }

        showDiscussEditor();
    }


    /**
     * Empties the box, hides the keyboard and removes the bar from the layout; called at init and
     * after each post.
     */
    private void closeDiscussEditor() {
        et_comment.setText("");
        hideSoftKeyBoard(et_comment);
        ll_comment.setVisibility(View.GONE);
    }

    /**
     * Returns the row position with object_deleted set so the caller can drop that row, then
     * closes the screen.
     */
    private void onRemoveCallback() {
        Intent intent = new Intent();
        intent.putExtra("k_object_position", groupItemSelectPosition);
        intent.putExtra("object_deleted", true);
        setResult(RESULT_OK, intent);
        finish();
    }

}
