/*
 * Shows the detail screen for one group question: `loadData` fetches it by `questionId`, and
 * `setData` fills the header, attachments, answer list and trace list from that single response.
 * Two tabs share one scroll area, with `mCurrentIndex` 0 for answers and 1 for traces. Pull-up
 * paging appends pages using `mCommentOffset` or `mTraceOffset`, where an offset of 0 means
 * nothing more to load. A bottom editor posts either a new answer or a nested reply;
 * `onItemComment` picks the target by setting `requesType` and the selected group and child
 * positions. Deleting, liking, adopting and rating call the server, then either patch `mReplyList`
 * in place or reload everything through `loadData`.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.AudioAdapter;
import com.renrevia.app.folk.common.adapter.CommentExpandAdapterQuestion;
import com.renrevia.app.folk.common.adapter.ImageAddAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.TraceRecyclerAdapter;
import com.renrevia.app.folk.common.baishi.utils.QaPopMenuUtils;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.eventBus.DataBean005;
import com.renrevia.app.folk.common.bean.group.question.QuestionBeanDetail;
import com.renrevia.app.folk.common.bean.group.question.QuestionReplyBean;
import com.renrevia.app.folk.common.bean.group.question.QuestionReplyListData;
import com.renrevia.app.folk.common.bean.group.question.TraceListData;
import com.renrevia.app.folk.common.bean.moment.AttachmentData;
import com.renrevia.app.folk.common.bean.moment.MomentOption;
import com.renrevia.app.folk.common.common.ImageStyleType;
import com.renrevia.app.folk.common.common.OnDataCallback;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.ChooseReplyAsAnswerParam;
import com.renrevia.app.folk.common.net.param.CommentsParam;
import com.renrevia.app.folk.common.net.param.QuestionChildReplyParam;
import com.renrevia.app.folk.common.net.param.QuestionListParam;
import com.renrevia.app.folk.common.net.param.QuestionParam;
import com.renrevia.app.folk.common.net.param.TraceCommentParam;
import com.renrevia.app.folk.common.net.param.TraceListParam;
import com.renrevia.app.folk.common.net.param.group.question.QuestionReplyParam;
import com.renrevia.app.folk.common.net.param.question.QuestionDelReplyParam;
import com.renrevia.app.folk.common.net.param.question.ReplyParam;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.StatusResult;
import com.renrevia.app.folk.common.net.result.group.QuestionReplyListResult;
import com.renrevia.app.folk.common.net.result.group.QuestionResultDetail;
import com.renrevia.app.folk.common.net.result.group.TraceQuestionListResult;
import com.renrevia.app.folk.common.net.result.group.question.GroupQuestionReplyResult;
import com.renrevia.app.folk.common.net.result.question.QuestionReplyChildResult;
import com.renrevia.app.folk.common.ui.view.CommentExpandableListView;
import com.renrevia.app.folk.common.utils.ActivityCollector;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.DialogManager;
import com.renrevia.app.folk.common.utils.EditTextManager;
import com.renrevia.app.folk.common.utils.GlideRoundTransformCenterCrop;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.UiUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.workstation.utils.IntentJumpUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EActivity(resName = "activity_question_details")
public class GroupQuestionDetailsActivity extends BaseDetailsActivity implements View.OnTouchListener {
    private static final String TAG = GroupQuestionDetailsActivity.class.getSimpleName();
    /**
     * Passed to `CommonUtil.getText` with each displayed user name: the asker, the satisfaction
     * commenter and the publish-range label.
     */
    private static final int MAX_NAME_LEN = 5;//用户名称最大长度
    /**
     * Created once in `initExpandableListView` over `mReplyList`. The delete, like, adopt and
     * child-reply callbacks call `notifyDataSetChanged` on it, so they depend on `showReplyViews`
     * having run at least once.
     */
    private       CommentExpandAdapterQuestion adapter;
    @ViewById(resName = "rl_turn_over")
    RelativeLayout                    rl_turn_over;
    @ViewById(resName = "comment_with_turn_over")
    RelativeLayout                    comment_with_turn_over;
    @ViewById(resName = "emptyView_comments_list")
    View                              emptyView_comments_list;
    @ViewById(resName = "detail_page_lv_comment_question")
    CommentExpandableListView         expandableListView;
    //评价楼长满意回复
    @ViewById(resName = "ll_stars_container")

    LinearLayout                      ll_stars_container;
    @ViewById(resName = "iv_avatar")
    ImageView                         mIvAvatar;
    @ViewById(resName = "tv_name")
    TextView                          tvName;
    @ViewById(resName = "tv_time")
    TextView                          tvTime;
    @ViewById(resName = "tv_content")
    TextView                          tvContent;
    @ViewById(resName = "gv_images")
    GridView                          mImageGrid;
    @ViewById(resName = "gv_voices")
    GridView                          mAudioGrid;
    @ViewById(resName = "tv_from")
    TextView                          mTvFrom;
    @ViewById(resName = "tv_from_hint")
    TextView                          tv_from_hint;

    @ViewById(resName = "tv_title")
    TextView                          mTvTitle;
    @ViewById(resName = "iv_menu")
    ImageView                         mIvMenu;
    @ViewById(resName = "lv_reply")
    ListView                          mLvReply; //评论列表
    @ViewById(resName = "iv_emergency")
    ImageView                         mIvEmergency;
    @ViewById(resName = "scrollView")
    ScrollView                        mScrollView;
    @ViewById(resName = "reply_container")
    ViewGroup                         mReplyContainer;
    @ViewById(resName = "refreshView")
    PtrClassicFrameLayout             mPtrFrame;
    @ViewById(resName = "commentEditLayout")
    LinearLayout                      mCommentEditorLayout;
    @ViewById(resName = "et_comment")
    EditText                          mCommentEditor;
    @ViewById(resName = "tab_layout")
    LinearLayout                      mTab;
    @ViewById(resName = "root")
    RelativeLayout                    mRootView;

    @ViewById(resName = "tv_satisfaction")
    TextView tv_satisfaction;//满意度
    @ViewById(resName = "tv_satisfaction_content")
    TextView                               tv_satisfaction_content;//满意度内容
    @ViewById(resName = "tv_satisfaction_time")
    TextView                               tv_satisfaction_time;//评论时间
    @ViewById(resName = "iv_stars_comment")
    ImageView                              iv_stars_comment;//评价楼长的图标
    @Extra
    long                                   groupId;
    @ViewById(resName = "rv_trace")
    RecyclerView                           rv_trace;//跟踪的RecycleView
    private TraceRecyclerAdapter           traceRecyclerAdapter;//跟踪的RecycleView的Adapter
    @Extra
    long                                   groupUserId;
    @Extra
    long                                   questionId;
    /**
     * This list is handed to the answer adapter and is changed in place (`clear`, `addAll`,
     * `remove`, `set`) rather than replaced, so the adapter keeps seeing the current data.
     */
    List<QuestionBeanDetail.ReplyBean>     mReplyList  = new ArrayList<>();//评论列表
    /**
     * This list is shared the same way with `TraceRecyclerAdapter` once that adapter exists, so it
     * is also only mutated in place.
     */
    List<QuestionBeanDetail.TracesBean>    mTraceList  = new ArrayList<>();//事件跟踪列表
    @ViewById(resName = "tv_send")
    TextView                               tv_send;
    @ViewById(resName = "tab1")
    RelativeLayout                         tab1;//CommentList外面的父局
    @ViewById(resName = "tab2")
    RelativeLayout                         tab2;//事件跟踪外面的父局
    @ViewById(resName = "iv_satic_comment_avatar")

    ImageView                              iv_satic_comment_avatar;
    @ViewById(resName = "tv_reply")
    TextView                               tv_reply;
    @ViewById(resName = "tv_tab_title1")
    TextView                               tv_tab_title1;
    @ViewById(resName = "tv_tab_title2")
    TextView                               tv_tab_title2;
    @ViewById(resName = "scrollview2")
    ScrollView                             scrollview2;
    @ViewById(resName = "tv_satis_comment_name")
    TextView                               tv_satis_comment_name;
    /**
     * When true, the menu icon stays hidden even on the user's own question.
     */
    @Extra
    boolean inviteMeAnswer = false;
    /**
     * Length limit for the text in the rating dialog, wired to its counter through
     * `UiUtils.setTextChangedListenner`.
     */
    public static final int MAX_COMMENT_TEXT_LENGTHS = 300;
    /**
     * 0 means the answers tab and 1 the trace tab. It decides which list pull-up loads, whether an
     * empty trace list shows the empty view, and which tab `initExpandableListView` re-applies.
     */
    private int mCurrentIndex    = 0;//当前的item的下标
    /**
     * Next page start as returned by the server. Both offsets are first set from the detail
     * response in `setData` and then updated by each page response; 0 ends paging.
     */
    private int mCommentOffset   = 0;
    private int mTraceOffset     = 0;
    /**
     * Character cap applied by `initCommentEditor` through `setMaxEms` and `EditTextManager`.
     */
    private int mMaxCommentLength = 1000;
    private List<Attachment> mAudios      = new ArrayList<>();
    /**
     * True until the first `loadComplete`. `setData` runs before that call, so the image grid is
     * filled only from the first detail response and is not refreshed on later reloads.
     */
    private boolean          mIsFirstLoad = true;
    /**
     * -1 means no answer is targeted. Together with the child position it is read back by
     * `showDiscussEditor`, `sendchildReply` and the delayed scroll in `onItemComment`.
     */
    private volatile int    mCurrentSelectGroupPosition = -1;//当前点击的groupPosition
    private volatile int mCurrentSelectChildPosition = -1;//当前点击的childPosition
    /**
     * 0 means a new answer to the question, 1 a reply to an answer (group row), and 2 a reply to a
     * nested reply (child row). It is set only by `onItemComment`.
     */
    private volatile int requesType                  = 0;//默认是评论上传服务器的api
    /**
     * Id of the answer or nested reply being replied to. It is 0 for a new answer, which
     * `sendchildReply` rejects.
     */
    private          long   mCurrentCommentId;
    private          long   mCurrentReceivedUserId;//点击的对象的userId
    /**
     * True when the detail's resolved value is nonzero. It is handed to the adapter each time the
     * list is rebuilt.
     */
    private          boolean resolved     = false;//是否解决
    private          boolean isOwn;                //是否自己的提问
    private          int     replyable    = 0;//0不可以回答1可以回答
    private          int     assigned     = 0;//0是没转交过,1是转交过
    private          int     assignable   = 0;//0不可以转交，1可以转交
    /**
     * These two flags cache visibility decided in `setViews`, so that `showTrackList` and
     * `showCommentsList` can restore the rating views without the detail object.
     */
    private boolean ivStarsContentVisiable       = false;
    private boolean ivStarsIconVisiable          = false;
    private QuestionBeanDetail mQuestionBean;
    /**
     * Stored so `onDestroy` can cancel a pending detail request. The page, adopt and other calls
     * are not stored for cancelling here.
     */
    private Call<QuestionResultDetail>     mCall;
    private Call<QuestionReplyListResult>  mReplyListCall;//评论列表
    private Call<TraceQuestionListResult>  mTraceListCall;//跟踪列表
    private int                            mReplyCount;
    private boolean mCommentHasMore;//评论是否还有更多
    private boolean mTraceHasMore;//跟踪是否还有更多
    private AudioAdapter<Attachment> mAudioAdapter;
    private Call<EmptyResult>        mAdoptReplyCall;

    /**
     * The EventBus registration happens before the first request is queued. `setResult(102)` is
     * the result code the caller receives unless `deleteQuestion` or `onRemoveCallback` later
     * replaces it with `RESULT_OK`.
     */
    @AfterViews
    void onInit() {
        // `onTouch` uses this listener to hide the comment editor when the user taps above it.
        scrollview2.setOnTouchListener(this);
        EventBus.getDefault().register(this);//注册事件
        initView();//初始化view
        initRefresh();//初始化刷新器
        registerAudioService();//初始化音频的service服务
        setResult(102);
        // `initView` has already queued the detail request, but it only enqueues. This spinner is
        // therefore up before the callback's `loadComplete` closes it.
        showLoading("");
    }

    /**
     * `showCommentsList` runs before any data arrives. With `mReplyList` empty it selects tab 1,
     * sets `mCurrentIndex` to 0, shows the empty view and hides the answer list.
     */
    private void initView() {
        mTvTitle.setText(getResources().getString(R.string.details));//设置标题
        mIvEmergency.setVisibility(View.INVISIBLE);//隐藏
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_trace.setLayoutManager(linearLayoutManager);
        showCommentsList();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops any attachment audio that is playing when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlaying();
    }

    /**
     * Cancelling the detail call keeps its callback from touching views after teardown. The steps
     * then end the refresh state and spinner, unbind the audio service and stop trace-adapter
     * playback, all before `super.onDestroy`.
     */
    @Override
    protected void onDestroy() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
        EventBus.getDefault().unregister(this);
        loadComplete();
        unregisterAudioService();
        stopPlaying();
        release();
        super.onDestroy();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * `PtrDefaultHandler2` supports both pull-down refresh and pull-up load-more. Both checks test
     * `mScrollView` instead of the content view the frame passes in, so the gestures follow that
     * scroll view's position.
     */
    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, mScrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more goes to whichever tab is showing. When that tab has no more pages,
                // `loadComplete` only resets the footer. Any other index just completes.
                if (mCurrentIndex == 0) {
                    if (mCommentHasMore) {
                        loadCommentData();//加载评论
                    } else {
                        loadComplete();
                    }
                } else if (mCurrentIndex == 1) {
                    if (mTraceHasMore) {
                        loadTraceData();//加载跟踪
                    } else {
                        loadComplete();
                    }
                } else {
                    loadComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down reloads the whole detail. `setData` then resets both lists to their
                // first page and takes fresh offsets.
                loadData();
            }
        });

    }

    //详情
    private void loadData() {
        QuestionParam param = new QuestionParam(myPrefs.sessionId().get());
        param.setQuestionId(questionId);
        mCall = userBiz.questionFindOne(param);
        mCall.enqueue(new MyCallback<QuestionResultDetail>(this, mCall) {
            @Override
            public void onSuccessRequest(QuestionResultDetail result) {
                // Status 1100 shows the server's message in a dialog whose button closes the
                // screen. Any other status is treated as data.
                if (result.getStatus() == 1100) {
                    showError(mRootView, result.getStatus());
                    String content = result.getMsg();
                    showAlertDialog(content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    QuestionBeanDetail detail = null;
                    if (result.getData() != null) {
                        detail = result.getData().getObject();
                    }
                    if (detail != null) {
                        setData(detail);
                    } else {
                        setError();
                    }
                }
                // Runs for both branches, ending the refresh animation and spinner and clearing
                // `mIsFirstLoad`.
                loadComplete();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<QuestionResultDetail> call, Throwable t) {
                loadComplete();
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * Fetches the answer page that starts at `mCommentOffset` and appends it to `mReplyList`. The
     * offset the server returns becomes the next start. For example, a returned 20 makes the next
     * pull-up ask from 20, while a returned 0 sets `mCommentHasMore` false, so the next pull-up
     * only calls `loadComplete`.
     */
    private void loadCommentData() {
        QuestionListParam param = new QuestionListParam(myPrefs.sessionId().get());
        param.setQuestionId(questionId);
        param.setOffset(mCommentOffset);
        mReplyListCall = userBiz.questionReplyList(param);
        mReplyListCall.enqueue(new MyCallback<QuestionReplyListResult>(this, mCall) {
            @Override
            public void onSuccessRequest(QuestionReplyListResult result) {
                QuestionReplyListData data = null;
                if (result.getData() != null) {
                    data = result.getData();
                    mCommentOffset = data.getOffset();
                    if (mCommentOffset == 0) {
                        mCommentHasMore = false;
                    } else {
                        mCommentHasMore = true;
                    }
                }
                if (data != null) {
                    List<QuestionBeanDetail.ReplyBean> list = data.getList();
                    mReplyList.addAll(list);
                    // Appending goes through `setReplyData` so that the new rows also get their
                    // `canDelete` flags and the groups are re-expanded.
                    setReplyData();
                }
                loadComplete();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<QuestionReplyListResult> call, Throwable t) {
                loadComplete();
                Utils.showErrorToast(t);
            }
        });

    }

    /**
     * Requests the next trace page by entity id (`questionId` cast to int) and category 9. The
     * page is appended to `mTraceList`, and `traceRecyclerAdapter` is notified, which requires
     * that `setTraceRecycleAdapter` already built it from a non-empty list.
     */
    private void loadTraceData() {
        TraceListParam param = new TraceListParam(myPrefs.sessionId().get(), mTraceOffset);
        param.setEntityId((int) questionId);
        param.setEntityCategory(9);
        mTraceListCall = userBiz.traceList(param);
        mTraceListCall.enqueue(new MyCallback<TraceQuestionListResult>(this, mCall) {
            @Override
            public void onSuccessRequest(TraceQuestionListResult result) {
                TraceListData data = null;
                if (result.getData() != null) {
                    data = result.getData();
                    mTraceOffset = data.getOffset();
                    List<QuestionBeanDetail.TracesBean> tracesBeanList = data.getList();
                    mTraceList.addAll(tracesBeanList);

                    traceRecyclerAdapter.notifyDataSetChanged();

                }
                // Unlike the answer page, this flag is recomputed even when the response has no
                // data, from whatever offset was already held.
                if (mTraceOffset == 0) {
                    mTraceHasMore = false;
                } else {
                    mTraceHasMore = true;
                }
                loadComplete();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<TraceQuestionListResult> call, Throwable t) {
                loadComplete();
                Utils.showErrorToast(t);
            }
        });

    }

    private void setError() {
    }

    /**
     * Order matters here. Offsets are set before `checkHasMore`, and `isOwn` and `resolved` are
     * set before `setReplyData`, because `initExpandableListView` hands both to the adapter. The
     * lists are reset to the detail's first page, so any pages appended earlier are dropped on
     * every reload.
     */
    private void setData(QuestionBeanDetail detail) {
        // Passed to `setViews` as null. `setViews` reassigns its own parameter copy, so this local
        // stays null after the call.
        QuestionBeanDetail.CommentsBean commentBean = null;
        assignable = detail.getAssignable();//0不可以转交，1可以转交
        assigned = detail.getAssigned();//是否转交过
        replyable = detail.getReplyable();//0不可以回答1可以回答
        if (replyable == 0) {//0不可以回答
            comment_with_turn_over.setVisibility(View.GONE);
        } else {
            comment_with_turn_over.setVisibility(View.VISIBLE);
        }
        if (assignable == 0) {
            rl_turn_over.setVisibility(View.GONE);
        } else {
            rl_turn_over.setVisibility(View.VISIBLE);
        }
        // These offsets seed paging. For example, a `replyOffset` of 10 means the first pull-up
        // requests answers from 10.
        mCommentOffset = detail.getReplyOffset();
        mTraceOffset = detail.getTracesOffset();
        List<QuestionBeanDetail.CommentsBean> comments = detail.getComments();
        List<QuestionBeanDetail.ReplyBean> replyList = detail.getReply();
        checkHasMore();
        // Server total shown in the answers tab title. `upDateReplyList` lowers it by one per
        // deleted answer until the next reload.
        mReplyCount = detail.getReplyTotal();//设置评论数
        mQuestionBean = detail;
        setViews(detail, commentBean, comments, replyList);
        isOwn = myPrefs.id().get() == detail.getUserId();
        AttachmentData attachment   = detail.getAttachment();
        List<Attachment> images     = null;
        List<Attachment> audios     = null;
        if (attachment != null) {
            images = attachment.getImages();
            audios = attachment.getAudio();
        }
        // Refilled in place because the audio adapter's play listener captured this same list when
        // it was created. Positions clicked later therefore index the current attachments.
        mAudios.clear();
        if (audios != null) {
            mAudios.addAll(audios);//设置音频数据
        }
        if (mIsFirstLoad) {
            setImageData(images);
        }
        setAudioData(mAudios);
        mReplyList.clear();
        mReplyList.addAll(detail.getReply());
        mTraceList.clear();
        mTraceList.addAll(detail.getTraces());
        // Any nonzero resolved value counts as resolved.
        resolved = detail.getResolved() == 0 ? false : true;
        setTraceData();//设置跟踪列表数据
        setReplyData();
    }

    /**
     * Fills the question header and the satisfaction-comment block. It also decides the two
     * rating-related visibility flags that the tab switchers reuse.
     */
    private void setViews(QuestionBeanDetail detail, QuestionBeanDetail.CommentsBean commentBean, List<QuestionBeanDetail.CommentsBean> comments, List<QuestionBeanDetail.ReplyBean> replyList) {

        tvName.setText(CommonUtil.getText(detail.getUsername(), MAX_NAME_LEN, true));//设置名称
        tvTime.setText(DateUtils.getFormatTime(detail.getCreatedAt()));//设置时间
        tvContent.setText(detail.getContent());//设置内容

        int res = R.drawable.ic_avatar;
        if (TextUtils.isEmpty(detail.getIcon())) {
            Glide.with(this).load(res).bitmapTransform(new GlideRoundTransformCenterCrop(this)).into(mIvAvatar);
        } else {
            Glide.with(this).load(detail.getIcon()).placeholder(res).error(res).
                    bitmapTransform(new GlideRoundTransformCenterCrop(this)).into(mIvAvatar);
        }
        // The publish-range label is built from an empty string, not from the detail.
        mTvFrom.setText(CommonUtil.getText("", MAX_NAME_LEN, true));//发布范围
        boolean isMyselfQuestion = detail.getUserId() == myPrefs.id().get() ? true : false;
        // For example, one satisfaction comment and zero answers leaves the block hidden. One
        // comment and two answers shows it.
        ivStarsContentVisiable = comments != null && comments.size() > 0 && (replyList != null && replyList.size() > 0);//评论的状态
        ll_stars_container.setVisibility(ivStarsContentVisiable ? View.VISIBLE : View.GONE);//评论状态
        if (comments != null && comments.size() > 0) {
            // Only the first satisfaction comment is displayed.
            commentBean = comments.get(0);
        }
        if (commentBean != null) {//如果评论不为null
            tv_satisfaction.setText(commentBean.getStars());//满意度
            tv_satisfaction_content.setText(commentBean.getContent());//满意度内容
            tv_satisfaction_content.setVisibility(TextUtils.isEmpty(commentBean.getContent()) ? View.GONE : View.VISIBLE);
            tv_satis_comment_name.setText(CommonUtil.getText(commentBean.getName(), MAX_NAME_LEN, true));
            tv_satisfaction_time.setText(DateUtils.getFormatTime(commentBean.getCreatedAt()));//评论楼长的时间
            if (TextUtils.isEmpty(commentBean.getIcon())) {
                Glide.with(this).load(res).bitmapTransform(new GlideRoundTransformCenterCrop(this)).
                        into(iv_satic_comment_avatar);
            } else {
                Glide.with(this).load(commentBean.getIcon()).placeholder(res).error(res).
                        bitmapTransform(new GlideRoundTransformCenterCrop(this)).into(iv_satic_comment_avatar);
            }


        }
        //加载满意度评论
        ivStarsIconVisiable = isMyselfQuestion && detail.getReply() != null && detail.getReply().size() > 0 && commentBean == null ?
                true : false;
        iv_stars_comment.setVisibility(ivStarsIconVisiable ? View.VISIBLE : View.GONE);
        showEmergencyByData(detail);
        if (isEmptyText(detail.getContent())) {//内容为空则隐藏
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }
        if (inviteMeAnswer) {
            mIvMenu.setVisibility(View.GONE);
        } else {
            if (detail.getUserId() == myPrefs.id().get()) {//自己的提问显示菜单
                mIvMenu.setVisibility(View.VISIBLE);
            } else {

                mIvMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An offset of 0 means the first page already held everything, so the matching pull-up does
     * nothing but complete.
     */
    private void checkHasMore() {
        if (mCommentOffset == 0) {
            mCommentHasMore = false;
        } else {
            mCommentHasMore = true;
        }
        if (mTraceOffset == 0) {
            mTraceHasMore = false;
        } else {
            mTraceHasMore = true;
        }
    }


    private void setTraceData() {
        setTraceRecycleAdapter();
    }

    //设置跟踪列表的Adapter
    private void setTraceRecycleAdapter() {

        if (mTraceList == null || mTraceList.size() <= 0) {
            rv_trace.setVisibility(View.GONE);
            if (mCurrentIndex == 1) {
                showEmptyView();
            }
        } else {
            hideEmptyView();
            traceRecyclerAdapter = (TraceRecyclerAdapter) rv_trace.getAdapter();
            if (traceRecyclerAdapter == null) {
                traceRecyclerAdapter = new TraceRecyclerAdapter(this, mTraceList);
                rv_trace.setAdapter(traceRecyclerAdapter);
            } else {
                traceRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    //设置紧急状态
    private void showEmergencyByData(QuestionBeanDetail detail) {
        // Any priority above 0 shows the emergency mark. A null detail hides it.
        if (detail != null && detail.getPriority() > 0) {
            mIvEmergency.setVisibility(View.VISIBLE);
        } else {
            mIvEmergency.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is built once and later refreshed with the new list. `updateGridViewSize`
     * resizes the grid to its contents. A tap opens the image browser at that position over the
     * same list.
     */
    private void setImageData(final List<Attachment> images) {
        if (images != null && images.size() > 0) {
            mImageGrid.setVisibility(View.VISIBLE);
        } else {
            mImageGrid.setVisibility(View.GONE);
        }

        ImageAddAdapter imageAdapter = (ImageAddAdapter) mImageGrid.getAdapter();
        if (imageAdapter == null) {
            imageAdapter = new ImageAddAdapter(this, images);
            imageAdapter.setEdit(false);
            imageAdapter.setImageStyleType(ImageStyleType.Round);//原来的样式
            mImageGrid.setAdapter(imageAdapter);
        } else {
            imageAdapter.refresh(images);
        }
        updateGridViewSize(mImageGrid, imageAdapter);

        mImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                browseImages(position, (ArrayList) images);
            }
        });
    }

    private void setReplyData() {
        showReplyViews();
    }

    /**
     * Removing the group indicator drops the default expand arrow. On later calls every group is
     * expanded again, so answers added since, for example by paging, also show their nested
     * replies. The method ends by re-applying the current tab, so a reload while on the trace tab
     * stays there.
     */
    private void initExpandableListView() {
        expandableListView.setGroupIndicator(null);
        hideEmptyView();
        if (expandableListView.getAdapter() == null) {
            adapter = new CommentExpandAdapterQuestion(this, mReplyList);//设置adapter
            adapter.isown = isOwn;
            adapter.setResolved(resolved);
            expandableListView.setAdapter(adapter);
            initListenner();
        } else {
            adapter.isown = isOwn;
            adapter.setResolved(resolved);
            adapter.notifyDataSetChanged();
            for (int i = 0; i < mReplyList.size(); i++) {
                expandableListView.expandGroup(i);
            }
        }

        if (mCurrentIndex == 1) {//切换Tab
            showTrackList();
        } else {
            showCommentsList();
        }
    }

    /**
     * Connects the adapter's row actions to this screen. Both delete variants ask for confirmation
     * through `DialogManager`: the right button deletes and the left one only dismisses.
     */
    private void initListenner() {
        adapter.setOnCommentActionListener(new QaPopMenuUtils.OnCommentActionListener() {
            @Override
            public void onDelete(final int groupPosition, final int childPosition, final long id) {
                final DialogManager dialog = new DialogManager(GroupQuestionDetailsActivity.this);
                dialog.setContent(R.string.delete_hint);
                dialog.show();
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        deleteReply(groupPosition, childPosition, id);

                    }
                });
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }

            @Override
            public void onDelete(final int groupPosition, final long id) {
                final DialogManager dialog = new DialogManager(GroupQuestionDetailsActivity.this);
                dialog.setTitle(R.string.delete_hint);
                dialog.setContent("");
                dialog.show();
                //给确定按钮定点击的监听
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // A child position of -1 makes `upDateReplyList` remove the whole answer,
                        // not one nested reply.
                        deleteReply(groupPosition, -1, id);

                    }
                });
                //给取消按钮点击的监听
                dialog.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

            // The id and name supplied by the adapter are ignored. `onItemComment` reads the
            // target back from `mReplyList` by position.
            @Override
            public void onComment(int groupPosition, int childPosition, long commentId, String postusername) {

                onItemComment(groupPosition, childPosition);
            }

            @Override
            public void onComment(int groupPosition, long commentId, String postusername) {

                onItemComment(groupPosition, -1);
            }

            @Override
            public void onGroupAdopt(int groupPosition, long id) {
                adoptFromServe(groupPosition, id);
            }

            @Override
            public void onGroupLike(int groupPosition, long id) {

                sendLike(groupPosition, mReplyList.get(groupPosition));
            }
        });
        // Every answer starts expanded so that its nested replies are visible.
        for (int i = 0; i < mReplyList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        //设置item的点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                expandableListView.isGroupExpanded(groupPosition);
                Log.e(">>>", "onGroupClick: 当前的评论id>>>" + mReplyList.get(groupPosition).getId());
                onItemComment(groupPosition, -1);
                return true;
            }
        });
        // Returning false leaves the click to the list's default handling after the editor has
        // been opened for that nested reply.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                onItemComment(groupPosition, childPosition);
                return false;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {


            }
        });

    }

    private void showEmptyView() {
        emptyView_comments_list.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView_comments_list.setVisibility(View.GONE);
    }

    //子的评论
    private void deleteChildComment(final int groupPosition, final int childPosition, long itemRevertId) {
        ReplyParam param = new ReplyParam(myPrefs.sessionId().get());
        param.setReplyId(itemRevertId);
        Call<StatusResult> call = userBiz.momentDeleteReply(param);
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                upDateReplyList(groupPosition, childPosition);
                showReplyViews();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<StatusResult> call, Throwable t) {

            }
        });
    }
    //删除评论
    private void deleteReply(final int groupPosition, final int childPosition, final long id) {
        showLoading("");
        QuestionDelReplyParam param = new QuestionDelReplyParam(myPrefs.sessionId().get());
        param.setQuestionReplyId(id);
        Call<StatusResult> call = userBiz.questionDeleteReply(param);
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                closeLoading();
                upDateReplyList(groupPosition, childPosition);
                adapter.notifyDataSetChanged();
                showReplyViews();
                org.simple.eventbus.EventBus.getDefault().post("", "refresh_quick_question_list");

            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<StatusResult> call, Throwable t) {
                closeLoading();
            }
        });
    }

    //更新数据
    private void upDateReplyList(int groupPosition, final int childPosition) {
        if (groupPosition >= 0) {//表示是父的数据
            if (childPosition >= 0) {//表示是子项的数据
                mReplyList.get(groupPosition).getChildren().remove(childPosition);
                int replyCount = mReplyList.get(groupPosition).getChildTotal();
                replyCount--;
                mReplyList.get(groupPosition).setChildTotal(replyCount);
            } else {
                mReplyList.remove(groupPosition);
                mReplyCount--;
                showReplyViews();
            }
        }
    }

    //UI显示逻辑,将加载数据显示UI上设置
    private void showReplyViews() {
        if (mReplyList != null && mReplyList.size() > 0) {

            for (QuestionBeanDetail.ReplyBean replyBean : mReplyList) {
                replyBean.setCanDelete(myPrefs.id().get() == replyBean.getPostUserId());
                for (QuestionBeanDetail.ReplyBean.ChildrenBean childReplyBean : replyBean.getChildren()) {
                    childReplyBean.setCanDelete(myPrefs.id().get() == childReplyBean.getPostUserId());
                }
            }
        }
        if (mReplyCount > 0) {
            tv_tab_title1.setText("回答(" + mReplyCount + ")");
        } else {
            tv_tab_title1.setText("回答");
        }
        initExpandableListView();
    }

    /**
     * Maps positions onto a target. For example, (-1, -1) gives a new answer with ids 0, (3, -1)
     * replies to answer 3, and (3, 1) replies to that answer's second nested reply. The selected
     * group is scrolled into view 500 ms after the editor opens.
     */
    private void onItemComment(int groupPosition, int chidlPosition) {
        mCurrentSelectGroupPosition = groupPosition;
        mCurrentSelectChildPosition = chidlPosition;
        if (mCurrentSelectGroupPosition == -1) {
            requesType = 0;
            mCurrentReceivedUserId = 0l;
            mCurrentCommentId = 0l;
        } else {
            if (mCurrentSelectChildPosition == -1) {
                requesType = 1;
                mCurrentReceivedUserId = mReplyList.get(mCurrentSelectGroupPosition).getPostUserId();
                mCurrentCommentId = mReplyList.get(mCurrentSelectGroupPosition).getId();
            } else {
                requesType = 2;
                mCurrentReceivedUserId = mReplyList.get(mCurrentSelectGroupPosition).getChildren().get(mCurrentSelectChildPosition).getPostUserId();
                mCurrentCommentId = mReplyList.get(mCurrentSelectGroupPosition).getChildren().get(mCurrentSelectChildPosition).getId();
            }
        }
        showDiscussEditor();
        expandableListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                expandableListView.setSelectedGroup(mCurrentSelectGroupPosition);
            }
        }, 500l);

    }

    /**
     * The hint names the person being answered. The editor is made focusable and focused, and the
     * soft keyboard is forced open. Each call sets a new send listener that replaces the previous
     * one.
     */
    private void showDiscussEditor() {
        if (mCommentEditor != null) {
            ViewGroup.LayoutParams layoutParams = mCommentEditor.getLayoutParams();
            layoutParams.height = UiUtils.dip2px(this, 82f);
            mCommentEditor.setLayoutParams(layoutParams);
        }
        if (requesType == 1) {
            mCommentEditor.setHint("回复 " + mReplyList.get(mCurrentSelectGroupPosition).getPostUserName() + " :");
        } else if (requesType == 2) {
            mCommentEditor.setHint("回复 " + mReplyList.get(mCurrentSelectGroupPosition).getChildren().get(mCurrentSelectChildPosition).getPostUserName() + " :");
        } else {
            mCommentEditor.setHint("请输入回答内容");
        }
        mCommentEditorLayout.setVisibility(View.VISIBLE);
        mCommentEditor.setFocusable(true);                // 能够获取焦点
        mCommentEditor.setFocusableInTouchMode(true);     // 设置触屏模式下能够获取焦点
        mCommentEditor.requestFocus();                    // 获取焦点
        mCommentEditor.findFocus();                       // 获取焦点
        //下面是弹出系统的输入
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCommentEditor, InputMethodManager.SHOW_FORCED);

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEmptyText(mCommentEditor)) {
                    MyToastUtils.showToast(R.string.please_enter_comment_content);
                } else {
                    if (requesType == 0) {

                        sendReply();
                    } else if (requesType == 1) {

                        sendchildReply(mCurrentReceivedUserId, mCurrentCommentId);
                    } else if (requesType == 2) {

                        sendchildReply(mCurrentReceivedUserId, mCurrentCommentId);
                    }
                    // Clearing happens after the send method has already copied the editor text
                    // into its request.
                    mCommentEditor.setText("");
                }
            }
        });

    }

    /**
     * Hides the editor after a send, whether or not it succeeded, and clears any leftover text.
     */
    private void closeEditorDialog() {
        mCommentEditor.setText("");
        hideSoftKeyBoard(mCommentEditor);
        mCommentEditorLayout.setVisibility(View.GONE);
    }

    //点赞
    private void sendLike(final int position, Object target) {
        if (target == null) {
            return;
        }
        if (target instanceof QuestionBeanDetail.ReplyBean) {
            final QuestionBeanDetail.ReplyBean bean = (QuestionBeanDetail.ReplyBean) target;
            ReplyParam param = new ReplyParam(myPrefs.sessionId().get());
            param.setReplyId(bean.getId());
            Call<EmptyResult> call = userBiz.questionReplyLike(param);
            call.enqueue(new MyCallback<EmptyResult>(this, call) {
                @Override
                public void onSuccessRequest(EmptyResult result) {
                    if (mReplyList == null || mReplyList.get(position) == null) {
                        return;
                    }
                    QuestionBeanDetail.ReplyBean questionReplyBean = mReplyList.get(position);
                    if (bean != null) {
                        int likedOld = bean.getLiked();//0表示没有点赞
                        int likedTotalOld = bean.getLikedTotal();//点赞的条数
                        int newLiked = likedOld == 0 ? 1 : 0;
                        questionReplyBean.setLiked(newLiked);
                        int newLikedTotal = likedTotalOld;
                        if (newLiked == 0) {
                            newLikedTotal = likedTotalOld - 1;
                        } else if (newLiked == 1) {
                            newLikedTotal = likedTotalOld + 1;
                        }

                        questionReplyBean.setLikedTotal(newLikedTotal);
                        mReplyList.set(position, questionReplyBean);
                        adapter.notifyDataSetChanged();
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

    //同步登录用户id
    private void syncData(List<QuestionReplyBean> list) {
        long userId = myPrefs.id().get();
        for (QuestionReplyBean bean : list) {
            bean.setLoginUserId((int) userId);
        }
    }

    //回复回答的名字点击事件
    private void showReplyMemberDetails(QuestionReplyBean reply) {
        ContactDetailActivity_.intent(this).contactUserID(reply.getPostUserId()).userName(reply.getPostUserName()).start();

    }

    //取消刷新控件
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
     * Hides the grid when there are no voices. The adapter and its listeners are created once, and
     * `onPlay` indexes the list captured at that point, which is `mAudios`. `mAudioBtnWidth` and
     * `mAudioBtnHeight` come from the base class.
     */
    private void setAudioData(final List<Attachment> voices) {
        boolean hide = voices == null || voices.size() < 1;
        mAudioGrid.setVisibility(hide ? View.GONE : View.VISIBLE);
        mAudioAdapter = (AudioAdapter<Attachment>) mAudioGrid.getAdapter();
        if (mAudioAdapter == null) {
            mAudioAdapter = new AudioAdapter<Attachment>(this, voices);
            mAudioAdapter.setEdit(false);
            mAudioAdapter.setSize(mAudioBtnWidth, mAudioBtnHeight);
            mAudioAdapter.setOnAudioListener(new AudioAdapter.OnAudioListener() {
                @Override
                public void onStop(int position) {
                    stopPlaying();
                }

                @Override
                public void onPlay(int position) {
                    Attachment voice = voices.get(position);
                    startPlaying(voice.getUrl(), position);
                }

                @Override
                public void onRemove(int position) {

                }
            });
            mAudioGrid.setAdapter(mAudioAdapter);
        } else {
            mAudioAdapter.refresh(voices);
        }
    }

    /**
     * The avatar only opens a profile when the question has a nonzero user id and is not
     * anonymous.
     */
    @Click(resName = {"iv_back", "btn_reply", "iv_comment", "iv_menu", "iv_avatar", "tab1", "tab2", "rl_turn_over", "tv_reply", "iv_stars_comment"})
    void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_avatar) {//点击头像的监听

            if (mQuestionBean != null) {
                long userId = mQuestionBean.getUserId();
                int anonymous = mQuestionBean.getAnonymous();
                if (userId != 0 && anonymous != 1) {
                    UiUtils.jumpToContactDetail(mActivity, userId, myPrefs.id().get());
                }
            }
        } else if (id == R.id.btn_reply) {
            sendReply();
        } else if (id == R.id.tab1) {//回答 所有回复和我的回答

            showCommentsList();
        } else if (id == R.id.tab2) {//事件跟踪 和楼长的处理记录
            showTrackList();
        } else if (id == R.id.iv_comment) {//语音
            showRecordingDialog();
        } else if (id == R.id.iv_menu) {//菜单
            toggleOptions();
        } else if (id == R.id.rl_turn_over) {//转交
            // Opens the assign flow for this question with category 9 and the id narrowed to int.
            IntentJumpUtils.jumpToAssign(this, 9, (int) questionId);
        } else if (id == R.id.iv_stars_comment) {
            showCommentDialog(this,0);
        } else if (id == R.id.tv_reply) {
            // Tapping the bottom action depends on the tab. On the trace tab it opens the trace
            // rating only if the question was assigned. On the answers tab it opens the editor for
            // a new answer only if answering is allowed; otherwise a toast explains why not.
            if (mCurrentIndex == 1) {//事件跟踪
                if (assigned == 1) {//1表示转交过
                    showCommentDialog(this,1);
                } else {
                    MyToastUtils.showToast("您未转交此事件，不可评价");
                }
            } else {
                if (replyable == 1) {
                    onItemComment(-1, -1);
                } else {
                    MyToastUtils.showToast("您无回答权限，不可回答");
                }
            }
        }

    }

    //显示事件跟踪
    private void showTrackList() {
        comment_with_turn_over.setVisibility(View.GONE);
        iv_stars_comment.setVisibility(ivStarsIconVisiable ? View.VISIBLE : View.GONE);
        ll_stars_container.setVisibility(ivStarsContentVisiable ? View.VISIBLE : View.GONE);
        mCurrentIndex = 1;
        tab2.setSelected(true);
        tab1.setSelected(false);
        tv_reply.setText("处理过程评价");
        expandableListView.setVisibility(View.GONE);
        ll_stars_container.setVisibility(View.GONE);
        if (mTraceList == null || mTraceList.size() < 1) {
            showEmptyView();
            rv_trace.setVisibility(View.GONE);
        } else {
            hideEmptyView();
            rv_trace.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Restores the answer bar from `replyable`, the two rating views from their cached flags, and
     * the empty view when there are no answers.
     */
    private void showCommentsList() {
        if (replyable == 0) {//不可以回复
            comment_with_turn_over.setVisibility(View.GONE);
        } else {
            comment_with_turn_over.setVisibility(View.VISIBLE);
        }
        iv_stars_comment.setVisibility(ivStarsIconVisiable ? View.VISIBLE : View.GONE);
        ll_stars_container.setVisibility(ivStarsContentVisiable ? View.VISIBLE : View.GONE);
        hideEmptyView();
        mCurrentIndex = 0;
        tv_reply.setText("回答");
        tab1.setSelected(true);
        tab2.setSelected(false);
        rv_trace.setVisibility(View.GONE);
        if (mReplyList == null || mReplyList.size() < 1) {
            showEmptyView();
            expandableListView.setVisibility(View.GONE);
        } else {
            hideEmptyView();
            expandableListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers the question options and handles only the delete choice, which confirms before
     * calling `deleteQuestion`.
     */
    private void toggleOptions() {
        if (mQuestionBean != null) {
            showQuestionOptionsDialog(0L, mQuestionBean.getUserId(), false, new OptionCallback() {
                @Override
                public void onCallback(int position, MomentOption momentOption) {
                    MomentOption.OptionType option = momentOption.getOptionType();
                    if (MomentOption.OptionType.Delete == option) {
                        showDeleteDialog(mQuestionBean, 0X00, new OnDataCallback<QuestionBeanDetail>() {
                            @Override
                            public void onDelete(QuestionBeanDetail bean) {
                                deleteQuestion();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * On success the screen returns `RESULT_OK` through its launching intent with "object_deleted"
     * and the question bean. It then posts two tagged events so list screens can refresh, and
     * closes.
     */
    public void deleteQuestion() {
        showLoading("正在删除...");
        QuestionParam param = new QuestionParam(myPrefs.sessionId().get());
        param.setQuestionId(questionId);
        Call<StatusResult> call = userBiz.questionDelete(param);
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                closeLoading();
                MyToastUtils.showToast("删除成功");
                Intent intent = getIntent();
                intent.putExtra("object_deleted", true);
                intent.putExtra("OBJECT", mQuestionBean);
                setResult(Activity.RESULT_OK, intent);

                org.simple.eventbus.EventBus.getDefault().post("", "refresh_quick_question_list");
                org.simple.eventbus.EventBus.getDefault().post("", "delete_question");
                finish();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<StatusResult> call, Throwable t) {
                closeLoading();
                MyToastUtils.showToast("删除失败");
            }
        });
    }

    //回复
    private void sendReply() {
        if (isEmptyText(mCommentEditor)) {
            MyToastUtils.showToast(R.string.please_enter_content_of_reply);
            closeLoading();
            return;
        }

        if (!EditTextManager.checkText(this, mCommentEditor.getText().toString())) {
            return;
        }

        showLoading("");
        QuestionReplyParam param = new QuestionReplyParam(myPrefs.sessionId().get());
        param.setQuestionId(questionId);
        param.setContent(mCommentEditor.getText().toString());
        // Voice attachments from the base class's `mAudioList` are sent with no images. The list
        // is cleared only after a successful reply.
        param.setAttachment(getAttachment(null, mAudioList));
        Call<GroupQuestionReplyResult> call = userBiz.questionReply(param);
        call.enqueue(new MyCallback<GroupQuestionReplyResult>(this, call) {
            @Override
            public void onSuccessRequest(GroupQuestionReplyResult result) {
                // Status 1100 shows the server message; its button returns "object_deleted" and
                // closes the screen.
                if (result.getStatus() == 1100) {
                    showError(mRootView, result.getStatus());
                    String content = result.getMsg();
                    showAlertDialog(content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRemoveCallback();
                        }
                    });
                } else {
                    // The points dialog appears only when the reply carries a nonzero bonus
                    // change.
                    if (result.getData().getBonusExchange() != null) {
                        if (result.getData().getBonusExchange().getChange() != 0)
                            Utils.showPointsChangeDialogByDataResult(GroupQuestionDetailsActivity.this, result.getData(), false);
                    }
                    //成功后刷新界面
                    mCommentHasMore = true;
                    // The full reload replaces the answer list with the first page. About 500 ms
                    // later the view scrolls by the tab row's screen y minus 50; for example, a
                    // tab at y 900 scrolls 850 pixels.
                    loadData();
                    Handler handler;
                    handler = new Handler();
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                mTab.getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];

                                mScrollView.smoothScrollBy(0, y - 50);

                            }
                        }, 500);

                    }
                    mAudioList.clear();
                    org.simple.eventbus.EventBus.getDefault().post("", "refresh_quick_question_list");
                }
            }

            @Override
            public void afterRequest() {
                // Runs after the request whether it succeeded or not, so the editor always hides
                // after a send attempt.
                closeEditorDialog();
            }

            @Override
            public void onFailureRequest(Call<GroupQuestionReplyResult> call, Throwable t) {
                closeLoading();
            }

        });

    }

    @Override
    public void onUploadStart() {
        showLoading("正在发送评论");
    }

    @Override
    public void onUploadFinishAll() {

        // Once attachment uploads finish, the answer is posted with the text still in the editor.
        sendReply();
    }

    @Override
    public void onUploadFailed() {
        closeLoading();
    }

    /**
     * Clears the playing flag of the finished item in `mAudios` and refreshes the adapter so its
     * play state redraws.
     */
    @Override
    public void onPlayCompletion(int position) {
        super.onPlayCompletion(position);
        Attachment audio = mAudios.get(position);
        if (audio != null) {
            audio.setPlaying(false);
            mAudioAdapter.refresh(mAudios);

        }
    }

    //采纳
    private void adoptFromServe(final int position, long id) {
        ChooseReplyAsAnswerParam param = new ChooseReplyAsAnswerParam(myPrefs.sessionId().get(), (int) id);
        mAdoptReplyCall = userBiz.adoptReply(param);
        mAdoptReplyCall.enqueue(new MyCallback<EmptyResult>(this, mAdoptReplyCall) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                if (result == null) {
                    MyToastUtils.showToast("采纳失败，请检查网络");
                } else {
                    MyToastUtils.showToast("采纳成功");

                    QuestionBeanDetail.ReplyBean questionReplyBean = mReplyList.get(position);
                    if (questionReplyBean != null) {
                        questionReplyBean.setAdopted(1);
                    }
                    mReplyList.remove(position);
                    mReplyList.add(0, questionReplyBean);
                    adapter.setResolved(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterRequest() {
                // The spinner is closed only while the activity is not finishing.
                if (!isFinishing()) {
                    closeLoading();
                }
            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
                MyToastUtils.showToast("采纳失败，请检查网络");
                if (!isFinishing()) {
                    closeLoading();
                }
            }
        });

    }

    /**
     * Caps the editor at `mMaxCommentLength` and sets the hint for the current target. Send or
     * Enter on the keyboard then dispatches just like the send button.
     */
    private void initCommentEditor() {
        mCommentEditor.setMaxEms(mMaxCommentLength);
        EditTextManager editTextManager = new EditTextManager(mCommentEditor, mMaxCommentLength);
        editTextManager.init();
        //根据回复对象设置输入框提示
        if (requesType == 1) {
            mCommentEditor.setHint("回复 " + mReplyList.get(mCurrentSelectGroupPosition).getPostUserName() + " :");
        } else if (requesType == 2) {
            mCommentEditor.setHint("回复 " + mReplyList.get(mCurrentSelectGroupPosition).getChildren().get(mCurrentSelectChildPosition).getPostUserName() + " :");
        } else {
            mCommentEditor.setHint("请输入回答内容");
        }

        mCommentEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_NULL)) {
                    if (isEmptyText(mCommentEditor)) {
                        MyToastUtils.showToast(R.string.please_enter_comment_content);
                    } else {
                        if (requesType == 0) {

                            sendReply();
                        } else if (requesType == 1) {

                            sendchildReply(mCurrentReceivedUserId, mCurrentCommentId);
                        } else if (requesType == 2) {

                            sendchildReply(mCurrentReceivedUserId, mCurrentCommentId);
                        }
                        mCommentEditor.setText("");
                    }
                    // Reporting these actions as handled stops the editor from also processing the
                    // key itself.
                    handled = true;
                }
                return handled;
            }
        });
    }

    //跟踪评价
    public void showCommentDialog(Context context, final int type) {
        final Dialog dialog = new Dialog(context, R.style.AnimateDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_conflict_comment_editor02, null);
        final TextView textCounts = (TextView) view.findViewById(R.id.tv_count);
        final TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        final EditText etComment = (EditText) view.findViewById(R.id.et_comment);
        etComment.setText("");
        final LinearLayout solvedLayout = (LinearLayout) view.findViewById(R.id.ll_solved);
        final LinearLayout satisfiedLayout = (LinearLayout) view.findViewById(R.id.ll_satisfaction);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.AnimateDialogStyle);
        dialog.getWindow().setAttributes(layoutParams);
        UiUtils.setTextChangedListenner(etComment, MAX_COMMENT_TEXT_LENGTHS, textCounts);
        //满意度的选择
        for (int i = 0; i < satisfiedLayout.getChildCount(); i++) {
            View child = satisfiedLayout.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < satisfiedLayout.getChildCount(); j++) {
                        View satisfiedChilde = satisfiedLayout.getChildAt(j);
                        if (satisfiedChilde == v)
                            satisfiedChilde.setSelected(true);
                        else
                            satisfiedChilde.setSelected(false);
                    }
                }
            });
        }
        //这里有是否解决的选择
        for (int i = 0; i < solvedLayout.getChildCount(); i++) {
            // The solved row uses the same single-choice pattern. Both rating calls receive 0 as
            // their solved argument.
            View child = solvedLayout.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < solvedLayout.getChildCount(); j++) {
                        View solvedChild = solvedLayout.getChildAt(j);
                        if (v == solvedChild) {
                            solvedChild.setSelected(true);
                        } else {
                            solvedChild.setSelected(false);
                        }
                    }
                }
            });
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvSubmit == v) {

                    int rating = getRating(satisfiedLayout);
                    // A rating of 0 or less means no satisfaction choice was made, and the dialog
                    // stays open.
                    if (rating <= 0) {
                        MyToastUtils.showToast("请选择满意度");
                    } else {
                        if (type==0){
                            sendStarsComment(etComment.getText().toString(), 0, rating);
                        }else if (type==1){
                            sendTraceStarsComment(etComment.getText().toString(),0,rating);
                        }

                        dialog.dismiss();
                    }
                }
            }
        };
        tvSubmit.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * The first selected child is mapped through {3, 2, 1}: index 0 gives 3, index 1 gives 2 and
     * index 2 gives 1. With none selected it returns -1, which the submit handler rejects. The layout must
     * have at most three children, or the array lookup goes out of range.
     */
    private int getRating(LinearLayout parent) {
        int[] stars = {3, 2, 1};
        int index = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.isSelected()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            return stars[index];
        } else {
            return index;
        }
    }

    //跟踪内容的评价楼长的接口
    private void sendStarsComment(String content, int solved, int rating) {
        CommentsParam param = new CommentsParam(myPrefs.sessionId().get());
        param.setContent(content);
        param.setQuestionId(questionId);
        param.setStars(rating);
        Call<EmptyResult> call = userBiz.starsComment(param);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                loadData();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }
    //事件评价接口
    private void sendTraceStarsComment(String content,int sloved,int rating){
        TraceCommentParam param = new TraceCommentParam(myPrefs.sessionId().get());
        param.setContent(content);
        param.setEntityId((int) questionId);
        param.setEntityCategory(9);
        param.setStars(rating);
        Call<EmptyResult> call = userBiz.traceComment(param);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                loadData();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }


    private void sendComment(String commentContent, AttachmentData attachment) {

    }

    //子的回复
    private void sendchildReply(long receivedUserId, long id) {
        if (id == 0) {
            return;
        }
        if (isEmptyText(mCommentEditor)) {
            MyToastUtils.showToast(R.string.please_enter_content_of_reply);
            return;
        }
        QuestionChildReplyParam param = new QuestionChildReplyParam(myPrefs.sessionId().get());
        param.setContent(mCommentEditor.getText().toString());
        param.setReplyId(id);
        Call<QuestionReplyChildResult> replyCall = userBiz.questionChildReply(param);
        replyCall.enqueue(new MyCallback<QuestionReplyChildResult>(this, replyCall) {
            @Override
            public void onSuccessRequest(QuestionReplyChildResult result) {
                if (result.getStatus() == 1100) {
                    String errInfo = result.getMsg();
                    switch (requesType) {
                        case 1:
                            upDateReplyList(mCurrentSelectGroupPosition, -1);
                            showReplyViews();
                            MyToastUtils.showToast(errInfo);
                            break;
                        case 2:
                            upDateReplyList(mCurrentSelectGroupPosition, mCurrentSelectChildPosition);
                            showReplyViews();
                            MyToastUtils.showToast(errInfo);
                            break;
                    }
                } else {
                    addChildNode(result.getData().object);
                }
            }

            @Override
            public void afterRequest() {
                closeEditorDialog();
            }

            @Override
            public void onFailureRequest(Call<QuestionReplyChildResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * Finds the answer whose id equals the new reply's root id, puts the reply first in its
     * children and raises `childTotal` by one. `num` counts answers visited, so with four answers
     * and a match on the fourth, or no match at all, it equals 4 and the page scrolls down 300
     * pixels.
     */
    private void addChildNode(QuestionBeanDetail.ReplyBean.ChildrenBean replyBean) {
        replyBean.setCanDelete(true);
        int num = 0;
        for (QuestionBeanDetail.ReplyBean rootReply : mReplyList) {
            num++;
            if (rootReply.getId() == replyBean.getRootId()) {
                rootReply.getChildren().add(0, replyBean);
                rootReply.setChildTotal((rootReply.getChildTotal()) + 1);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        if (num == mReplyList.size()) {
            mScrollView.smoothScrollBy(0, 300);
        }
    }


    /**
     * Clears the answers before reloading, so the old rows disappear until the detail arrives.
     */
    private void refreshData() {
        mReplyList.clear();
        loadData();
    }

    /**
     * Closes the screen with `RESULT_OK` and "object_deleted", in a new intent without the
     * question bean.
     */
    private void onRemoveCallback() {
        Intent intent = new Intent();
        intent.putExtra("object_deleted", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Stops any trace audio animation and playback and drops the trace adapter's listener. It does
     * nothing when traces never produced an adapter.
     */
    private void release() {
        if (traceRecyclerAdapter != null) {
            traceRecyclerAdapter.stopAllPlayAnim();
            traceRecyclerAdapter.stopPlay();
            traceRecyclerAdapter.releaseListener();
        }
    }

    /**
     * On a `DataBean005` event the screen closes only when `ActivityCollector` reports it as the
     * last activity, so copies lower in the stack stay open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 80)
    public void onMessageReceiveEvent(DataBean005 dataBean) {
        Activity last = ActivityCollector.getLast();
        if (last == this) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // On `RESULT_OK`, the returned position and flags either remove that answer or replace
            // it with the returned bean and refresh the list. A position of -1 makes both branches
            // do nothing. Other result codes fall through to default.
            case 0x464://1124
                if (resultCode == Activity.RESULT_OK) {
                    Serializable serializableExtra
                            = data.getSerializableExtra("object_data");
                    int intPosition = data.getIntExtra("k_object_position", -1);
                    boolean isDelete = data.getBooleanExtra("object_deleted", false);
                    data.getBooleanExtra("object_change", false);
                    if (isDelete) {
                        upDateReplyList(intPosition, -1);
                        showReplyViews();
                        break;
                    } else {
                        if (serializableExtra != null && serializableExtra instanceof QuestionBeanDetail.ReplyBean) {//更行数据
                            QuestionBeanDetail.ReplyBean questionReplyBean = (QuestionBeanDetail.ReplyBean) serializableExtra;
                            if (intPosition >= 0) {//评论的item变更
                                mReplyList.set(intPosition, questionReplyBean);
                                adapter.notifyDataSetChanged();
                            }

                        }
                        break;
                    }

                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mCommentEditorLayout.getVisibility() == View.VISIBLE) {
                    int[] editorLocation = new int[2];
                    mCommentEditor.getLocationOnScreen(editorLocation);
                    if (editorLocation[1] > y) {
                        mCommentEditorLayout.setVisibility(View.GONE);
                        hideSoftKeyBoard(mCommentEditor);
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Tagged subscriber on the simple EventBus. Each post with this tag reloads the whole detail.
     */
    @Subscriber(tag = "recall_resign_refresh")
    private void recall_resign_refresh(String msg) {
        loadData();
    }

    /**
     * A post with this tag also reloads the whole detail, which refreshes both lists and the
     * rating views.
     */
    @Subscriber(tag = "refresh_event_deal")
    private void refresh_event_deal(String msg) {
        loadData();
    }

}
