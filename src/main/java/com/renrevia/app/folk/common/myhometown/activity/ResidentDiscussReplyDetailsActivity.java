/*
 * Shows one reply from a resident discussion with its author, text, images, like count, a strip of
 * liker avatars and a two-level list of sub-replies, and lets the user like it, delete it, or
 * reply to it or to any row under it. On start it checks with the server that the reply still
 * exists, then loads the first page of sub-replies and the likers. Pull-to-refresh reloads both
 * from offset 0, and load-more pages the sub-replies using the offset the server sent back.
 * Tapping a row stores its positions and ids together with requesType, and the editor's send
 * action reads these to choose the target id. Deletions and new replies update mReplyList and
 * mMomentBean.childTotal in place and post EventBus tags so other screens can refresh their
 * counts.
 */
package com.renrevia.app.folk.common.myhometown.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qcloud.uikit.business.chat.view.WrapContentLinearLayoutManager;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.FavorListCommentAdapter;
import com.renrevia.app.folk.common.adapter.ImageAddAdapter;
import com.renrevia.app.folk.common.baishi.activity.BaishiLikeListActivity_;
import com.renrevia.app.folk.common.baishi.bean.QaReplyDetailResult;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.moment.Favour;
import com.renrevia.app.folk.common.bean.moment.MomentOption;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.bean.moment.MomentReplyData;
import com.renrevia.app.folk.common.common.OnDataCallback;
import com.renrevia.app.folk.common.myhometown.adapter.FavorAvatorAdapter;
import com.renrevia.app.folk.common.myhometown.adapter.ResidentDiscussReplyExpandAdapter;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyCreateRequestBean;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussReplyListResult;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussSubReplyListRequestBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.net.param.SessionIdOffsetParam;
import com.renrevia.app.folk.common.net.param.question.QuestionDelReplyParam;
import com.renrevia.app.folk.common.net.param.question.ReplyParam;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.StatusResult;
import com.renrevia.app.folk.common.net.result.like.FavorListResult;
import com.renrevia.app.folk.common.net.result.moment.MomentResult;
import com.renrevia.app.folk.common.net.result.moment.MomentSaveReplyResult;
import com.renrevia.app.folk.common.ui.activity.BaseDetailsActivity;
import com.renrevia.app.folk.common.ui.activity.MomentCreateActivity_;
import com.renrevia.app.folk.common.ui.view.CommentExpandableListView;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.DialogManager;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.UiUtils;
import com.renrevia.app.folk.common.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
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
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EActivity(resName = "activity_resident_discuss_reply_details")
public class ResidentDiscussReplyDetailsActivity extends BaseDetailsActivity {
    @ViewById(resName = "parent")
    RelativeLayout mParent;

    @ViewById(resName = "scrollView")
    ScrollView mScrollView;

    @ViewById(resName = "gv_image")
    GridView mImageGrid;

    @ViewById(resName = "ll_type")
    LinearLayout mTypeLayout;

    @ViewById(resName = "tv_title")
    TextView mTvTitle;

    @ViewById(resName = "tv_tag")
    TextView mTagView;

    @ViewById(resName = "tv_from")
    TextView mTvFrom;

    @ViewById(resName = "tv_from_hint")
    TextView mTvFromHint;

    @ViewById(resName = "option_layout")
    ViewGroup mOptionsGroup;

    @ViewById(resName = "tv_favour")
    TextView mLikeText;

    @ViewById(resName = "ll_like")
    LinearLayout mLikeLayout;

    @ViewById(resName = "ll_comment_option")
    LinearLayout mCommentLayout;

    @ViewById(resName = "iv_comment")
    ImageView mIvComment;

    @ViewById(resName = "et_comment")
    EditText mCommentEditor;

    /**
     * When true, the soft keyboard is shown for the comment editor as soon as the screen opens.
     */
    @Extra
    boolean comment;

    @ViewById(resName = "commentEditLayout")
    LinearLayout mCommentEditorLayout;

    @ViewById(resName = "refreshView")
    PtrClassicFrameLayout mPtrFrame;

    @ViewById(resName = "iv_loading")
    View mLoadingView;

    @ViewById(resName = "lv_discuss")
    ListView mCommentListView;
    @ViewById(resName = "detail_page_lv_comment")
    CommentExpandableListView expandableListView;

    @ViewById(resName = "emptyView_comments_list")
    View emptyView_comments_list;

    @ViewById(resName = "iv_avatar")
    ImageView ivAvatar;

    @ViewById(resName = "tv_content")
    TextView tvContent;

    @ViewById(resName = "tv_discuss")
    TextView tvDiscuss;

    @ViewById(resName = "tv_name")
    TextView tvName;

    @ViewById(resName = "tv_time")
    TextView tvTime;

    @ViewById(resName = "iv_details")
    ImageView iv_details;

    private FavorListCommentAdapter mCommentAdapter;

    @ViewById(resName = "tv_split")
    View tv_split;

    @ViewById(resName = "ll_tab")
    RelativeLayout mTab;

    @ViewById(resName = "ll_favor")
    RelativeLayout ll_favor;

    private Call<MomentResult> mCall;

    private int mLiked = 0;

    private int mClection = 0;

    @Extra
    int editable;

    private ImageAddAdapter mImageAdapter;
    /**
     * Top-level sub-replies, each carrying its own children. This same list object is handed to
     * the expandable adapter when the adapter is created, so it is always changed in place (clear,
     * add, remove) and never replaced. Replacing it would leave the adapter showing a stale list.
     */
    List<MomentReplyBean> mReplyList = new ArrayList<>();
    @ViewById(resName = "recycler_like")
    RecyclerView recycler_like;

    Handler handler = new Handler();
    /**
     * Stays true until the first loadComplete. initData binds the image grid only while it is
     * true.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Id of the tapped top-level sub-reply. It is the target of a send when requesType is 1.
     */
    private long mCurrentCommentId;
    /**
     * Id of the tapped child sub-reply. It is the target of a send when requesType is 2.
     */
    private long mCurrentReceivedCommentId;
    /**
     * Row positions of the last tap into mReplyList, with -1 meaning none. showDiscussEditor and
     * the rejection branch of childRevert index the list with them, so they must still be valid
     * for the current requesType.
     */
    private volatile int mCurrentSelectGroupPosition = -1;
    private volatile int mCurrentSelectChildPosition = -1;
    /**
     * Written by onItemComment and by the comment button, read by the send action and again when
     * the reply response arrives, and set back to 0 by closeDiscussEditor.
     */
    private volatile int requesType = 0;///0:发布回复 1:回复回复，2：二级子回复
    private volatile int listviewType = 0;///0:回复列表详情，1：赞列表详情
    private FavorAvatorAdapter favorAvatorAdapter;
    /**
     * Backs favorAvatorAdapter, which is given this same list. loadFavorList clears and refills it
     * instead of replacing it.
     */
    private List<Favour> favourRows = new ArrayList<>();
    /**
     * Next offset to request for sub-replies, taken from the server response. When the server
     * returns 0, mHasMoreCommentList turns false and load-more just ends the refresh.
     */
    private int mOffsetCommentList = 0;
    private int mOffsetFavorList = 0;
    private boolean mHasMoreCommentList = true;
    private boolean mHasMoreFavorList = true;
    private ResidentDiscussReplyExpandAdapter adapter;

    /**
     * The reply being shown. It is required: onInit and most methods dereference it without a null
     * check.
     */
    @Extra
    MomentReplyBean mMomentBean;
    @Extra
    long id_2;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @AfterViews
    void onInit() {
        initRefresh();
        initCommentEditor();
        // The options icon, which leads to delete, is shown only when the logged-in user id equals
        // the reply's poster id.
        if (mMomentBean.postUserId == myPrefs.id().get()) {
            iv_details.setVisibility(View.VISIBLE);
        } else {
            iv_details.setVisibility(View.GONE);
        }
        startDrawableAnim(mLoadingView);
        mIvComment.setVisibility(View.GONE);
        mTvFrom.setVisibility(View.VISIBLE);
        if (comment) {
            showSoftInputFromWindow(this, mCommentEditor);
        }
        mTvTitle.setText(getResources().getString(R.string.details));
        // The caller receives 101 when this screen closes normally. onRemoveCallback replaces it
        // with RESULT_OK and a deleted flag when the reply itself is removed.
        setResult(101);///设置回复详情页返回值
        // fetch only checks whether the reply is still available. initData then fills the header
        // from the extra and starts the sub-reply and liker requests, so all three requests are in
        // flight together.
        fetch();
        initData();
    }


    protected void onDestroy() {
        if (mCall != null) {
            mCall.cancel();
        }
        // Pending handler work is dropped and the reference nulled so that nothing posted to it
        // runs on a destroyed activity.
        hideSoftKeyboard();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void initCommentEditor() {
        mCommentEditor.addTextChangedListener(new TextWatcher() {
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
        mCommentEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL is accepted as well as SEND, so an Enter key press also submits; the
                // key's release comes here too and is only consumed.
                if (EditorInfo.IME_NULL == actionId && event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (EditorInfo.IME_ACTION_SEND == actionId || EditorInfo.IME_NULL == actionId) {
                    if (isEmptyText(mCommentEditor)) {
                        MyToastUtils.showToast(R.string.please_enter_comment_content);
                    } else {
                        // Chooses the server id to reply to. Type 0 targets the shown reply, type
                        // 1 the tapped top-level sub-reply, and type 2 the tapped child. If a type
                        // 1 or 2 id is still 0, childRevert returns without sending.
                        if (requesType == 0) {///发布回复
                            childRevert(mMomentBean.id);
                        } else if (requesType == 1) {///回复回复
                            childRevert(mCurrentCommentId);
                        } else if (requesType == 2) {///二级回复
                            childRevert(mCurrentReceivedCommentId);
                        }
                        // Clearing is safe right after childRevert, because childRevert copies the
                        // editor text into the request before it enqueues the call.
                        mCommentEditor.setText("");
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 分别显示赞，评论内容
     */
    private void showReplyViews(List<MomentReplyBean> replyList) {
        if (replyList != null && replyList.size() > 0) {
            emptyView_comments_list.setVisibility(View.GONE);///新增评论为空显示
            //如果有点赞，显示分隔线
            if (favourRows != null && favourRows.size() > 0) {
                tv_split.setVisibility(View.VISIBLE);
            } else {
                tv_split.setVisibility(View.GONE);
            }

            for (MomentReplyBean replyBean : replyList) {
                replyBean.setCanDelete(myPrefs.id().get() == replyBean.getPostUserId());
                for (MomentReplyBean childReplyBean : replyBean.children) {
                    childReplyBean.setCanDelete(myPrefs.id().get() == childReplyBean.getPostUserId());
                }
            }
        } else {
            tv_split.setVisibility(View.GONE);
            emptyView_comments_list.setVisibility(View.VISIBLE);///新增评论为空显示
        }
        String s;
        // Same rule as setReplyNum: a positive count is shown as its number, and 0 or less shows
        // the plain comment label.
        if (mMomentBean.childTotal > 0) {
            s = String.valueOf(mMomentBean.childTotal);
        } else {
            s = getResources().getString(R.string.comment);
        }
        tvDiscuss.setText(s);

        // Creates the adapter on the first call. Later calls only notify it and expand the groups
        // again.
        initExpandableListView();
    }

    /**
     * 赞列表数据显示
     */
    private void setFavorListData() {
        favorAvatorAdapter.notifyDataSetChanged();
        //有赞显示
        if (favourRows != null && favourRows.size() > 0) {
            // Mirrors the check in showReplyViews, so the divider is visible only when both the
            // like strip and the reply list have rows, whichever response arrives last.
            if (mReplyList != null && mReplyList.size() > 0) {
                tv_split.setVisibility(View.VISIBLE);
            } else {
                tv_split.setVisibility(View.GONE);
            }
            ll_favor.setVisibility(View.VISIBLE);
        } else {
            tv_split.setVisibility(View.GONE);
            ll_favor.setVisibility(View.GONE);
        }
    }

    /**
     * 删除评论
     */
    private void deleteChildComment(final int groupPosition, final int childPosition, long itemRevertId) {
        QuestionDelReplyParam param = new QuestionDelReplyParam(myPrefs.sessionId().get());
        param.setQuestionReplyId(itemRevertId);
        Call<StatusResult> call = userBiz.questionDeleteReply(param);
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {

                upDateReplyList(groupPosition, childPosition);
                showReplyViews(mReplyList);
                // Other screens listening on this tag refresh their comment counts.
                EventBus.getDefault().post("", "discuss_data_change_event");//刷新外部评论数
            }

            @Override
            public void onFailureRequest(Call<StatusResult> call, Throwable t) {
            }

            @Override
            public void afterRequest() {
            }
        });

    }

    /**
     * 删除回复显示的内容
     */
    private void upDateReplyList(int groupPosition, int childPosition) {
        if (groupPosition >= 0) {
            if (childPosition >= 0) {
                mReplyList.get(groupPosition).children.remove(childPosition);
                // A removed child lowers both its group's count and the overall count by one.
                mReplyList.get(groupPosition).childTotal--;
                mMomentBean.childTotal--;
            } else {
                long replyCountChild = mReplyList.get(groupPosition).childTotal;
                long mReplyCountTemp = mMomentBean.childTotal;
                // Removing a group takes away the group and all of its children. For example, an
                // overall count of 10 with a group holding 3 children gives 10 - 3 - 1 = 6.
                mReplyCountTemp = mReplyCountTemp - replyCountChild - 1;
                mMomentBean.childTotal = (int) mReplyCountTemp;
                mReplyList.remove(groupPosition);
            }
        }
    }

    /**
     * 请求数据
     */
    private void fetch() {
        /// 加载详细
        SessionAndIdParam param = new SessionAndIdParam(mMomentBean.id, myPrefs.sessionId().get());
        Call<QaReplyDetailResult> call = userBiz.qa_reply_detail(param);
        call.enqueue(new MyCallback<QaReplyDetailResult>(this, call) {
            @Override
            public void onSuccessRequest(QaReplyDetailResult result) {

                // Status 1100 means the reply can no longer be shown. The server message is
                // displayed, listeners of discuss_create_event are told to refresh, and the screen
                // closes.
                if (result.getStatus() == 1100) {
                    MyToastUtils.showToast(result.getMsg());
                    EventBus.getDefault().post("", "discuss_create_event");
                    finish();
                }
            }


            @Override
            public void onFailureRequest(Call<QaReplyDetailResult> call, Throwable t) {
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }
        });
    }

    /**
     * Loads one page of sub-replies under this reply, with onlyChildNode set to 1. The offset
     * parameter is the one requested, while the server's returned offset becomes the next one to
     * request.
     */
    private void loadReplyList(final int offset) {

        ResidentDiscussSubReplyListRequestBean param = new ResidentDiscussSubReplyListRequestBean(myPrefs.sessionId().get(), offset);
        param.id = mMomentBean.id;
        param.onlyChildNode = 1L;
        Call<ResidentDiscussReplyListResult> call = userBiz.residentDiscuss_subReply_list(param);
        call.enqueue(new MyCallback<ResidentDiscussReplyListResult>(this, call) {
            @Override
            public void onSuccessRequest(ResidentDiscussReplyListResult result) {
                List<MomentReplyBean> replyList = null;
                if (result.getData() != null) {
                    // This local offset is scoped to the if block and shadows the parameter only
                    // inside it.
                    int offset = result.getData().offset;
                    if (offset == 0) {
                        mHasMoreCommentList = false;
                    }
                    mOffsetCommentList = offset;
                    replyList = result.getData().list;
                }

                if (replyList != null && replyList.size() > 0) {
                    // Here offset is the requested offset again. A request for the first page
                    // replaces the list, and later pages append to it. If the first page comes
                    // back empty, the old rows stay.
                    if (offset == 0) {
                        mReplyList.clear();
                    }
                    mReplyList.addAll(replyList);///添加评论
                }
                // The view is refreshed and loading ended on every successful response, including
                // empty ones, so the spinner and pull header always close.
                showReplyViews(mReplyList);
                loadComplete();
            }


            @Override
            public void onFailureRequest(Call<ResidentDiscussReplyListResult> call, Throwable t) {
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }
        });
    }

    /**
     * 点赞列表
     */
    private void loadFavorList(final int offset) {
        SessionIdOffsetParam param = new SessionIdOffsetParam(offset, myPrefs.sessionId().get());
        param.id = mMomentBean.id;
        Call<FavorListResult> call = userBiz.residentDiscuss_like_list(param);
        call.enqueue(new MyCallback<FavorListResult>(this, call) {
            @Override
            public void onSuccessRequest(FavorListResult result) {
                List<Favour> favourList = null;
                if (result.getData() != null) {
                    int offset = result.getData().getOffset();
                    if (offset == 0) {
                        // A returned offset of 0 marks the likers as fully loaded. Load-more never
                        // pages likers, because it only acts while listviewType is 0.
                        mHasMoreFavorList = false;
                    }
                    mOffsetFavorList = offset;
                    favourList = result.getData().getList();
                    favourRows.clear();
                    favourRows.addAll(favourList);
                    setFavorNum(result.getData().total);
                }
                /**
                 * 动态数据 赞VIEW显示效果
                 */
                setFavorListData();
                loadComplete();
            }


            @Override
            public void onFailureRequest(Call<FavorListResult> call, Throwable t) {
                loadComplete();
            }

            @Override
            public void afterRequest() {
            }
        });
    }

    /**
     * Reopens liker paging and reloads the first page. It is used after a like toggle so the
     * avatars and count match the server.
     */
    private void refreshFavorData() {
        mHasMoreFavorList = true;
        loadFavorList(0);
    }

    /**
     * 加载后续的回复评论
     */
    private void initData() {
        String name = mMomentBean.postUserName;
        tvName.setText(name);
        tvTime.setText(DateUtils.getFormatTime(mMomentBean.createdAt));
        Glide.with(this).load(mMomentBean.postUserIcon)
                .transform(new GlideCircleTransform(this)).into(ivAvatar); // 加载头像
        tvContent.setText(mMomentBean.content);
        setFavorNum(mMomentBean.likeTotal);
        setReplyNum(mMomentBean.childTotal);
        // This second load into ivAvatar supersedes the one above, because Glide cancels an
        // earlier request on the same target view. An empty icon URL shows the default circle
        // avatar, and a failing URL falls back to it too.
        if (TextUtils.isEmpty(mMomentBean.postUserIcon)) {
            Glide.with(this).load(R.drawable.ic_avatar_circle)
                    .bitmapTransform(new GlideCircleTransform(this)).into(ivAvatar); // 加载头像
        } else {
            Glide.with(this).load(mMomentBean.postUserIcon).error(R.drawable.ic_avatar_circle)
                    .placeholder(R.drawable.ic_avatar_circle)
                    .bitmapTransform(new GlideCircleTransform(this)).into(ivAvatar); // 加载头像
        }
        List<Attachment> attachments = null;
        if (mMomentBean.attachment != null) {
            attachments = mMomentBean.attachment.images;
        }
        if (mIsFirstLoad) {
            bindImageData(attachments);
        }
        // The adapter must be created before loadFavorList below, because that request's success
        // handler calls notifyDataSetChanged on it.
        favorAvatorAdapter = new FavorAvatorAdapter(favourRows);
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_like.setLayoutManager(layoutManager);
        recycler_like.setAdapter(favorAvatorAdapter);

        favorAvatorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping any avatar opens the full liker list rather than that liker's profile.
                showFavourList();
            }
        });


        loadReplyList(0);
        loadFavorList(0);
    }


    /**
     * Shows the like count, or the like label when the count is 0 or less. It also syncs the like
     * button's selected state with likeGiven, so it runs after both the header bind and each liker
     * response.
     */
    private void setFavorNum(int favor) {
        String favourDesc;
        if (favor > 0) {
            favourDesc = String.valueOf(favor);
        } else {
            favourDesc = getResources().getString(R.string.like_1);
        }
        ///点赞数量
        mLikeText.setText(favourDesc);
        mLikeLayout.setSelected(mMomentBean.likeGiven == 1);///点赞
    }

    private void setReplyNum(long replyCount) {
        String s;
        if (replyCount > 0) {
            s = String.valueOf(replyCount);//评论数
        } else {
            s = getResources().getString(R.string.comment);
        }
        tvDiscuss.setText(s);
    }

    /**
     * Sizes the grid by image count: 1 image uses 1 column, 2 or 4 use 2, and any other count,
     * such as 3 or 5, uses 3. A null or empty list hides the grid.
     */
    private void bindImageData(final List<Attachment> attachments) {
        if (attachments != null && attachments.size() > 0) {
            mImageGrid.setVisibility(View.VISIBLE);
            if (attachments.size() == 1) {
                mImageGrid.setNumColumns(1);
            } else if (attachments.size() == 2 || attachments.size() == 4) {
                mImageGrid.setNumColumns(2);
            } else {
                mImageGrid.setNumColumns(3);
            }
        } else {
            mImageGrid.setVisibility(View.GONE);
        }
        // An adapter already on the grid is refreshed in place, and only the first call creates
        // one, with editing turned off.
        mImageAdapter = (ImageAddAdapter) mImageGrid.getAdapter();
        if (mImageAdapter == null) {
            mImageAdapter = new ImageAddAdapter(this, attachments);
            mImageAdapter.setEdit(false);
            mImageGrid.setAdapter(mImageAdapter);
        } else {
            mImageAdapter.refresh(attachments);
        }
        mImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped grid position is passed on as the index of the image to open first.
                browseImages(position, (ArrayList<Attachment>) attachments);
            }
        });
    }


    /**
     * 弹出评论输入框
     */
    private void showDiscussEditor() {
        if (requesType == 1) {///回复回复
            mCommentEditor.setHint("回复 " + mReplyList.get(mCurrentSelectGroupPosition).postUserName + " :");
        } else if (requesType == 2) {///二级回复
            mCommentEditor.setHint("回复 " + mReplyList.get(mCurrentSelectGroupPosition).children.get(mCurrentSelectChildPosition).postUserName + " :");
        } else {///发布回复
            mCommentEditor.setHint("请输入评论");
        }
        mCommentEditorLayout.setVisibility(View.VISIBLE);
        mCommentEditor.setFocusable(true);
        mCommentEditor.setFocusableInTouchMode(true);
        mCommentEditor.requestFocus();
        mCommentEditor.findFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCommentEditor, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭评论输入框
     */
    private void closeDiscussEditor() {
        mCommentEditor.setText("");
        mCommentEditor.setHint("请输入评论");
        requesType = 0;
        hideSoftKeyBoard(mCommentEditor);
        mCommentEditorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called after every list response and on request failure. It ends the pull-to-refresh header,
     * stops the loading animation and marks the first load as done.
     */
    private void loadComplete() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        closeLoading();
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
        }
    }

    /**
     * Every listed view comes here. Ids without a matching branch below are consumed with no
     * action.
     */
    @Click(resName = {"iv_avatar", "iv_details", "ll_comment_option", "ll_like", "btn_send",
            "iv_comment", "tv_comment_count", "tv_favour_tab", "ll_favor", "recycler_like",})
    void onClickView(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_avatar) {
            if (mMomentBean != null) {
                hideInputMethod();
                UiUtils.jumpToContactDetail(ResidentDiscussReplyDetailsActivity.this, mMomentBean.postUserId, myPrefs.id().get());
            }
        } else if (viewId == R.id.iv_details) {
            toggleOptions();
        } else if (viewId == R.id.ll_comment_option) {///弹出评论宣传框
            // Clearing the selection makes the next send go to the shown reply itself.
            mCurrentSelectGroupPosition = -1;
            requesType = 0;
            showDiscussEditor();
        } else if (viewId == R.id.ll_like) {///点赞
            toggleLike();
        } else if (viewId == R.id.tv_favour_tab || viewId == R.id.ll_favor || viewId == R.id.recycler_like) {//点赞列表
            showFavourList();
            // The editor is reset as well, so a half-chosen reply target does not survive the trip
            // to the liker list.
            closeDiscussEditor();
        }
    }

    /**
     * 显示所有的点赞列表
     */
    private void showFavourList() {
        // Opens the liker list for this reply id, with isReply set to true.
        BaishiLikeListActivity_.intent(this).id(mMomentBean.id).isReply(true).start();
    }


    ///通过子回复回复
    private void childRevert(final long id) {
        if (id == 0) {
            return;
        }
        if (isEmptyText(mCommentEditor)) {
            MyToastUtils.showToast(getResources().getString(R.string.please_enter_comment_content));
            return;
        }
        ResidentDiscussReplyCreateRequestBean param = new ResidentDiscussReplyCreateRequestBean(myPrefs.sessionId().get());
        param.content = mCommentEditor.getText().toString();
        param.id = id;
        Call<MomentSaveReplyResult> replyCall = userBiz.residentDiscuss_subReply_create(param);
        replyCall.enqueue(new MyCallback<MomentSaveReplyResult>(this, replyCall) {
            @Override
            public void onSuccessRequest(MomentSaveReplyResult data) {
                // Status 1100 means the server refused the reply, and the code assumes the target
                // is gone. For type 0 both lists are reloaded. For types 1 and 2 the tapped group
                // or child is removed locally and the server message shown. For example, a type 2
                // reply to group 1, child 0 removes that child and lowers both counts by one.
                if (data.getStatus() == 1100) {//提交过程逻辑异常
                    String errInfo = data.getMsg();
                    switch (requesType) {
                        case 0:
                            loadReplyList(0);///不做数据转换重新刷新列表
                            loadFavorList(0);
                            break;
                        case 1:
                            upDateReplyList(mCurrentSelectGroupPosition, -1);
                            showReplyViews(mReplyList);
                            MyToastUtils.showToast(errInfo);
                            break;
                        case 2:
                            upDateReplyList(mCurrentSelectGroupPosition, mCurrentSelectChildPosition);
                            showReplyViews(mReplyList);
                            MyToastUtils.showToast(errInfo);
                            break;
                        default:
                            break;
                    }

                } else {//提交成功
                    MomentReplyData replyBean = data.getData();
                    // The created sub-reply returned by the server is inserted under its group at
                    // once. For a reply to the main reply the first page is also reloaded, so the
                    // new top-level row appears in server order.
                    addChildNode(replyBean.obj);
                    if (requesType == 0) {
                        loadReplyList(0);///不做数据转换重新刷新列表
                    }
                    EventBus.getDefault().post("", "discuss_data_change_event");//刷新外部评论数
                }

            }

            @Override
            public void onFailureRequest(Call<MomentSaveReplyResult> call, Throwable t) {

            }

            @Override
            public void afterRequest() {
                // Closing the editor here also resets requesType to 0, so the next send targets
                // the main reply unless another row is tapped.
                closeDiscussEditor();
            }
        });
    }

    /**
     * Adds a new sub-reply at the head of the group whose id equals its rootChildId, bumps that
     * group's count and the overall count, and redraws. The new row is always marked deletable,
     * since the current user just wrote it.
     */
    private void addChildNode(MomentReplyBean replyBean) {
        replyBean.setCanDelete(true);
        int num = 0;
        for (MomentReplyBean groupReplyBean : mReplyList) {
            ++num;
            if (groupReplyBean.getId() == replyBean.rootChildId) {
                groupReplyBean.children.add(0, replyBean);
                groupReplyBean.childTotal++;
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // num ends equal to the list size either when the match is the last group or when no group
        // matched. For example, with 3 groups both a match in group 3 and no match give num 3, and
        // the view scrolls down 300 pixels.
        if (num == mReplyList.size()) {
            mScrollView.smoothScrollBy(0, 300);
        }
        // The overall count is raised even when no group matched. adapter is still null while no
        // reply list has loaded (initExpandableListView makes it on the first showReplyViews).
        mMomentBean.childTotal++;
        setReplyNum(mMomentBean.childTotal);
    }

    private class createMomentCallback implements Callback {
        @Override
        public void onCallback() {
            createMoment();
        }
    }

    private void createMoment() {
        ///去发布动态
        MomentCreateActivity_.intent(this).start();
    }

    /**
     * Only a logged-in poster gets the delete option. Picking Delete shows a confirmation dialog,
     * and confirming deletes this whole reply.
     */
    private void toggleOptions() {
        int strId = 0;
        if (mMomentBean != null) {
            long loginUserId = myPrefs.id().get();
            long publisherUserId = mMomentBean.postUserId;
            boolean canDelete = loginUserId == publisherUserId;
            boolean blockable = false;
            if (blockable) {
                strId = R.string.block_hint;
            }
            final int hintId = strId;
            showRuralOptionDialog(canDelete, new OptionCallback() {
                @Override
                public void onCallback(int position, MomentOption option) {
                    if (option.getOptionType() == MomentOption.OptionType.Delete) {
                        showDeleteDialog(mMomentBean, hintId, new OnDataCallback<MomentReplyBean>() {
                            @Override
                            public void onDelete(MomentReplyBean data) {
                                doDeleteMoment();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The like endpoint acts as a toggle. The local state is flipped from likeGiven only after the
     * server succeeds, and the toast text depends on the state before the flip. The liker list is
     * then reloaded, and its response also sets the count.
     */
    private void toggleLike() {
        if (null != mMomentBean) {
            final ReplyParam param = new ReplyParam(myPrefs.sessionId().get());
            param.setReplyId(mMomentBean.id);
            final Call<EmptyResult> call = userBiz.questionReplyLike(param);
            call.enqueue(new MyCallback<EmptyResult>(this, call) {
                @Override
                public void onSuccessRequest(EmptyResult result) {
                    if (mMomentBean.likeGiven == 0) {//点赞操作
                        MyToastUtils.showToast("点赞成功", Toast.LENGTH_SHORT);
                        mMomentBean.likeGiven = 1;
                    } else {
                        MyToastUtils.showToast("取消点赞", Toast.LENGTH_SHORT);
                        mMomentBean.likeGiven = 0;
                    }
                    mLikeLayout.setSelected(mMomentBean.likeGiven == 1);///点赞
                    refreshFavorData();
                    EventBus.getDefault().post("", "discuss_data_change_event");//刷新外部赞数
                }

                @Override
                public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
                }

                @Override
                public void afterRequest() {

                }
            });
        }
    }

    private void doDeleteMoment() {
        deleteMoment();
    }

    /**
     * Deletes the shown reply itself through the same endpoint used for sub-replies. On success it
     * posts -1 on update_reply_total and refreshes listeners of discuss_create_event, then closes
     * with a result.
     */
    private void deleteMoment() {
        QuestionDelReplyParam param = new QuestionDelReplyParam(myPrefs.sessionId().get());
        param.setQuestionReplyId(mMomentBean.id);

        Call<StatusResult> call = userBiz.questionDeleteReply(param);
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                MyToastUtils.showToast("删除成功");
                EventBus.getDefault().post(new Integer(-1), "update_reply_total");
                EventBus.getDefault().post("", "discuss_create_event");//用来刷新宣传条式样数字
                onRemoveCallback();
            }


            @Override
            public void onFailureRequest(Call<StatusResult> call, Throwable t) {
                MyToastUtils.showToast("删除失败");
            }

            @Override
            public void afterRequest() {

            }

        });

    }

    /**
     * Hands the deleted reply back to the caller under OBJECT, with object_deleted set to true,
     * replacing the 101 result set in onInit.
     */
    private void onRemoveCallback() {
        Intent intent = new Intent();
        intent.putExtra("OBJECT", mMomentBean);
        intent.putExtra("object_deleted", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void back() {
        // The editor bar is hidden before finishing, and the screen closes in either case.
        if (mCommentEditorLayout.getVisibility() == View.VISIBLE) {
            mCommentEditorLayout.setVisibility(View.GONE);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The toolbar home button closes the screen. Any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    private interface Callback {
        void onCallback();
    }


    /**
     * 初始化评论列表
     */
    private void initExpandableListView() {

        expandableListView.setGroupIndicator(null); // 去掉默认带的箭头
        // 设置默认展开二级列表
        if (null == expandableListView.getAdapter()) {
            adapter = new ResidentDiscussReplyExpandAdapter(ResidentDiscussReplyDetailsActivity.this, mReplyList, mMomentBean.id);
            expandableListView.setAdapter(adapter);
            initListenner(mReplyList);
        } else {
            adapter.notifyDataSetChanged();
            for (int i = 0; i < mReplyList.size(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * 监听
     */
    private void initListenner(final List<MomentReplyBean> commentList) {
        adapter.setOnCommentActionListener(new ResidentDiscussReplyExpandAdapter.OnCommentActionListener() {
            @Override
            public void onDelete(final int groupPosition, final int childPosition, final long id) {
                final DialogManager dialog = new DialogManager(ResidentDiscussReplyDetailsActivity.this);
                dialog.setContent(R.string.delete_hint);
                dialog.show();
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteChildComment(groupPosition, childPosition, id);
                    }
                });
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onDelete(final int groupPosition, final long id) {
                final DialogManager dialog = new DialogManager(ResidentDiscussReplyDetailsActivity.this);
                dialog.setTitle(R.string.delete_hint);
                dialog.setContent("");
                dialog.show();
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A group delete passes -1 as the child position, so upDateReplyList
                        // removes the group along with its children.
                        deleteChildComment(groupPosition, -1, id);
                    }
                });
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onComment(int groupPosition, int childPosition, long commentId, String postusername) {
                onItemComment(groupPosition, childPosition);
            }

            @Override
            public void onComment(int groupPosition, long commentId, String postusername) {
                onItemComment(groupPosition, -1);
            }
        });
        for (int i = 0; i < commentList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        /**
         * 设置一级子列表监听，禁用子列表点击关闭
         */
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                parent.isGroupExpanded(groupPosition);
                Log.e(">>>", "onGroupClick: 当前的评论id>>>" + commentList.get(groupPosition).getId());

                /**
                 * 回复父类
                 */
                onItemComment(groupPosition, -1);
                // Returning true consumes the click so the group never collapses. Tapping a group
                // header starts a reply to that group instead.
                return true;
            }
        });

        /**
         * 设置二级列表点击监听
         */
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                onItemComment(groupPosition, childPosition);
                // Returning false leaves the child click to the default handling after the reply
                // target has been chosen.
                return false;
            }

        });

        /**
         * 设置二级列表展开监听
         */
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The scroll checks use mScrollView instead of the content view passed in, because
                // the page scrolls inside that view.
                return super.checkCanDoLoadMore(frame, mScrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more pages only the sub-reply list, from the offset the last response
                // returned. Once no more pages remain, it only ends the refresh.
                if (listviewType == 0) {
                    if (mHasMoreCommentList) {
                        loadReplyList(mOffsetCommentList);
                    } else {
                        loadComplete();
                    }
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down restarts paging for both lists and reloads the first page of each.
                mHasMoreCommentList = true;
                mHasMoreFavorList = true;
                mOffsetCommentList = 0;
                mOffsetFavorList = 0;
                loadFavorList(0);
                loadReplyList(0);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 评论功能
     */
    private void onItemComment(int groupPosition, int chidlPosition) {

        mCurrentSelectGroupPosition = groupPosition;
        mCurrentSelectChildPosition = chidlPosition;

        if (mCurrentSelectGroupPosition == -1) {///回复父评论
            requesType = 0;
            mCurrentReceivedCommentId = 0;
            mCurrentCommentId = 0;
        } else if (mCurrentSelectChildPosition == -1) {///回复一级子
            requesType = 1;
            mCurrentCommentId = mReplyList.get(mCurrentSelectGroupPosition).getId();
        } else {///回复二级子评论
            requesType = 2;
            mCurrentCommentId = mReplyList.get(mCurrentSelectGroupPosition).getId();
            mCurrentReceivedCommentId = mReplyList.get(mCurrentSelectGroupPosition).children.get(mCurrentSelectChildPosition).id;
        }
        showDiscussEditor();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 returns the position of a row deleted on another screen. If no position
        // comes back, the -1 default makes the update do nothing.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    data.getSerializableExtra("object_data");
                    int intPosition = data.getIntExtra("k_object_position", -1);
                    boolean isDelete = data.getBooleanExtra("object_deleted", false);
                    if (isDelete) {
                        upDateReplyList(intPosition, -1);
                        showReplyViews(mReplyList);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 二级子评论回复通知更新回复列表
     */
    @Subscriber(tag = "discuss_child_change_event")
    private void discuss_child_change_event(MomentReplyBean bean) {
        int cha = 0;
        for (MomentReplyBean groupReplyBean : mReplyList) {
            // If several groups share the id, the last match sets the difference.
            if (groupReplyBean.id == bean.id) {
                cha = groupReplyBean.childTotal - bean.childTotal;
            }
        }
        mMomentBean.childTotal -= cha;
        setReplyNum(mMomentBean.childTotal);
        loadReplyList(0);
    }
}
