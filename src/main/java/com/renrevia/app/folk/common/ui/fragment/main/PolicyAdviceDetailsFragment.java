/*
 * Shows one policy advice item: a header with author, text and images, plus two tabs that list
 * replies and handling traces, and a satisfaction rating card. onInit wires the three
 * RecyclerViews and the pull frame, and data loading starts in onResume. onResume, the pull-down
 * refresh, the bus events and successful rating posts all call fetch, which loads the detail and
 * hands it to updateData. updateData fills the shared lists and offsets and redraws the whole
 * screen. Pull-up load-more pages whichever list mCurrentIndex selects, starting from the offsets
 * updateData seeded. The rating dialog posts a rating and then triggers fetch again.
 */
package com.renrevia.app.folk.common.ui.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import com.renrevia.app.folk.common.common.NetworkTaskManager;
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
import com.renrevia.app.folk.common.ui.activity.CommentCreateActivity_;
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

/**
 * 类名：PolicyAdviceDetailsFragment
 * 描述：政策建议详情页面
 */
@EFragment(resName = "fragment_policy_advice_details_with_trce")
public class PolicyAdviceDetailsFragment extends BaseFragment {

    private static final String TAG = PolicyAdviceDetailsFragment.class.getSimpleName();

    /**
     * Reply list backed by mReplyList; its layout manager, set in onInit, never scrolls on its
     * own, so the whole page moves inside mScrollView.
     */
    @ViewById(resName = "rv_reply")
    RecyclerView mRvReply;
    //区分评价回复
    @ViewById(resName = "tv_reply")
    TextView tv_reply;
    //满意度评价
    @ViewById(resName = "iv_satic_comment_avatar")
    ImageView iv_satic_comment_avatar;
    @ViewById(resName = "tv_satis_comment_name")
    TextView tv_satis_comment_name;
    @ViewById(resName = "tv_satisfaction")
    TextView tv_satisfaction;
    @ViewById(resName = "tv_satisfaction_content")
    TextView tv_satisfaction_content;
    @ViewById(resName = "tv_satisfaction_time")
    TextView tv_satisfaction_time;

    /**
     * Author avatar in the header; tapping it opens the contact page through onClickView, but only
     * for non-anonymous items.
     */
    @ViewById(resName = "iv_avatar")
    ImageView iv_avatar;

    @ViewById(resName = "tv_name")
    TextView tvName;
    @ViewById(resName = "tv_content")
    TextView tvContent;
    @ViewById(resName = "tv_created")
    TextView tvTime;
    /**
     * Opens the rating dialog with type 0; its visibility comes from the rule in
     * showCommentsAndStars and is reapplied on every tab switch.
     */
    @ViewById(resName = "iv_stars_comment")
    ImageView iv_stars_comment;
    /**
     * Card for the first satisfaction comment; shown only when comments and replies both exist,
     * and always hidden on the trace tab.
     */
    @ViewById(resName = "ll_stars_container")
    LinearLayout ll_stars_container;

    //图片列表
    @ViewById(resName = "rv_images")
    RecyclerView mRvImages;
    /**
     * Built once in onInit over mReplyList with the Reply type.
     */
    private PolicyAdviceAdapter mReplyAdapter;
    /**
     * Handed to mReplyAdapter in onInit and afterwards only changed in place (clear, addAll), each
     * time followed by notifyDataSetChanged.
     */
    List<QuestionBeanDetail.ReplyBean> mReplyList = new ArrayList<>();
    /**
     * Cleared on refresh, refilled from the traces embedded in the detail, then extended page by
     * page by loadTraceData; the trace adapter is built over it the first time it is non-empty.
     */
    List<QuestionBeanDetail.TracesBean> mTraceList = new ArrayList<>();
    /**
     * Summary of the loaded item, rebuilt by fetch only when the response carries an object; it
     * stays null until then, so an avatar tap before the first load does nothing.
     */
    private PolicyAdviceBean bean;
    //回复评论tab
    @ViewById(resName = "tab1")
    RelativeLayout tab1;
    //追踪评论tab
    @ViewById(resName = "tab2")
    RelativeLayout tab2;
    //回复评论layout
    @ViewById(resName = "comment_with_turn_over")
    RelativeLayout rl_comment;
    //转交layout
    @ViewById(resName = "rl_turn_over")
    RelativeLayout rl_turn_over;

    @ViewById(resName = "scrollView")
    ScrollView mScrollView;

    @ViewById(resName = "tv_tab_title1")
    TextView tv_tab_title1;

    @ViewById(resName = "tv_tab_title2")
    TextView tv_tab_title2;

    @ViewById(resName = "tab_layout")
    LinearLayout mTab;

    //回复评论容器
    @ViewById(resName = "reply_container")
    ViewGroup mReplyContainer;
    //追踪列表
    @ViewById(resName = "rv_trace")
    RecyclerView rv_trace;

    //刷新控件
    @ViewById(resName = "ptrFrame")
    PtrClassicFrameLayout mPtrFrame;
    @ViewById(resName = "emptyView_comments_list")
    View emptyView_comments_list;

    private Call<QuestionResultDetail> mCall;
    /**
     * Latest reply-page and trace-page requests, kept from loadCommentData and loadTraceData.
     */
    private Call<QuestionReplyListResult> mReplyListCall;
    private Call<TraceQuestionListResult> mTraceListCall;
    /**
     * Item id read from the arguments in onInit; it stays 0 when K_ID is absent.
     */
    private long mId;
    /**
     * True when the last known offset of that list is nonzero; set from the detail in updateData
     * and from each page response.
     */
    private boolean mCommentHasMore, mTraceHasMore;
    private int mReplyCount;
    //0-回复评论，1-追踪评论
    private int mCurrentIndex = 0;
    //回复列表和追踪列表对应的偏移量
    private int mCommentOffset = 0, mTraceOffset = 0;
    /**
     * Argument key under which the caller passes the item id as a long.
     */
    public static final String K_ID = "k_id";
    private AtomicBoolean mIsOpening = new AtomicBoolean(false);
    private AtomicBoolean mIsClosing = new AtomicBoolean(false);
    /**
     * Image attachments of the current item, cleared on every successful fetch and refilled in
     * updateData; it is created as an ArrayList, which is what lets onInit cast it for
     * browserImages.
     */
    private List<Attachment> mAttachments = new ArrayList<>();
    private ImageAdapter mImagesAdapter;
    private AudioAdapter<Attachment> mAudioAdapter;
    /**
     * Created lazily by setTraceRecycleAdapter the first time the trace list is non-empty, and
     * null until then.
     */
    private TraceRecyclerAdapter traceRecyclerAdapter;
    //是否可以回复、分配
    private int replyable = 0;
    /**
     * Server flags copied in updateData: replyable shows the reply bar, assignable shows the
     * hand-over entry, and assigned == 1 permits a trace rating from tv_reply.
     */
    private int assigned = 0;
    private int assignable = 0;
    //星星评价星星内容是否显示
    private boolean ivStarsContentVisiable = false;
    /**
     * Cached results from showCommentsAndStars, so both tab switchers can restore the rating icon
     * and card without the detail object.
     */
    private boolean ivStarsIconVisiable = false;

    /**
     * Returns the summary from the last fetch that carried an object, or null before that.
     */
    public PolicyAdviceBean getBean() {
        return bean;
    }

    /**
     * Runs after the annotated views are bound: it reads the id, sets up the reply, trace and
     * image lists, and configures the refresh frame.
     */
    @AfterViews
    void onInit() {
        if (getArguments() != null && getArguments().containsKey(K_ID)) {
            mId = getArguments().getLong(K_ID);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //回复列表的滚动交给父容器的ScrollView执行
                return false;
            }
        };
        mRvReply.setLayoutManager(layoutManager);
        // Nested scrolling is off so scroll gestures stay with mScrollView, whose position both
        // pull checks in initRefresh rely on.
        mRvReply.setNestedScrollingEnabled(false);
        mRvReply.setHasFixedSize(true);
        mRvReply.setFocusable(false);

        // The Reply type selects how PolicyAdviceAdapter renders the reply rows.
        mReplyAdapter = new PolicyAdviceAdapter(getActivity(), mReplyList);
        mReplyAdapter.setType(PolicyAdviceAdapter.Type.Reply);
        mRvReply.setAdapter(mReplyAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The trace list keeps its default layout manager but, like the reply list, does not take
        // part in nested scrolling.
        rv_trace.setLayoutManager(linearLayoutManager);
        rv_trace.setNestedScrollingEnabled(false);
        rv_trace.setFocusable(false);

        // Three columns; with the decoration below, each cell gets a right gap and a bottom gap
        // from the two dimension resources and no left or top gap.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);

        mRvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, PolicyAdviceDetailsFragment.this.getResources().getDimensionPixelOffset(R.dimen.policy_advice_details_list_image_horizontal_spacing),
                        PolicyAdviceDetailsFragment.this.getResources().getDimensionPixelOffset(R.dimen.policy_advice_details_list_image_vertical_spacing));

            }
        });
        mRvImages.setLayoutManager(gridLayoutManager);
        mImagesAdapter = new ImageAdapter<>(getActivity(), mAttachments);
        mRvImages.setAdapter(mImagesAdapter);
        // Opens the image browser at the tapped position over the whole attachment list; false is
        // passed straight through to browserImages.
        mImagesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                browserImages(position, (ArrayList<Attachment>) mAttachments, false);
            }
        });

        /* 为刷新控件设置样式 */
        initRefresh();

    }

    /**
     * Both pull checks test mScrollView instead of the content view the frame passes in, because
     * the lists live inside that scroll view and its position decides when the page is at the top
     * or bottom.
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
                // Pages only the list of the visible tab, and only when its offset says more
                // exist; otherwise the footer is simply closed. Example: after a page that
                // returned offset 20, the next pull sends offset 20; after offset 0, a pull only
                // calls loadComplete.
                if (mCurrentIndex == 0) {  //评论回复列表
                    if (mCommentHasMore) {
                        loadCommentData();
                    } else {
                        loadComplete();
                    }
                } else if (mCurrentIndex == 1) //追踪回复列表
                {
                    if (mTraceHasMore) {
                        loadTraceData();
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
                // A pull-down does a full reload, which clears both lists and starts paging again
                // from the offsets in the detail.
                fetch(true);
            }
        });
    }

    /**
     * Ends the refresh or load-more animation; the null check turns a callback that arrives with
     * no frame bound into a no-op.
     */
    private void loadComplete() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fetch(true);
    }

    /**
     * Loads the item detail and redraws the screen through updateData. The refresh flag decides
     * whether the reply and trace lists are cleared before the embedded first page is added; every
     * caller passes true, so earlier pages are always dropped.
     */
    private void fetch(final boolean refresh) {
        Call<QuestionResultDetail> call = userBiz.policyFindOne(new SessionAndIdParam(mId, myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<QuestionResultDetail>(this, call) {
            @Override
            public void onSuccessRequest(QuestionResultDetail result) {
                // A status of 1100 skips the update and posts the result under the object_delete
                // tag; the screen keeps its current content, and the animation still closes below.
                if (result.getStatus() == 1100) {
                    EventBus.getDefault().post(result, "object_delete");
                } else {
                    // Cleared on every success, not just on refresh, because updateData adds the
                    // images again and would otherwise duplicate them.
                    mAttachments.clear();
                    if (refresh) {
                        mReplyList.clear();
                        mTraceList.clear();
                    }
                    // obj stays null when the data or its object is missing; updateData then shows
                    // empty header values and keeps the previous flags and offsets.
                    QuestionBeanDetail obj = null;
                    QuestionObjectDetail data = result.getData();
                    if (data != null && data.getObject() != null) {
                        obj = data.getObject();
                        // bean is rebuilt only when the object is present. It feeds the avatar click,
                        // and its reply total is the size of the embedded reply list, or 0 when
                        // that list is missing.
                        PolicyAdviceBean policyAdviceBean = new PolicyAdviceBean();
                        policyAdviceBean.setId(obj.getId());
                        policyAdviceBean.setCreatedAt(obj.getCreatedAt());
                        policyAdviceBean.setCategory(obj.getCategory());
                        policyAdviceBean.setUserId(obj.getUserId());
                        policyAdviceBean.setIcon(obj.getIcon());
                        policyAdviceBean.setUsername(obj.getUsername());
                        policyAdviceBean.setReplyTotal(obj.getReply() == null ? 0 : obj.getReply().size());
                        policyAdviceBean.setContent(obj.getContent());
                        policyAdviceBean.setAnonymous(obj.getAnonymous());
                        PolicyAdviceDetailsFragment.this.bean = policyAdviceBean;
                    }
                    updateData(obj);
                }
                // Reached on both branches, so the pull animation closes whatever the status.
                loadComplete();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<QuestionResultDetail> call, Throwable t) {
                loadComplete();
            }
        });
        NetworkTaskManager.getInstance().addTask(getActivity(), call);
    }

    /**
     * Requests the reply page that starts at mCommentOffset and appends it. The offset returned by
     * the server becomes the start of the next page, and 0 ends paging.
     */
    private void loadCommentData() {
        QuestionListParam param = new QuestionListParam(myPrefs.sessionId().get());
        param.setQuestionId(mId);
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
                    // Appended, not replaced, so earlier pages stay above the new one.
                    mReplyList.addAll(list);
                    mReplyAdapter.notifyDataSetChanged();
                }
                loadComplete();
            }

            @Override
            public void afterRequest() {

            }

            @Override
            public void onFailureRequest(Call<QuestionReplyListResult> call, Throwable t) {
                loadComplete();
                // The offset is left unchanged on failure, so the next pull asks for the same page
                // again.
                Utils.showErrorToast(t);
            }
        });
    }

    /**
     * 加载追踪列表
     */
    private void loadTraceData() {
        // Trace pages are addressed by entity id and category rather than by question id, using
        // the same category constant as the hand-over and the trace rating.
        TraceListParam param = new TraceListParam(myPrefs.sessionId().get(), mTraceOffset);
        param.setEntityId((int) mId);
        param.setEntityCategory(IntentJumpUtils.CATEGORY_TYPE_BXXX);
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
                // Evaluated even when the response has no data, in which case the previous offset
                // decides whether more pages exist.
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

    /**
     * Applies a loaded detail to the whole screen. The locals start as empty defaults, so a null
     * object yields an empty header, no rating entry and unchanged flags and offsets.
     */
    private void updateData(QuestionBeanDetail obj) {
        String content = "";
        String username = "";
        long createdAt = 0;
        String time = "";
        String icon = null;
        AttachmentData attachmentData;
        List<QuestionBeanDetail.CommentsBean> comments = null;
        QuestionBeanDetail.CommentsBean commentsBean = null;
        boolean isMyselfQuestion = false;
        if (obj != null) {
            //回复、转交
            assignable = obj.getAssignable();
            assigned = obj.getAssigned();
            replyable = obj.getReplyable();
            // The reply bar and the hand-over entry follow the server flags here; showTrackList
            // later hides the reply bar again when the trace tab is current.
            if (replyable == 0) {
                rl_comment.setVisibility(View.GONE);
            } else {
                rl_comment.setVisibility(View.VISIBLE);
            }
            if (assignable == 0) {
                rl_turn_over.setVisibility(View.GONE);
            } else {
                rl_turn_over.setVisibility(View.VISIBLE);
            }

            // The embedded replies and traces form the first page, and load-more continues from
            // these offsets. Example: replyOffset 10 means the next reply pull asks for offset 10,
            // while 0 means the embedded replies are all there is.
            mCommentOffset = obj.getReplyOffset();
            mTraceOffset = obj.getTracesOffset();
            mCommentHasMore = mCommentOffset == 0 ? false : true;
            mTraceHasMore = mTraceOffset == 0 ? false : true;

            comments = obj.getComments();

            long userId = obj.getUserId();
            long id = myPrefs.id().get();
            // Compared with the signed-in user's id from prefs; only the author of the item can
            // get the rating entry in showCommentsAndStars.
            if (userId == id) {
                isMyselfQuestion = true;
            } else {
                isMyselfQuestion = false;
            }

            attachmentData = obj.getAttachment();
            if (attachmentData != null && attachmentData.getImages() != null) {
                // Added after fetch cleared the list, so the grid holds only this load's images.
                mAttachments.addAll(attachmentData.getImages());
            }
            if (obj.getReply() != null) {
                mReplyList.addAll(obj.getReply());
            }

            if (obj.getTraces() != null) {
                mTraceList.addAll(obj.getTraces());
            }

            content = obj.getContent();
            icon = obj.getIcon();
            username = obj.getUsername();
            createdAt = obj.getCreatedAt();
            time = DateUtils.getFormatTime(createdAt);

        }

        // Order matters: showCommentsAndStars reads mReplyList, so it runs after the replies were
        // added above, and the tab is redrawn last so its visibility rules win.
        showHeaderView(obj, content, username, time, icon);

        showCommentsAndStars(obj, comments, commentsBean, isMyselfQuestion);

        setReplyData();

        setTraceData(mTraceList);

        // Keeps the tab the user had open across reloads.
        if (mCurrentIndex == 1) {
            showTrackList();
        } else {
            showCommentsList();
        }
    }

    @Click(resName = {"iv_back", "btn_reply", "iv_comment", "iv_menu",
            "iv_avatar", "tab1", "tab2",
            "rl_turn_over", "tv_reply", "iv_stars_comment"})
    void onClickView(View v) {
        // Dispatch by view id; the tv_reply action depends on the tab that is current.
        int id = v.getId();
        if (id == R.id.iv_avatar) {
            if (bean != null) {
                long userId = bean.getUserId();
                int anonymous = bean.getAnonymous();
                // Nothing opens for anonymous items (anonymous == 1) or a zero user id. The cast
                // requires the host activity to be a BaseActivity.
                if (userId != 0 && anonymous != 1) {
                    UiUtils.jumpToContactDetail(getActivity(), userId, ((BaseActivity) getActivity()).myPrefs.id().get());
                }
            }
        } else if (id == R.id.tab1) {
            showCommentsList();
            // After switching tabs the page scrolls back to the top so the new list starts at its
            // head.
            mScrollView.smoothScrollTo(0, 0);
        } else if (id == R.id.tab2) {
            showTrackList();
            mScrollView.smoothScrollTo(0, 0);
        } else if (id == R.id.rl_turn_over) {
            // Opens hand-over for this item, using the same category constant as the trace calls.
            IntentJumpUtils.jumpToAssign(getActivity(), IntentJumpUtils.CATEGORY_TYPE_BXXX, (int) mId);
        } else if (id == R.id.iv_stars_comment) {
            showCommentDialog(getActivity(), 0);
        } else if (id == R.id.tv_reply) {
            // On the trace tab only users with assigned == 1 may rate the handling, and everyone
            // else gets a toast; on the reply tab the reply editor opens for this id.
            if (mCurrentIndex == 1) {
                if (assigned == 1) {
                    showCommentDialog(getActivity(), 1);
                } else {
                    MyToastUtils.showToast("您未转交此事件，不可评价");

                }
            } else {
                CommentCreateActivity_.intent(this).id(mId).start();
            }
        }
    }

    /**
     * 意见建议：回复评论商讨编辑框
     */
    public void showCommentDialog(Context context, final int type) {
        final Dialog dialog = new Dialog(context, R.style.AnimateDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_conflict_comment_editor02, null);
        TextView textCounts = (TextView) view.findViewById(R.id.tv_count);
        final TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        final EditText etComment = (EditText) view.findViewById(R.id.et_comment);
        // Starts empty each time, since a new dialog and view are built on every call.
        etComment.setText("");
        final LinearLayout solvedLayout = (LinearLayout) view.findViewById(R.id.ll_solved);
        final LinearLayout satisfiedLayout = (LinearLayout) view.findViewById(R.id.ll_satisfaction);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        //设置窗口宽度为充满全屏
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);  //设置窗口显示在底部
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is the full screen width in pixels, and height wraps the content; the attributes
        // are set after show and applied through setAttributes.
        layoutParams.width = dm.widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.AnimateDialogStyle);
        dialog.getWindow().setAttributes(layoutParams);
        // Passes 300 and the count view to the shared text-change helper together with the editor.
        UiUtils.setTextChangedListenner(etComment, 300, textCounts);
        //满意度
        for (int i = 0; i < satisfiedLayout.getChildCount(); i++) {
            View child = satisfiedLayout.getChildAt(i);
            // Each option selects itself and clears its siblings, so at most one satisfaction
            // option is selected; getRating reads that selection by position.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < satisfiedLayout.getChildCount(); j++) {
                        View satisfiedChilde = satisfiedLayout.getChildAt(j);
                        if (satisfiedChilde == v) {
                            satisfiedChilde.setSelected(true);
                        } else {
                            satisfiedChilde.setSelected(false);
                        }
                    }
                }
            });
        }
        //是否解决
        for (int i = 0; i < solvedLayout.getChildCount(); i++) {
            View child = solvedLayout.getChildAt(i);
            // Same single-choice rule for the solved options.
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
                // Submit needs a satisfaction choice; without one a toast shows and the dialog
                // stays open. The solved value sent is always 0.
                if (tvSubmit == v) {
                    int rating = getRating(satisfiedLayout);
                    if (rating <= 0) {
                        MyToastUtils.showToast("请选择满意度");
                    } else {
                        if (type == 0) {
                            sendStarsComment(etComment.getText().toString(), 0, rating);
                        } else if (type == 1) {
                            sendTraceStarsComment(etComment.getText().toString(), 0, rating);
                        }
                        dialog.dismiss();
                    }
                }
            }
        };
        // Submit is the only view given this listener, so the tvSubmit check inside always
        // matches.
        tvSubmit.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * 获取所选满意度对应的星级，未选择时返回-1
     */
    private int getRating(LinearLayout parent) {
        // Position maps to stars through this table: first child gives 3, second 2, third 1.
        // Example: second option selected gives index 1, so 2 stars; nothing selected gives -1.
        // The layout may hold at most three options, since a selection at position 3 or later has
        // no entry.
        int[] stars = {3, 2, 1};
        int index = -1;
        // The first selected child wins; the single-choice listeners keep it to one anyway.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.isSelected()) {
                index = i;
                break;
            }
        }
        return index >= 0 ? stars[index] : -1;
    }

    /**
     * 发送回复评论
     */
    private void sendStarsComment(String content, int solved, int rating) {
        // Posts content and stars for this question. Success reloads the page through fetch(true);
        // failure only shows an error toast and sends nothing again.
        CommentsParam param = new CommentsParam(myPrefs.sessionId().get());
        param.setContent(content);
        param.setQuestionId(mId);
        param.setStars(rating);
        Call<EmptyResult> call = userBiz.starsComment(param);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                //发送成功,刷新
                fetch(true);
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

    /**
     * 发送追踪评论
     */
    private void sendTraceStarsComment(String content, int solved, int rating) {
        // Rates the handling by entity id and category, like loadTraceData; success and failure
        // are handled as in sendStarsComment.
        TraceCommentParam param = new TraceCommentParam(myPrefs.sessionId().get());
        param.setContent(content);
        param.setEntityId((int) mId);
        param.setEntityCategory(IntentJumpUtils.CATEGORY_TYPE_BXXX);
        param.setStars(rating);
        Call<EmptyResult> call = userBiz.traceComment(param);
        call.enqueue(new MyCallback<EmptyResult>(this, call) {
            @Override
            public void onSuccessRequest(EmptyResult result) {
                //发送成功,刷新
                fetch(true);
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

    /**
     * 满意评论单独实现，使得单独组件化
     */
    private void showCommentsAndStars(QuestionBeanDetail obj, List<QuestionBeanDetail.CommentsBean> comments, QuestionBeanDetail.CommentsBean commentsBean, boolean isMyselfQuestion) {
        // The rating card needs both a comment and at least one loaded reply, so with no replies
        // it stays hidden even when a comment exists.
        ivStarsContentVisiable = comments != null && comments.size() > 0 && mReplyList != null && mReplyList.size() > 0;
        ll_stars_container.setVisibility(ivStarsContentVisiable ? View.VISIBLE : View.GONE);
        if (comments != null && comments.size() > 0) {
            // Only the first comment is shown.
            commentsBean = comments.get(0);
        }
        if (commentsBean != null) {
            tv_satisfaction.setText(commentsBean.getStars());
            tv_satisfaction_content.setText(commentsBean.getContent());
            tv_satisfaction_content.setVisibility(TextUtils.isEmpty(commentsBean.getContent()) ? View.GONE : View.VISIBLE);
            tv_satis_comment_name.setText(CommonUtil.getText(commentsBean.getName(), 15, true));
            tv_satisfaction_time.setText(DateUtils.getFormatTime(commentsBean.getCreatedAt()));
            int defaultAvatar = R.drawable.ic_avatar;
            // An empty icon loads the default avatar directly; otherwise the default serves as
            // placeholder and error image, and both paths use the round centre-crop transform.
            if (TextUtils.isEmpty(commentsBean.getIcon())) {
                Glide.with(this).load(defaultAvatar).bitmapTransform(new GlideRoundTransformCenterCrop(getActivity())).into(iv_satic_comment_avatar);
            } else {
                Glide.with(this).load(commentsBean.getIcon()).placeholder(defaultAvatar).error(defaultAvatar)
                        .bitmapTransform(new GlideRoundTransformCenterCrop(getActivity())).into(iv_satic_comment_avatar);
            }
        }
        // Entry icon: author only, only once replies exist, and only while no rating comment
        // exists. isMyselfQuestion is false whenever obj is null, so obj is not dereferenced in
        // that case.
        ivStarsIconVisiable = isMyselfQuestion && obj.getReply() != null && obj.getReply().size() > 0 && commentsBean == null;
        iv_stars_comment.setVisibility(ivStarsIconVisiable ? View.VISIBLE : View.GONE);
    }


    /**
     * Fills the header from the values prepared by updateData and refreshes the image grid; it
     * expects mAttachments to be refilled already.
     */
    private void showHeaderView(QuestionBeanDetail obj, String content, String username, String time, String icon) {
        tvContent.setText(content);
        tvName.setText(UiUtils.subStringWithEnd(username, 15));
        tvTime.setText(time);
        mImagesAdapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(icon)) {
            Glide.with(this).load(R.drawable.ic_avatar).into(iv_avatar);
        } else {
            Glide.with(this).load(icon).dontAnimate().placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar).into(iv_avatar);
        }

        // The tab title uses replyTotal from the server, not the loaded list size. Example:
        // replyTotal 5 formats reply_format_2 with 5; 0 or less shows the plain reply string.
        int replyCount = obj == null ? 0 : obj.getReplyTotal();
        tv_tab_title1.setText(replyCount > 0 ? getResources().getString(R.string.reply_format_2, replyCount) : getResources().getString(R.string.reply));
        // The grid is hidden when the item has no images.
        mRvImages.setVisibility(mAttachments.isEmpty() ? View.GONE : View.VISIBLE);

    }


    private void setReplyData() {
        mReplyAdapter.notifyDataSetChanged();
    }

    private void setTraceData(List<QuestionBeanDetail.TracesBean> data) {
        setTraceRecycleAdapter(data);
    }


    /**
     * Creates the trace adapter for the first non-empty list and afterwards only notifies it. An
     * empty list hides the trace list and shows the empty view only when the trace tab is current;
     * making the list visible is left to showTrackList.
     */
    private void setTraceRecycleAdapter(List<QuestionBeanDetail.TracesBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            hideEmptyView();
            traceRecyclerAdapter = (TraceRecyclerAdapter) rv_trace.getAdapter();
            if (traceRecyclerAdapter == null) {
                traceRecyclerAdapter = new TraceRecyclerAdapter<>(getActivity(), dataList);
                rv_trace.setAdapter(traceRecyclerAdapter);
            } else {
                traceRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            rv_trace.setVisibility(View.GONE);
            if (mCurrentIndex == 1) {
                showEmptyView();
            }
        }
    }

    /**
     * Trace tab: hides the reply bar and reply list, and sets mCurrentIndex to 1 so load-more and
     * tv_reply act on traces. The rating card ends hidden because of the later GONE.
     */
    private void showTrackList() {
        rl_comment.setVisibility(View.GONE);
        iv_stars_comment.setVisibility(ivStarsIconVisiable ? View.VISIBLE : View.GONE);
        ll_stars_container.setVisibility(ivStarsContentVisiable ? View.VISIBLE : View.GONE);
        mCurrentIndex = 1;
        tab2.setSelected(true);
        tab1.setSelected(false);
        tv_reply.setText("处理过程评价");
        mRvReply.setVisibility(View.GONE);
        ll_stars_container.setVisibility(View.GONE);

        // The empty view takes the list's place when no traces are loaded.
        if (mTraceList == null || mTraceList.size() < 1) {
            showEmptyView();
            rv_trace.setVisibility(View.GONE);
        } else {
            hideEmptyView();
            rv_trace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reply tab: the reply bar follows replyable, the cached rating state is restored, and
     * mCurrentIndex 0 points load-more and tv_reply at replies.
     */
    private void showCommentsList() {
        if (replyable == 0) {
            rl_comment.setVisibility(View.GONE);
        } else {
            rl_comment.setVisibility(View.VISIBLE);
        }

        iv_stars_comment.setVisibility(ivStarsIconVisiable ? View.VISIBLE : View.GONE);
        ll_stars_container.setVisibility(ivStarsContentVisiable ? View.VISIBLE : View.GONE);
        // Hidden first and shown again below only when no replies are loaded; the trace list is
        // always hidden on this tab.
        hideEmptyView();
        mCurrentIndex = 0;
        tv_reply.setText("写回复");
        tab1.setSelected(true);
        tab2.setSelected(false);
        rv_trace.setVisibility(View.GONE);

        if (mReplyList == null || mReplyList.size() < 1) {
            showEmptyView();
            mRvReply.setVisibility(View.GONE);
        } else {
            mRvReply.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyView() {
        emptyView_comments_list.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView_comments_list.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads, whatever the request code; other results leave the page as it is.
        if (resultCode == Activity.RESULT_OK) {
            //返回成功后刷新
            fetch(true);
        }
    }

    /**
     * Bus handler: the message text is ignored and the page reloads.
     */
    @Subscriber(tag = "recall_resign_refresh")
    private void recall_resign_refresh(String msg) {
        fetch(true);
    }

    /**
     * Same as above for the refresh_event_deal tag: it ignores the message and reloads.
     */
    @Subscriber(tag = "refresh_event_deal")
    private void refresh_event_deal(String msg) {
        fetch(true);
    }

}
