/*
 * Shows the details of one event whose id comes from the fragment arguments: the author header,
 * text, image grid, an optional audio clip, a reply tab, a trace tab and the satisfaction comment,
 * plus actions to reply, reassign and rate. fetch loads the full record, and updateData writes it
 * into the shared lists mReplyList, mTraceList and mAttachments and into the views. Pull-up
 * load-more then appends further pages to whichever tab mCurrentIndex selects, starting from the
 * offsets the server returned. Resuming, an OK activity result, the recall_resign_refresh bus
 * event and each successful rating call fetch(true) again. Audio uses one MediaPlayer, created on
 * a tap and released on completion, on failure or when the view is destroyed.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.AudioAdapter;
import com.renrevia.app.folk.common.adapter.CommentExpandAdapterQuestion;
import com.renrevia.app.folk.common.adapter.recycleradapter.BaseRecyclerAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.ImageAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.PolicyAdviceAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.TraceRecyclerAdapter;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.group.question.QuestionBeanDetail;
import com.renrevia.app.folk.common.bean.group.question.QuestionObjectDetail;
import com.renrevia.app.folk.common.bean.group.question.QuestionReplyListData;
import com.renrevia.app.folk.common.bean.group.question.TraceListData;
import com.renrevia.app.folk.common.bean.moment.AttachmentData;
import com.renrevia.app.folk.common.bean.policy.PolicyAdviceBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.CommentsParam;
import com.renrevia.app.folk.common.net.param.QuestionListParam;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.net.param.TraceCommentParam;
import com.renrevia.app.folk.common.net.param.TraceListParam;
import com.renrevia.app.folk.common.net.result.EmptyResult;
import com.renrevia.app.folk.common.net.result.group.QuestionReplyListResult;
import com.renrevia.app.folk.common.net.result.group.QuestionResultDetail;
import com.renrevia.app.folk.common.net.result.group.TraceQuestionListResult;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;
import com.renrevia.app.folk.common.ui.activity.CommentEventCreateActivity_;
import com.renrevia.app.folk.common.ui.fragment.BaseFragment;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideRoundTransformCenterCrop;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.UiUtils;
import com.renrevia.app.folk.common.utils.Utils;
import com.renrevia.app.folk.common.workstation.utils.IntentJumpUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;

@EFragment(resName = "fragment_policy_advice_details_with_trce")
public class CustomEventDetailsFragment extends BaseFragment {
    private final static String TAG = CustomEventDetailsFragment.class.getSimpleName();
    /**
     * Argument key for the event id, read as a long in onInit; without it mId stays 0 and every
     * request is sent for id 0.
     */
    public static final String K_ID = "k_id";
    @ViewById(resName = "ptrFrame")
    PtrClassicFrameLayout mPtrFrame;
    @ViewById(resName = "scrollView")
    ScrollView mScrollView;
    @ViewById(resName = "iv_avatar")
    ImageView iv_avatar;
    @ViewById(resName = "tv_content")
    TextView tvContent;
    @ViewById(resName = "rv_images")
    RecyclerView mRvImages;
    @ViewById(resName = "tv_name")
    TextView tvName;
    @ViewById(resName = "tv_created")
    TextView tvTime;
    @ViewById(resName = "rv_reply")
    RecyclerView mRvReply;
    @ViewById(resName = "rv_trace")
    RecyclerView rv_trace;
    @ViewById(resName = "emptyView_comments_list")
    View emptyView_comments_list;
    private PolicyAdviceBean bean;
    /**
     * Backing list of the reply adapter, which is built over this same list in onInit, so addAll
     * followed by notifyDataSetChanged is enough to show new rows.
     */
    List<QuestionBeanDetail.ReplyBean> mReplyList = new ArrayList<>();
    /**
     * Trace rows from the record plus any appended pages; it is handed to TraceRecyclerAdapter
     * when that adapter is first created.
     */
    List<QuestionBeanDetail.TracesBean> mTraceList = new ArrayList<>();
    private PolicyAdviceAdapter mReplyAdapter;
    @ViewById(resName = "tab_layout")
    LinearLayout mTab;
    @ViewById(resName = "tab2")
    RelativeLayout tab2;
    @ViewById(resName = "tab1")
    RelativeLayout tab1;
    @ViewById(resName = "tv_tab_title1")
    TextView tv_tab_title1;
    @ViewById(resName = "tv_tab_title2")
    TextView tv_tab_title2;
    @ViewById(resName = "rl_audio")
    RelativeLayout mRlAudio;
    @ViewById(resName = "play_icon")
    ImageView mPlayIcon;
    @ViewById(resName = "tv_voice_duration")
    TextView mTvAudioDuration;
    private MediaPlayer mMediaPlayer;
    private String mAudioUrl;
    /**
     * 0 while the reply tab is open, 1 while the trace tab is open; load-more, the tv_reply button
     * and updateData all branch on it.
     */
    private int mCurrentIndex = 0;
    private CommentExpandAdapterQuestion adapter;
    @ViewById(resName = "tv_reply")
    TextView tv_reply;
    @ViewById(resName = "reply_container")
    ViewGroup mReplyContainer;
    private Call<QuestionResultDetail> mCall;
    private Call<QuestionReplyListResult> mReplyListCall;
    private long mId;
    /**
     * True while the last known reply offset is non-zero, meaning the server has another page.
     */
    private boolean mCommentHasMore;
    private boolean mTraceHasMore;
    private Call<TraceQuestionListResult> mTraceListCall;
    /**
     * Offset the server returned for the next reply page; updateData resets it from the record and
     * each loaded page replaces it, with 0 meaning no further page.
     */
    private int mCommentOffset = 0;
    private int mTraceOffset = 0;
    private AtomicBoolean mIsOpening = new AtomicBoolean(false);
    private AtomicBoolean mIsClosing = new AtomicBoolean(false);
    private boolean mHasMore = true;
    private List<Attachment> mAttachments = new ArrayList<>();
    private ImageAdapter mImagesAdapter;
    /**
     * Copied from the record in updateData: 1 shows the reply bar and allows writing a reply; 0
     * hides the bar and a tap only shows a toast.
     */
    private int replyable = 0;
    /**
     * Must be 1 before the trace rating dialog opens from the trace tab.
     */
    private int assigned = 0;
    /**
     * 0 hides the turn-over row, and a tap on it then only shows a toast instead of opening the
     * assign screen.
     */
    private int assignable = 0;
    private int mReplyCount;
    private AudioAdapter<Attachment> mAudioAdapter;
    @ViewById(resName = "rl_turn_over")
    RelativeLayout rl_turn_over;
    @ViewById(resName = "tv_satisfaction") // 我的满意度评分
    TextView tv_satisfaction;
    @ViewById(resName = "comment_with_turn_over")
    RelativeLayout comment_with_turn_over;
    @ViewById(resName = "iv_satic_comment_avatar")
    ImageView iv_satic_comment_avatar;
    @ViewById(resName = "tv_satisfaction_content")
    TextView tv_satisfaction_content;
    @ViewById(resName = "tv_satis_comment_name")
    TextView tv_satis_comment_name;
    @ViewById(resName = "tv_satisfaction_time")
    TextView tv_satisfaction_time;
    private TraceRecyclerAdapter traceRecyclerAdapter;
    @ViewById(resName = "ll_stars_container")
    LinearLayout ll_stars_container;
    @ViewById(resName = "iv_stars_comment")
    ImageView iv_stars_comment;
    /**
     * Visibilities computed in showCommentsAndStars and kept here so that switching tabs can
     * restore them without the record.
     */
    private boolean ivStarsContentVisiable = false;
    private boolean ivStarsIconVisiable = false;

    /**
     * Summary built by the last successful fetch; it stays null until then, and also when the
     * server sends no object.
     */
    public PolicyAdviceBean getBean() {
        return bean;
    }

    @AfterViews
    void onInit(){
        // Both checks keep a missing argument from throwing; mId then keeps its default of 0.
        if(getArguments()!=null && getArguments().containsKey(K_ID)){
            mId = getArguments().getLong(K_ID);
        }

        // Vertical scrolling is turned off so the reply list lays out all its rows inside the
        // outer ScrollView, which does the scrolling; nested scrolling is disabled for the same
        // reason.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRvReply.setLayoutManager(layoutManager);
        mRvReply.setNestedScrollingEnabled(false);
        //设置固定大小
        mRvReply.setHasFixedSize(true);
        mRvReply.setFocusable(false);
        mReplyAdapter = new PolicyAdviceAdapter(getActivity(), mReplyList);
        mReplyAdapter.setType(PolicyAdviceAdapter.Type.Reply);
        mRvReply.setAdapter(mReplyAdapter);

        // No adapter is set on the trace list here; setTraceRecycleAdapter creates one once the
        // first non-empty trace list arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) ;
        rv_trace.setLayoutManager(linearLayoutManager);
        rv_trace.setNestedScrollingEnabled(false);
        rv_trace.setFocusable(false);

        // Images are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);

        mRvImages.addItemDecoration(new RecyclerView.ItemDecoration(){

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each image gets spacing only on its right and bottom, so the first column stays
                // flush with the left edge and the first row with the top.
                outRect.set(0, 0,
                        getResources().getDimensionPixelOffset(R.dimen.policy_advice_details_list_image_horizontal_spacing),
                        getResources().getDimensionPixelOffset(R.dimen.policy_advice_details_list_image_vertical_spacing)
                        );
            }
        });
        mRvImages.setLayoutManager(gridLayoutManager);

        mImagesAdapter = new ImageAdapter(getActivity(), mAttachments);

        mRvImages.setAdapter(mImagesAdapter);
        mImagesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                // Opens the image browser at the tapped index over all attachments; the cast holds
                // because mAttachments is only ever the ArrayList created at its declaration.
                browserImages(position, (ArrayList) mAttachments,false);
            }
        });

        initRefresh();
    }

    private void initRefresh() {
        Utils.initPtrFrame(mPtrFrame);

        // PtrDefaultHandler2 handles both pull-down refresh and pull-up load-more on the same
        // frame.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Whether load-more may start is decided from the ScrollView's scroll position
                // instead of the content view the frame passes in.
                return super.checkCanDoLoadMore(frame, mScrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more follows the open tab; when that tab has no further page, or the index
                // has another value, only loadComplete runs so the footer does not stay spinning.
                if(mCurrentIndex == 0){
                    if(mCommentHasMore){
                        loadCommentData();
                    }else{
                        loadComplete();
                    }
                }else if(mCurrentIndex == 1){
                    if(mTraceHasMore){
                        loadTraceData();
                    }else{
                        loadComplete();
                    }
                } else {
                    loadComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the ScrollView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down reloads the whole record, which rebuilds both lists and resets both
                // offsets.
                fetch(true);
            }
        });
    }

    /**
     * Ends the pull-down or pull-up indicator; nothing happens if mPtrFrame is null.
     */
    private void loadComplete() {
        if(mPtrFrame!=null){
            mPtrFrame.refreshComplete();
        }
    }

    /** 刷新数据 */
    @Override
    public void onResume() {
        super.onResume();
        fetch(true);
    }

    /**
     * Loads the full record for mId, keeps a PolicyAdviceBean summary of it in bean, and passes
     * the object to updateData. When refresh is false, the reply and trace lists keep their items
     * and updateData appends the record's entries after them; every call shown passes true.
     */
    private void fetch(final boolean refresh) {
        Call<QuestionResultDetail> call = userBiz.policyEventFindOne(new SessionAndIdParam(mId, myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<QuestionResultDetail>(this, call) {
            @Override
            public void afterRequest() {
            }

            @Override
            public void onSuccessRequest(QuestionResultDetail result) {
                // A status of 1100 is posted on the event bus under the tag object_delete_event
                // and leaves the views untouched; loadComplete still runs below.
                if (result.getStatus() == 1100) {//已被删除
                    EventBus.getDefault().post(result, "object_delete_event");
                } else {
                    // Cleared on every success because updateData adds the record's images again;
                    // without this, each refresh would double the image grid.
                    mAttachments.clear();
                    if (refresh) {
                        mReplyList.clear();
                        mTraceList.clear();
                    }
                    // obj stays null when data or its object is missing, and updateData(null) then
                    // blanks the header and both lists.
                    QuestionBeanDetail obj = null;
                    QuestionObjectDetail data = result.getData();
                    if (data != null && data.getObject() != null) {
                        obj = data.getObject();
                        PolicyAdviceBean policyAdviceBean = new PolicyAdviceBean();
                        policyAdviceBean.setId(obj.getId());
                        policyAdviceBean.setCreatedAt(obj.getCreatedAt());
                        policyAdviceBean.setCategory(obj.getCategory());
                        policyAdviceBean.setUserId(obj.getUserId());
                        policyAdviceBean.setIcon(obj.getIcon());
                        policyAdviceBean.setUsername(obj.getUsername());
                        // The summary's reply total counts only the replies embedded in this
                        // response, while the tab title uses obj.getReplyTotal.
                        policyAdviceBean.setReplyTotal(obj.getReply() == null ? 0 : obj.getReply().size());
                        policyAdviceBean.setContent(obj.getContent());
                        policyAdviceBean.setAnonymous(obj.getAnonymous());
                        bean = policyAdviceBean;
                    }
                    updateData(obj);
                }
                loadComplete();
            }

            @Override
            public void onFailureRequest(Call<QuestionResultDetail> call, Throwable t) {
                loadComplete();
            }
        });
    }

    /** 加载更多回复 */
    private void loadCommentData() {
        // Asks for the next page of replies starting at mCommentOffset. The server's answer gives
        // the offset for the page after it, and 0 marks the last page. Example: the record gives
        // replyOffset 20, so this request sends 20; the answer carries offset 40 and its rows are
        // appended. A later answer with offset 0 sets mCommentHasMore to false, so further pulls
        // only close the spinner.
        QuestionListParam param = new QuestionListParam(myPrefs.sessionId().get());
        param.setQuestionId(mId);
        param.setOffset(mCommentOffset);
        mReplyListCall = userBiz.questionReplyList(param);
        mReplyListCall.enqueue(new MyCallback<QuestionReplyListResult>(this, mCall) {
            @Override
            public void afterRequest() {

            }

            @Override
            public void onSuccessRequest(QuestionReplyListResult result) {
                QuestionReplyListData data = null;
                if (result.getData() != null) {
                    data = result.getData();
                    mCommentOffset = data.getOffset();
                    if(mCommentOffset == 0){
                        mCommentHasMore = false;
                    }else{
                        mCommentHasMore = true;
                    }
                }
                // Rows are appended to the existing list, never replacing it, so earlier pages
                // stay in place.
                if (data != null) {
                    List<QuestionBeanDetail.ReplyBean> list = data.getList();
                    mReplyList.addAll(list);
                    mReplyAdapter.notifyDataSetChanged();
                }
                loadComplete();
            }

            @Override
            public void onFailureRequest(Call<QuestionReplyListResult> call, Throwable t) {
                loadComplete();
                Utils.showErrorToast(t);
            }
        });
    }

    private void loadTraceData() {
        // Same paging as replies, but for the trace list; the id is narrowed to int for entityId,
        // and the category is the QT type used across this screen.
        TraceListParam param = new TraceListParam(myPrefs.sessionId().get(), mTraceOffset);
        param.setEntityId((int) mId);
        param.setEntityCategory(IntentJumpUtils.CATEGORY_TYPE_QT);
        mTraceListCall = userBiz.traceList(param);
        mTraceListCall.enqueue(new MyCallback<TraceQuestionListResult>(this, mCall) {
            @Override
            public void afterRequest() {

            }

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
                // When the response has no data the offset keeps its old value, so mTraceHasMore
                // is simply recomputed from it.
                if(mTraceOffset == 0){
                    mTraceHasMore = false;
                }else{
                    mTraceHasMore =true;
                }
                loadComplete();
            }

            @Override
            public void onFailureRequest(Call<TraceQuestionListResult> call, Throwable t) {
                loadComplete();
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * Copies the permission flags, offsets, attachments, replies and traces from the record into
     * fields and views, then refreshes every section. The empty-string defaults mean a null obj
     * clears the header text.
     */
    private void updateData(QuestionBeanDetail obj) {
        String content = "", username="", time = "", icon = null;
        List<QuestionBeanDetail.CommentsBean> comments = null;
        QuestionBeanDetail.CommentsBean commentsBean = null;
        boolean isMyselfQuestion = false;
        if(obj != null){
            assignable = obj.getAssignable();
            assigned = obj.getAssigned();
            replyable = obj.getReplyable();
            // The reply bar and the turn-over row follow the flags of each new record, so a
            // refresh can hide them or show them again.
            if(replyable == 0){
                comment_with_turn_over.setVisibility(View.GONE);
            }else{
                comment_with_turn_over.setVisibility(View.VISIBLE);
            }
            if(assignable == 0){
                rl_turn_over.setVisibility(View.GONE);
            }else{
                rl_turn_over.setVisibility(View.VISIBLE);
            }
            // Paging restarts from the offsets embedded in the record, so load-more continues
            // after the entries the record already holds.
            mCommentOffset = obj.getReplyOffset();
            mTraceOffset = obj.getTracesOffset();
            mCommentHasMore = mCommentOffset != 0;
            mTraceHasMore = mTraceOffset != 0;

            comments = obj.getComments();
            // Marks the event as the signed-in user's own; only then is the star-rating icon
            // offered in showCommentsAndStars.
            isMyselfQuestion = obj.getUserId() == myPrefs.id().get();

            AttachmentData attachment = obj.getAttachment();
            List<Attachment> audio = null;
            // Audio is read only inside this check, so a record whose attachment has no image list
            // shows no audio bar.
            if(attachment != null && attachment.getImages() != null){
                mAttachments.addAll(attachment.getImages());
                audio = attachment.getAudio();
            }

            // Only the first audio clip is used; its seconds are shown with a unit suffix and its
            // URL is kept for togglePlay.
            if(audio != null && audio.size() > 0){
                mRlAudio.setVisibility(View.VISIBLE);
                Attachment audioItem = audio.get(0);
                mTvAudioDuration.setText(String.format("%s秒", audioItem.getSeconds()));

                mAudioUrl = audioItem.getUrl();
            }else{
                mRlAudio.setVisibility(View.GONE);
                mTvAudioDuration.setText("");
            }

            if(obj.getReply()!=null)
                mReplyList.addAll(obj.getReply());
            if (obj.getTraces()!=null) {
                mTraceList.addAll(obj.getTraces());
            }

            content = obj.getContent();
            icon = obj.getIcon();
            username = obj.getUsername();
            time = DateUtils.getFormatTime(obj.getCreatedAt());
        }
        // Runs after the lists are filled, because showHeaderView reads mAttachments and
        // showCommentsAndStars reads mReplyList.
        showHeaderView(obj, content, username, time, icon);
        showCommentsAndStars(obj, comments, commentsBean, isMyselfQuestion);
        setReplyData();
        setTraceData(mTraceList);

        // Keeps the tab the user was on after a refresh instead of jumping back to replies.
        if (mCurrentIndex == 1) {
            showTrackList();
        } else {
            showCommentsList();
        }
    }

    /* 点击播放 */
    private void togglePlay() {
        // With no player, a tap starts the stored clip, or shows a toast if there is no URL. With
        // a playing player, a tap stops and releases it. While the player is still preparing, a
        // tap does nothing.
        if (mMediaPlayer == null) {
            if (mAudioUrl != null && !mAudioUrl.equals("")) {
                startPlay(mAudioUrl);
            } else {
                MyToastUtils.showToast(R.string.can_not_play_audio);
            }
        } else {
            if (mMediaPlayer.isPlaying()) {
                stopPlay();
            }
        }
    }

    /**
     * One handler for all clickable views, branching on the view id.
     */
    @Click(resName = {"iv_back", "rl_audio", "btn_reply", "iv_comment", "iv_menu", "iv_avatar", "tab1", "tab2", "rl_turn_over", "tv_reply", "iv_stars_comment"})
    void onClickView(View v){
        int id = v.getId();
        if (id == R.id.iv_avatar) {
            if (bean != null) {
                long userId = bean.getUserId();
                int anonymous = bean.getAnonymous();
                // No profile opens for an anonymous event or a missing user id.
                if (userId == 0 || anonymous == 1)
                    return;
                // The host activity must be a BaseActivity, because its myPrefs supplies the
                // signed-in user id.
                UiUtils.jumpToContactDetail(getActivity(), userId, ((BaseActivity) getActivity()).myPrefs.id().get());
            }
        } else if (id == R.id.rl_audio) {
            togglePlay();
        } else if (id == R.id.tab1) {
            showCommentsList();
            // After a tab switch the page scrolls back to the top so the new list starts in view.
            mScrollView.smoothScrollTo(0, 0);
        } else if (id == R.id.tab2) {
            showTrackList();
            mScrollView.smoothScrollTo(0, 0);
        } else if (id == R.id.rl_turn_over) {
            if (0 == assignable) {
                MyToastUtils.showToast("已办结事件不可以转交");
            } else {
                IntentJumpUtils.jumpToAssign(getActivity(), IntentJumpUtils.CATEGORY_TYPE_QT, (int) mId);
            }
        } else if (id == R.id.iv_stars_comment) {
            showCommentDialog(getActivity(), 0);
        } else if (id == R.id.tv_reply) {

            // The bottom button has two roles. On the trace tab it opens the trace rating dialog
            // (type 1) and needs assigned == 1. On the reply tab it opens the reply editor and
            // needs replyable == 1.
            if (mCurrentIndex == 1) {
                // 评价
                if (assigned == 1) {
                    showCommentDialog(getActivity(), 1);
                } else {
                    MyToastUtils.showToast("您未转交此事件，不可评价");
                }
            } else {
                if (1 == replyable) {
                    // Opens the reply editor for this event; when the user comes back, onResume
                    // reloads the record and the new reply appears.
                    CommentEventCreateActivity_
                            .intent(this)
                            .id(mId)
                            .start();
                } else {
                    MyToastUtils.showToast("您无回答权限，不可回答");
                }

            }
        }
    }

    /**
     * Builds a bottom dialog as wide as the screen, holding a text box, a satisfaction row and a
     * solved row. On submit it sends a rating for the event itself (type 0) or for its handling
     * (type 1); the caller's button decides which.
     */
    public  void showCommentDialog(Context context, int type) {
        final Dialog dialog = new Dialog(context, R.style.AnimateDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_conflict_comment_editor02, null);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        final EditText et_comment = (EditText) view.findViewById(R.id.et_comment);
        et_comment.setText("");
        final LinearLayout ll_solved = (LinearLayout) view.findViewById(R.id.ll_solved);
        final LinearLayout ll_satisfaction = (LinearLayout) view.findViewById(R.id.ll_satisfaction);
        //将布局设置给Dialog
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        //获取窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口的对齐方式
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //获取屏幕宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //设置dialog的宽高
        lp.width = dm.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setWindowAnimations(R.style.AnimateDialogStyle);
        dialog.getWindow().setAttributes(lp);

        UiUtils.setTextChangedListenner(et_comment, 300, tv_count);

        // Makes the satisfaction row single-choice: a tap selects that child and deselects its
        // siblings, and getRating later reads which child is selected.
        for (int i = 0; i < ll_satisfaction.getChildCount(); i++) {
            View child = ll_satisfaction.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < ll_satisfaction.getChildCount(); j++) {
                        View satisfiedChilde = ll_satisfaction.getChildAt(j);
                        if (satisfiedChilde == v) {
                            satisfiedChilde.setSelected(true);
                        } else {
                            satisfiedChilde.setSelected(false);
                        }
                    }
                }
            });
        }

        // 已解决未解决
        for (int i = 0; i < ll_solved.getChildCount(); i++) {
            View child = ll_solved.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < ll_solved.getChildCount(); j++) {
                        View solvedChild = ll_solved.getChildAt(j);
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
                // A rating of 0 or less means nothing is selected, so a toast appears and the
                // dialog stays open.
                if (tv_submit == v) {
                    int rating = getRating(ll_satisfaction);
                    if (rating <= 0) {
                        MyToastUtils.showToast("请选择满意度");
                    } else {
                        if (type == 0) { // 投诉
                            sendStarsComment(et_comment.getText().toString(), 0, rating);
                        } else if (type == 1) {// 处理过程评价
                            sendTraceStarsComment(et_comment.getText().toString(), 0, rating);
                        }
                        // The dialog closes as soon as the request is queued, before any response;
                        // failures show only an error toast.
                        dialog.dismiss();
                    }
                }
            }
        };
        tv_submit.setOnClickListener(clickListener);
        dialog.show();
    }

    private int getRating(LinearLayout ll_satisfaction){
        // Stays -1 when no child is selected; the submit handler treats that as a missing choice.
        // Example: selecting the second child gives idx 1 and a rating of 2.
        int rating = -1;
        // Maps the selected satisfaction child to the stars value sent: index 0 gives 3, index 1
        // gives 2 and index 2 gives 1. The row in the dialog layout must hold at most three
        // children, or the lookup runs past this array.
        int[] rates = {3, 2, 1};
        int idx = -1;
        for (int i = 0; i < ll_satisfaction.getChildCount(); i++) {
            View child = ll_satisfaction.getChildAt(i);
            if (child.isSelected()) {
                idx = i;
                break;
            }
        }
        if (idx >= 0) {
            rating = rates[idx];
        }
        return rating;
    }

    /**
     * Posts the star rating and text for the event itself. On success the record is fetched again,
     * so the new comment fills the stars container and the rating icon hides, because a comment
     * now exists.
     */
    private void sendStarsComment(String commentText, int resolved, int rating) {
        CommentsParam param = new CommentsParam(myPrefs.sessionId().get());
        param.setContent(commentText);
        param.setQuestionId(mId);
        param.setStars(rating);
        Call<EmptyResult> call = userBiz.starsComment(param);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void afterRequest() {

            }

            @Override
            public void onSuccessRequest(EmptyResult result) {
                fetch(true);
            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * Posts the star rating for the event's handling, keyed by entity id and category instead of
     * question id, then refetches on success.
     */
    private void sendTraceStarsComment(String commentText, int resolved, int rating) {
        TraceCommentParam param = new TraceCommentParam(myPrefs.sessionId().get());
        param.setContent(commentText);
        param.setEntityId((int) mId);
        param.setEntityCategory(IntentJumpUtils.CATEGORY_TYPE_QT);
        param.setStars(rating);
        Call<EmptyResult> call = userBiz.traceComment(param);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void afterRequest() {

            }

            @Override
            public void onSuccessRequest(EmptyResult result) {
                fetch(true);
            }

            @Override
            public void onFailureRequest(Call<EmptyResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * The stars container is shown only when the record has at least one comment and the reply
     * list is non-empty. The first comment fills it. Example: an own question with 3 replies and
     * no comment shows the rating icon and hides the container; once a comment exists, the
     * container shows and the icon hides.
     */
    private void showCommentsAndStars(QuestionBeanDetail obj, List<QuestionBeanDetail.CommentsBean> comments, QuestionBeanDetail.CommentsBean commentsBean, boolean isMyselfQuestion) {
        ivStarsContentVisiable = comments != null && comments.size() > 0 && mReplyList != null && mReplyList.size() > 0;
        ll_stars_container.setVisibility(ivStarsContentVisiable ? View.VISIBLE : View.GONE);
        if (comments != null && comments.size() > 0) {
            commentsBean = comments.get(0);
        }
        if (commentsBean != null) {
            tv_satisfaction.setText(commentsBean.getStars());
            tv_satisfaction_content.setText(commentsBean.getContent());
            tv_satisfaction_content.setVisibility(TextUtils.isEmpty(commentsBean.getContent()) ? View.GONE : View.VISIBLE);
            tv_satis_comment_name.setText(CommonUtil.getText(commentsBean.getName(), 15, true));
            tv_satisfaction_time.setText(DateUtils.getFormatTime(commentsBean.getCreatedAt()));
            int default_icon = R.drawable.ic_avatar;
            // With no icon URL, the default avatar is loaded with the round center-crop
            // transformation; otherwise the default serves as placeholder and error image.
            if (TextUtils.isEmpty(commentsBean.getIcon())) {
                Glide.with(this).load(default_icon).bitmapTransform(new GlideRoundTransformCenterCrop(getActivity())).into(iv_satic_comment_avatar);
            } else {
                Glide.with(this).load(commentsBean.getIcon())
                        .placeholder(default_icon)
                        .error(default_icon)
                        .bitmapTransform(new GlideRoundTransformCenterCrop(getActivity())).into(iv_satic_comment_avatar);
            }
        }
        ivStarsIconVisiable = isMyselfQuestion && obj.getReply() != null && obj.getReply().size() > 0 && commentsBean == null;
        iv_stars_comment.setVisibility(ivStarsIconVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the author header and notifies the image adapter, since mAttachments was refilled. The
     * reply tab title uses the server's reply total: 5 gives the formatted "reply" string with 5,
     * while 0 or a null obj gives the plain label.
     */
    private void showHeaderView(QuestionBeanDetail obj, String content, String username, String time, String icon) {
        tvContent.setText(content);
        tvName.setText(UiUtils.subStringWithEnd(username, 15));
        tvTime.setText(time);
        mImagesAdapter.notifyDataSetChanged();
        if(TextUtils.isEmpty(icon)){
            Glide.with(this).load(R.drawable.ic_avatar).into(iv_avatar);
        } else {
            Glide.with(this)
                    .load(icon)
                    .dontAnimate()
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .into(iv_avatar);
        }

        int replyCount = obj == null ? 0 : obj.getReplyTotal();
        tv_tab_title1.setText(replyCount > 0 ? getResources().getString(R.string.reply_format_2, replyCount) : getResources().getString(R.string.reply));
        mRvImages.setVisibility(mAttachments.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setReplyData() {
        mReplyAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the trace list straight on to setTraceRecycleAdapter.
     */
    private void setTraceData(List tranceData) {
        setTraceRecycleAdapter(tranceData);
    }

    /**
     * The first non-empty list creates the adapter over that list. Later calls notify it and pass
     * a copy of the list to refresh. An empty or null list hides the trace list and shows the
     * empty view, but only while the trace tab is open.
     */
    private void setTraceRecycleAdapter(List tranceData) {
        if(tranceData != null && tranceData.size() > 0){
            hideEmptyView();
            traceRecyclerAdapter = (TraceRecyclerAdapter) rv_trace.getAdapter();
            if(traceRecyclerAdapter == null){
                traceRecyclerAdapter = new TraceRecyclerAdapter(getActivity(), tranceData);
                rv_trace.setAdapter(traceRecyclerAdapter);
            } else {
                traceRecyclerAdapter.notifyDataSetChanged();
                ArrayList traces = new ArrayList();
                traces.addAll(tranceData);
                traceRecyclerAdapter.refresh(traces);
            }
        } else {
            rv_trace.setVisibility(View.GONE);
            if(mCurrentIndex == 1) showEmptyView();
        }

    }


    /**
     * Switches to the trace tab: the reply bar and reply list are hidden and the button label
     * changes. The stars container ends up hidden on this tab whatever its stored visibility, and
     * the trace list or the empty view is shown depending on whether any trace exists.
     */
    private void showTrackList() {
        comment_with_turn_over.setVisibility(View.GONE);
        iv_stars_comment.setVisibility(ivStarsIconVisiable ? View.VISIBLE : View.GONE);
        ll_stars_container.setVisibility(ivStarsContentVisiable ? View.VISIBLE : View.GONE);
        mCurrentIndex = 1;
        tab2.setSelected(true);
        tab1.setSelected(false);
        tv_reply.setText("处理过程评价");
        mRvReply.setVisibility(View.GONE);
        ll_stars_container.setVisibility(View.GONE);
        if(mTraceList != null && mTraceList.size() >= 1){
            hideEmptyView();
            rv_trace.setVisibility(View.VISIBLE);
        } else {
            showEmptyView();
            rv_trace.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the reply tab: the reply bar follows replyable, the stored star visibilities are
     * restored, and the trace list is hidden. The empty view is hidden first and shown again only
     * when there are no replies.
     */
    private void showCommentsList() {
        comment_with_turn_over.setVisibility(replyable == 1 ? View.VISIBLE : View.GONE);
        iv_stars_comment.setVisibility(ivStarsIconVisiable ? View.VISIBLE : View.GONE);
        ll_stars_container.setVisibility(ivStarsContentVisiable ? View.VISIBLE : View.GONE);
        hideEmptyView();
        mCurrentIndex = 0;
        tv_reply.setText("写回复");
        tab1.setSelected(true);
        tab2.setSelected(false);

        rv_trace.setVisibility(View.GONE);
        if(mReplyList != null && mReplyList.size() >= 1){
            mRvReply.setVisibility(View.VISIBLE);
        }else{
            showEmptyView();
            mRvReply.setVisibility(View.GONE);
        }
    }

    private void showEmptyView(){
        emptyView_comments_list.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView(){
        emptyView_comments_list.setVisibility(View.GONE);
    }


    /**
     * Called by the EventBus for posts under the tag recall_resign_refresh; the string payload is
     * ignored and the record is reloaded.
     */
    @Subscriber(tag = "recall_resign_refresh")
    private void recall_resign_refresh(String json) {
        fetch(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any screen started from here that returns RESULT_OK triggers a reload, in addition to
        // the one onResume already makes.
        if (resultCode == Activity.RESULT_OK) {
            fetch(true);
        }
    }


    /**
     * Creates a new player for the URL and prepares it asynchronously; playback and the icon
     * animation start only in onPrepared.
     */
    private void startPlay(String audioUrl) {
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(audioUrl);
        } catch (IOException e) {
            e.printStackTrace();
            // the clip cannot be opened: the player goes, so that a later tap tries again
            stopPlay();
            MyToastUtils.showToast(R.string.can_not_play_audio);
            return;
        }
        mMediaPlayer.prepareAsync();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer.start();
                startPlayAnim();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // released, so that the next tap plays the clip again
                stopPlay();
            }
        });
        // Returning false from onError makes MediaPlayer call the completion listener, so an error
        // also ends in stopPlay and releases the player.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // leaving the screen stops and releases the player
        stopPlay();
        super.onDestroyView();
    }

    /**
     * Stops the frame animation and rewinds it to its first frame, so the icon shows its resting
     * state; nothing happens if the background is not an AnimationDrawable.
     */
    private void stopPlayAnim() {
        Drawable background = mPlayIcon.getBackground();
        if(background!=null && background instanceof  AnimationDrawable){
            AnimationDrawable animationDrawable = (AnimationDrawable) background;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    private void startPlayAnim() {
        Drawable background = mPlayIcon.getBackground();
        if(background!=null && background instanceof  AnimationDrawable){
            AnimationDrawable animationDrawable = (AnimationDrawable) background;
            animationDrawable.start();
        }
    }

    /**
     * Stops and releases the player when one exists and always resets the animation. Setting the
     * field to null is what lets togglePlay create a fresh player on the next tap.
     */
    private void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        stopPlayAnim();
    }
}
