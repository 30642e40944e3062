/*
 * Loads one moment by id, draws it into a reused moment-row view, and lists its comments with
 * their replies in an expandable list that is kept fully expanded. A single bottom editor writes
 * either a top-level comment or a reply. showCommentEditor sets mReplyGroup and mReplyParentId,
 * and sendComment reads them to build the request. Deletes pass through a confirm dialog and then
 * edit the local list once the server agrees. Results go back to the caller only if the moment
 * loaded.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.CommentExpandAdapter;
import com.renrevia.app.folk.common.adapter.recycleradapter.ImageAdapter;
import com.renrevia.app.folk.common.baishi.utils.QaPopMenuUtils;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.bean.moment.MomentBean;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.MomentParam;
import com.renrevia.app.folk.common.net.param.moment.MomentReplyParam;
import com.renrevia.app.folk.common.net.param.question.ReplyParam;
import com.renrevia.app.folk.common.net.result.StatusResult;
import com.renrevia.app.folk.common.net.result.moment.MomentResult;
import com.renrevia.app.folk.common.net.result.moment.MomentSaveReplyResult;
import com.renrevia.app.folk.common.ui.view.CommentExpandableListView;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.MyToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * A moment and its comments. Leaving it hands the moment's counts back to the list (RESULT_OK).
 */
@EActivity(resName = "activity_moment_details")
public class MomentDetailsActivity extends BaseDetailsActivity {

    @Extra
    int momentType;

    @Extra
    long momentId;

    /** Opened to write a comment. */
    @Extra
    boolean comment;

    @Extra
    long groupUserId;

    /** Whether deleting is allowed. */
    @Extra
    int delete;

    /** Whether pinning is allowed. */
    @Extra
    int sticky;

    /** The moment, shown in the row layout of the moment lists. */
    @ViewById(resName = "v_moment")
    View mMomentView;

    @ViewById(resName = "lv_comments")
    CommentExpandableListView mCommentList;

    @ViewById(resName = "commentEditLayout")
    View mCommentEditorLayout;

    @ViewById(resName = "et_comment")
    EditText mCommentEditor;

    /**
     * Handed to the adapter in showMoment. deleteComment edits it directly and then notifies the
     * adapter, while new comments are added through the adapter's own add methods.
     */
    private final List<MomentReplyBean> mComments = new ArrayList<>();
    /**
     * Created in showMoment after the moment loads; sendComment and deleteComment call into it
     * from their success callbacks.
     */
    private CommentExpandAdapter mAdapter;
    /** The moment as loaded: its likes and keeping go back to the list as they were. */
    private MomentBean mMoment;
    /** The comment that the editor's reply goes under (-1: a comment on the moment). */
    private int mReplyGroup = -1;
    /** The reply that it answers (0: the comment itself). */
    private long mReplyParentId;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_moment_details);
        // Removes the default group arrow, since every group is expanded in code rather than by
        // the user.
        mCommentList.setGroupIndicator(null);
        // When opened to comment, the editor is shown at once, before the moment arrives, aimed at
        // the moment itself (group -1, no name).
        if (comment) {
            showCommentEditor(-1, 0, null);
        }
        loadMoment();
    }

    /** Opens the editor for a comment on the moment (group -1), or for a reply to name. */
    private void showCommentEditor(int group, long parentId, String name) {
        // sendComment reads these two fields when Send is pressed, so the target is whichever
        // comment or reply opened the editor last.
        mReplyGroup = group;
        mReplyParentId = parentId;
        // With no name the hint asks for comment content; with a name it reads as a reply to it,
        // so name "X" gives "回复 X :".
        mCommentEditor.setHint(name == null ? getString(R.string.please_enter_comment_content) : "回复 " + name + " :");
        mCommentEditorLayout.setVisibility(View.VISIBLE);
        showSoftInputFromWindow(this, mCommentEditor);
    }

    @Click(resName = "tv_send")
    void sendComment() {
        if (isEmptyText(mCommentEditor)) {
            MyToastUtils.showToast(R.string.please_enter_comment_content);
            return;
        }
        // Copies the group now so the callback updates the comment that was targeted at send time,
        // even if the editor is retargeted before the reply arrives.
        final int group = mReplyGroup;
        MomentReplyParam param = new MomentReplyParam(myPrefs.sessionId().get());
        param.setMomentId(momentId);
        param.setContent(mCommentEditor.getText().toString());
        // A reply carries its root comment's id and the parent reply id (0 when answering the
        // comment itself); a top-level comment sets neither.
        if (group >= 0) {
            param.setRootId(mComments.get(group).getId());
            param.setParentId(mReplyParentId);
        }
        Call<MomentSaveReplyResult> call = userBiz.momentReply(param);
        call.enqueue(new MyCallback<MomentSaveReplyResult>(this, call) {
            @Override
            public void onSuccessRequest(MomentSaveReplyResult result) {
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                // Group -1 appends a new comment row. Otherwise the reply goes under its group and
                // that group's reply count rises by one, so commentCount stays in step with what
                // is shown.
                if (group < 0) {
                    mAdapter.addTheCommentData(result.getData().obj);
                } else {
                    MomentReplyBean parent = mComments.get(group);
                    parent.setReplyCount(parent.getReplyCount() + 1);
                    mAdapter.addTheReplyData(result.getData().obj, group);
                }
                // Re-expands every group so a newly added comment row shows open like the rest.
                expandComments();
                // Clears the text and resets the target to a plain comment, so the next send is
                // not another reply to the same person.
                mCommentEditor.setText("");
                showCommentEditor(-1, 0, null);
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<MomentSaveReplyResult> call, Throwable t) {
                MyToastUtils.showToast("评论失败");
            }
        });
    }

    /** The comments and replies that the list row counts. */
    private int commentCount() {
        // Each comment counts itself plus its reply count. For example, two comments with 3 and 0
        // replies give (1+3)+(1+0)=5.
        int count = 0;
        for (MomentReplyBean c : mComments) {
            count += 1 + c.getReplyCount();
        }
        return count;
    }

    @Override
    public void finish() {
        // If the moment never loaded, no result is set and the caller receives the default
        // cancelled result.
        if (mMoment != null) {
            // The extra keys must match what the receiving screen reads, spelled exactly as here,
            // including k_liktit_status. Likes and collected state are the values from load time.
            setResult(RESULT_OK, new Intent().putExtra("id", momentId).putExtra("k_comment_count", commentCount())
                    .putExtra("k_likeit_count", mMoment.likeTotal).putExtra("k_liktit_status", mMoment.likeGiven)
                    .putExtra("k_collected", mMoment.getCollected()));
        }
        super.finish();
    }

    private void loadMoment() {
        MomentParam param = new MomentParam(myPrefs.sessionId().get());
        param.setMomentId(momentId);
        Call<MomentResult> call = userBiz.momentFindOne(param);
        call.enqueue(new MyCallback<MomentResult>(this, call) {
            @Override
            public void onSuccessRequest(MomentResult result) {
                // A status of 1 with no data is treated as a failure and shows the server's
                // message.
                if (result.getStatus() == 1 && result.getData() != null) {
                    showMoment(result.getData());
                } else {
                    MyToastUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<MomentResult> call, Throwable t) {
                MyToastUtils.showToast("加载失败");
            }
        });
    }

    private void showMoment(MomentBean moment) {
        // Kept before any view work so that finish can return its counts and flags.
        mMoment = moment;
        ImageView avatar = mMomentView.findViewById(R.id.iv_avatar);
        // The same round avatar drawable serves as placeholder and error image, and the loaded
        // picture is cropped to a circle.
        Glide.with(this).load(moment.getIcon()).placeholder(R.drawable.ic_avatar_circle)
                .error(R.drawable.ic_avatar_circle).bitmapTransform(new GlideCircleTransform(this)).into(avatar);
        ((TextView) mMomentView.findViewById(R.id.tv_name)).setText(moment.name);
        ((TextView) mMomentView.findViewById(R.id.tv_time)).setText(DateUtils.getFormatTime(moment.getCreatedAt()));
        ((TextView) mMomentView.findViewById(R.id.tv_title)).setText(moment.getContent());
        // the list row's actions are the lists' own
        for (int id : new int[]{R.id.iv_option, R.id.tv_from_hint, R.id.v_like, R.id.v_comment}) {
            mMomentView.findViewById(id).setVisibility(View.GONE);
        }
        // A missing attachment or an empty image list leaves the image grid as the layout set it.
        List<Attachment> images = moment.getAttachment() == null ? null : moment.getAttachment().getImages();
        if (images != null && !images.isEmpty()) {
            RecyclerView grid = mMomentView.findViewById(R.id.rv_images);
            // Images are laid out three per row.
            grid.setLayoutManager(new GridLayoutManager(this, 3));
            grid.setAdapter(new ImageAdapter<>(this, images));
            grid.setVisibility(View.VISIBLE);
        }
        // The moment view is made visible here, only after a successful load.
        mMomentView.setVisibility(View.VISIBLE);

        // Comments are appended rather than replacing the list; showMoment is reached only from
        // the single load started in onInit, so they are not doubled.
        if (moment.getComments() != null) {
            mComments.addAll(moment.getComments());
        }
        mAdapter = new CommentExpandAdapter(this, mComments, momentId);
        mAdapter.setOnCommentActionListener(new QaPopMenuUtils.OnCommentActionListener() {
            // From a reply row, the editor targets that reply's group with the reply's id as
            // parent. The content argument becomes the name shown in the hint.
            @Override
            public void onComment(int groupPosition, int childPosition, long id, String content) {
                showCommentEditor(groupPosition, id, content);
            }

            @Override
            public void onComment(int groupPosition, long id, String content) {
                // From a comment row, the parent is 0, meaning the reply answers the comment
                // itself.
                showCommentEditor(groupPosition, 0, content);
            }

            @Override
            public void onDelete(int groupPosition, int childPosition, long id) {
                // A reply row passes its own child position, so only that reply is removed
                // locally.
                confirmDelete(groupPosition, childPosition, id);
            }

            @Override
            public void onDelete(int groupPosition, long id) {
                confirmDelete(groupPosition, -1, id);
            }

            // Liking and adopting comments are not handled on this screen.
            @Override
            public void onGroupLike(int groupPosition, long id) {
            }

            @Override
            public void onGroupAdopt(int groupPosition, long id) {
            }
        });
        mCommentList.setAdapter(mAdapter);
        // Expands the groups that showMoment just added, so all replies are visible from the
        // start.
        expandComments();
    }

    /** The replies show under every comment. */
    private void expandComments() {
        for (int i = 0; i < mComments.size(); i++) {
            mCommentList.expandGroup(i);
        }
    }

    /** childPosition -1 is the comment itself, with its replies. */
    private void confirmDelete(final int groupPosition, final int childPosition, long id) {
        // The dialog's callback supplies the id to delete. The positions are captured here so the
        // matching local row can be removed after the server confirms.
        showDeleteDialog(id, 0, data -> deleteComment(groupPosition, childPosition, data));
    }

    private void deleteComment(final int groupPosition, final int childPosition, long id) {
        ReplyParam param = new ReplyParam(myPrefs.sessionId().get());
        param.setReplyId(id);
        Call<StatusResult> call = userBiz.momentDeleteReply(param);
        call.enqueue(new MyCallback<StatusResult>(this, call) {
            @Override
            public void onSuccessRequest(StatusResult result) {
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                MyToastUtils.showToast("删除成功");
                // A whole comment is removed together with its replies. For a reply, it is dropped
                // from the parent's list and the parent's count falls by one, which keeps
                // commentCount right.
                if (childPosition < 0) {
                    mComments.remove(groupPosition);
                } else {
                    MomentReplyBean parent = mComments.get(groupPosition);
                    parent.getReplyComments().remove(childPosition);
                    parent.setReplyCount(parent.getReplyCount() - 1);
                }
                mAdapter.notifyDataSetChanged();
                // Re-expands after the change so every remaining comment still shows its replies.
                expandComments();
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
}
