/*
 * Binds comments and their replies to a two-level expandable list: each group row is a comment and
 * its child rows are up to five of that comment's replies. The adapter works directly on the
 * comment list it was given; addTheCommentData, addTheReplyData and refresh change it and then
 * call notifyDataSetChanged so the list redraws. Taps, long presses and delete taps are passed to
 * the listener from setOnCommentActionListener, along with the group position, the child position
 * and the item id. Avatar taps open a contact screen through the hosting MomentDetailsActivity,
 * and the "more replies" row starts a reply detail screen for the whole comment. The row click
 * handlers call the listener directly, so it should be set before the list is shown.
 */
package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.baishi.utils.QaPopMenuUtils;
import com.renrevia.app.folk.common.bean.common.ReplyDetailBean;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.ui.activity.MomentDetailsActivity;
import com.renrevia.app.folk.common.ui.activity.ReplyDetailActivity_;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Group ids and child ids are plain positions, so an id stays correct only while the list keeps
 * its order between redraws.
 */
public class CommentExpandAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "CommentExpandAdapter";

    /**
     * This is the caller's own list object, not a copy; the add methods and refresh change it in
     * place, so the caller sees every change.
     */
    private List<MomentReplyBean> commentBeanList;
    private Context mContext;
    private int pageIndex = 1;
    boolean isLike = false;
    private final long momentId;
    private List<ReplyDetailBean> replyBeanList;
    /**
     * Set only when the constructor's context is a MomentDetailsActivity; otherwise it stays null
     * and avatar taps do nothing.
     */
    MomentDetailsActivity mActivity;
    /**
     * Receives every comment, reply and delete action from the rows; the pop menu from long
     * presses is given the same listener.
     */
    private QaPopMenuUtils.OnCommentActionListener mOnActionListener;


    public CommentExpandAdapter(Context context, List<MomentReplyBean> commentBeanList, long momentId) {
        this.mContext = context;
        this.commentBeanList = commentBeanList;
        this.momentId = momentId;
        if (mContext instanceof MomentDetailsActivity) {
            mActivity = (MomentDetailsActivity) mContext;
        }
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // at most 5 replies are shown under a comment
        if (commentBeanList != null && commentBeanList.size() > 0&&commentBeanList.get(groupPosition).getReplyComments() != null) {
            // Caps the visible replies at five. For example, 8 replies give 5 child rows, 3
            // replies give 3, and an empty list gives 0. The inner "> 0" test always yields the
            // size, because a size is never negative.
            return commentBeanList.get(groupPosition).getReplyComments().size() > 5 ? 5 : commentBeanList.get(groupPosition).getReplyComments().size() > 0 ? commentBeanList.get(groupPosition).getReplyComments().size() : 0;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentBeanList.get(groupPosition).getReplyComments().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // BaseExpandableListAdapter packs the group and child positions into one long that cannot
        // clash with any group id.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpand, View convertView, ViewGroup viewGroup) {
        GroupHolder groupHolder = null;
        // A recycled row keeps its GroupHolder in the view tag, so findViewById runs only once for
        // each inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, viewGroup, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        MomentReplyBean itemGroupData = null;
        long id = 0L;
        String postusername = "";

        if (commentBeanList != null && commentBeanList.size() > 0) {

            itemGroupData = commentBeanList.get(groupPosition);
            itemGroupData.getMomentId();
            id = itemGroupData.getId();
            postusername = commentBeanList.get(groupPosition).getPostusername();

            // The poster's name is shortened through UiUtils.subStringWithEnd with a limit of 8,
            // the same limit the reply rows use.
            groupHolder.tv_name.setText(UiUtils.subStringWithEnd(postusername, 8));
            groupHolder.tv_time.setText(DateUtils.getFormatTime(commentBeanList.get(groupPosition).getCreatedAt()));
            groupHolder.tv_content.setText(commentBeanList.get(groupPosition).getContent());
            // GONE frees the button's space in rows the user cannot delete, and this call also
            // resets a recycled row that showed the button before.
            groupHolder.tv_replay_delete.setVisibility(itemGroupData.isCanDelete() ? View.VISIBLE : View.GONE);
            loadGroupItemIcon(groupPosition, groupHolder, itemGroupData);
        }

        // The anonymous listeners below need final copies. Handlers are set again on every bind,
        // so a recycled row never fires with an earlier row's id.
        final long finalId = id;
        final String finalPostusername = postusername;
        groupHolder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group row calls the three-argument onComment without a child position; reply
                // rows call the four-argument form.
                mOnActionListener.onComment(groupPosition, finalId, finalPostusername);
            }
        });
        groupHolder.tv_replay_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnActionListener.onDelete(groupPosition, finalId);
            }
        });

        final String content = itemGroupData.content;
        final boolean canDelete = itemGroupData.canDelete;
        groupHolder.ll_main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A child position of -1 tells the pop menu that the long press was on a top-level
                // comment, not a reply.
                QaPopMenuUtils.showItemPopMenu(mContext, mOnActionListener, content, canDelete, v, groupPosition, -1, finalId);


                // Returning true consumes the long press, so the plain click handler on ll_main
                // does not also fire.
                return true;
            }
        });

        groupHolder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is looked up again when the tap happens, using the position captured
                // when the row was bound.
                MomentReplyBean momentReplyBean = commentBeanList.get(groupPosition);
                if (momentReplyBean != null && mActivity != null) {
                    // Passes the poster's user id and the current user's id, read from the
                    // activity's preferences.
                    UiUtils.jumpToContactDetail(mActivity, momentReplyBean.getPostUserId(), mActivity.myPrefs.id().get());
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildHolder childHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_item_layout, viewGroup, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        if (commentBeanList != null && commentBeanList.size() > 0) {
            MomentReplyBean groupItemData = commentBeanList.get(groupPosition);
            if (groupItemData != null) {
                // childPosition indexes the full reply list. Because getChildrenCount caps the
                // rows at five, only indexes 0 to 4 are ever requested.
                final MomentReplyBean childItemData = groupItemData.getReplyComments().get(childPosition);

                // This local shadows the adapter's momentId field. The reply's own moment id is
                // the one passed to the reply detail screen below.
                final long momentId = childItemData.getMomentId();
                final long id = childItemData.getId();
                final String postusername = childItemData.getPostusername();
                final String childItemContent = childItemData.getContent();
                childItemData.getPosticon();
                final String receiveusername = childItemData.getReceiveusername();

                childHolder.revert_target_time.setText(DateUtils.getFormatTime(childItemData.getCreatedAt()));

                // getReplyCount is the comment's total reply count, which can be larger than the
                // number of replies loaded and shown here.
                loadChildItemText(childHolder, childItemData, postusername, childItemContent, receiveusername, groupItemData.getReplyCount());
                loadChildItemIcon(childHolder, childItemData);
                // Must run on every bind, because it resets the "more" row's visibility on
                // recycled views as well as setting it.
                showChildItemMore(groupPosition, childPosition, childHolder);

                childHolder.revert_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The three-argument onDelete identifies a reply; group rows call the
                        // two-argument form.
                        mOnActionListener.onDelete(groupPosition, childPosition, id);
                    }
                });
                childHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnActionListener.onComment(groupPosition, childPosition, id, postusername);
                    }
                });

                childHolder.ll_main.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        QaPopMenuUtils.showItemPopMenu(mContext, mOnActionListener, childItemData.getContent(), childItemData.canDelete,
                                v, groupPosition, childPosition, id);

                        return true;
                    }
                });

                childHolder.ll_total_revert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen for the whole parent comment, not just this
                        // reply. The result comes back to the activity with request code 1000.
                        ReplyDetailActivity_.intent(mActivity).momentId(momentId).momentReplyBean(commentBeanList.get(groupPosition)).startForResult(1000);
                    }
                });

                childHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MomentReplyBean momentReplyBean = commentBeanList.get(groupPosition);
                        if (momentReplyBean != null) {
                            // The reply is looked up again at tap time from the captured group and
                            // child positions.
                            MomentReplyBean childReply = momentReplyBean.getReplyComments().get(childPosition);
                            if (momentReplyBean != null && mActivity != null) {
                                UiUtils.jumpToContactDetail(mActivity, childReply.getPostUserId(), mActivity.myPrefs.id().get());
                            }
                        }
                    }
                });
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 添加一条评论数据
     *
     * @param commentDetailBean
     */
    public void addTheCommentData(MomentReplyBean commentDetailBean) {
        // A new comment is appended at the end of the list. Passing null throws
        // IllegalArgumentException and leaves the list unchanged.
        if (commentDetailBean != null) {
            commentBeanList.add(commentDetailBean);
            notifyDataSetChanged();
        } else {
            throw new IllegalArgumentException("评论数据为空!");
        }
    }

    /**
     * 添加一条回复数据
     *
     * @param replyDetailBean
     */
    public void addTheReplyData(MomentReplyBean replyDetailBean, int groupPosition) {
        if (replyDetailBean != null) {
            Log.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" + replyDetailBean.toString());
            // When the comment has no reply list yet, a new one is created holding just this
            // reply. A reply added beyond the fifth is stored but not shown, because
            // getChildrenCount caps the rows.
            if (commentBeanList.get(groupPosition).getReplyComments() != null) {
                commentBeanList.get(groupPosition).getReplyComments().add(replyDetailBean);
            } else {
                List<MomentReplyBean> replyList = new ArrayList<>();
                replyList.add(replyDetailBean);
                commentBeanList.get(groupPosition).setReplyComments(replyList);
            }
            notifyDataSetChanged();
        } else {
            throw new IllegalArgumentException("回复数据为空!");
        }
    }


    private void addReplyList(List<MomentReplyBean> replyBeanList, int groupPosition) {
        // An existing reply list is cleared and refilled in place; when there is none, the given
        // list object itself is stored on the comment.
        if (commentBeanList.get(groupPosition).getReplyComments() != null) {
            commentBeanList.get(groupPosition).getReplyComments().clear();
            commentBeanList.get(groupPosition).getReplyComments().addAll(replyBeanList);
        } else {
            commentBeanList.get(groupPosition).setReplyComments(replyBeanList);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新圈子评论列表
     *
     * @param list
     */
    public void refresh(List<MomentReplyBean> list) {
        // Replaces the contents of the shared list rather than swapping in a new list, so the list
        // object the adapter holds stays the same.
        commentBeanList.clear();
        commentBeanList.addAll(list);
        notifyDataSetChanged();
    }


    private void loadGroupItemIcon(int groupPosition, GroupHolder groupHolder, MomentReplyBean itemGroupData) {
        // A null or empty icon URL loads the bundled default avatar, cropped to a circle like the
        // real avatars.
        if (TextUtils.isEmpty(commentBeanList.get(groupPosition).getPosticon())) {
            Glide.with(BesafeApplication.applicationContext).load(R.drawable.ic_avatar).bitmapTransform(new GlideCircleTransform(mContext)).into(groupHolder.logo);
        } else {
            // The application context ties the Glide request to the app's lifecycle, not the
            // activity's. DiskCacheStrategy.ALL caches both the downloaded image and the
            // circle-cropped result, and dontAnimate stops the fade from the placeholder.
            Glide.with(BesafeApplication.applicationContext)
                    .load(itemGroupData.getPosticon())
                    .error(R.drawable.ic_avatar)
                    .placeholder(R.drawable.ic_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .bitmapTransform(new GlideCircleTransform(mContext))
                    .into(groupHolder.logo);
        }
    }

    private void loadChildItemIcon(ChildHolder childHolder, MomentReplyBean childItemData) {
        if (TextUtils.isEmpty(childItemData.getPosticon())) {
            Glide.with(BesafeApplication.applicationContext).load(R.drawable.ic_avatar).bitmapTransform(new GlideCircleTransform(mContext)).into(childHolder.iv_avatar);
        } else {
            // Same default and circle crop as the group avatar, but with Glide's default caching
            // and animation.
            Glide.with(BesafeApplication.applicationContext).load(childItemData.getPosticon()).error(R.drawable.ic_avatar).placeholder(R.drawable.ic_avatar).bitmapTransform(new GlideCircleTransform(mContext)).into(childHolder.iv_avatar);
        }
    }

    private void loadChildItemText(ChildHolder childHolder, MomentReplyBean childItemData, String postusername, String childItemContent, String receiveusername, long childItemCounts) {
        // The "total replies" text is set only for a non-zero count; showChildItemMore decides
        // whether that row is visible at all.
        if (childItemCounts != 0) {
            childHolder.tv_total_revert.setText("共" + childItemCounts + "条回复");
        }
        if (!TextUtils.isEmpty(postusername)) {
            childHolder.tv_name.setText(UiUtils.subStringWithEnd(postusername, 8));
        } else {
            // Replies with an empty poster name show this fixed fallback label.
            childHolder.tv_name.setText("无名");
        }


        // Hex colour passed to CommonUtil.getColorText for the name of the user being replied to.
        String receiverColor = "#4A90E2";
        if (TextUtils.isEmpty(receiveusername)) {
            childHolder.tv_content.setText(childItemContent);
        } else {
            // user-supplied text is escaped before being rendered as HTML
            String finalChildItemContent = "回复" + CommonUtil.getColorText(TextUtils.htmlEncode(receiveusername), receiverColor) + ":"
                    + (childItemContent == null ? "" : TextUtils.htmlEncode(childItemContent));
            // fromHtml is needed so the coloured markup around the name renders as style. The name
            // and content are HTML-encoded first, so text such as "a<b" appears literally, and
            // null content becomes an empty string.
            childHolder.tv_content.setText(Html.fromHtml(finalChildItemContent));
        }


        // Same rule as the group row: the delete button shows only when the reply can be deleted,
        // and this also resets recycled rows.
        childHolder.revert_delete.setVisibility(childItemData.isCanDelete() ? View.VISIBLE : View.GONE);
    }

    private void showChildItemMore(int groupPosition, int childPosition, ChildHolder childHolder) {
        if (commentBeanList != null) {
            // Only the last visible child can show the "more" row. For example, with 5 rows shown
            // and 7 replies in total, index 4 passes this test and 7 > 5 makes the row visible;
            // with 3 replies, index 2 passes but 3 is not above 5, so the row is hidden.
            if (childPosition >= getChildrenCount(groupPosition) - 1) {
                if (commentBeanList.get(groupPosition).getReplyCount() > 5) {
                    childHolder.ll_total_revert.setVisibility(View.VISIBLE);
                } else {
                    childHolder.ll_total_revert.setVisibility(View.GONE);
                }
            } else {
                // Every other child hides the row, so a recycled view that was last shown in the
                // final position does not keep it.
                childHolder.ll_total_revert.setVisibility(View.GONE);
            }
        }
    }

    private void showDeleteView(View view, String userId) {
    }

    /**
     * Replaces any earlier listener; rows bound before this call pick up the new listener when
     * their handlers run.
     */
    public void setOnCommentActionListener(QaPopMenuUtils.OnCommentActionListener onCommentActionListener) {
        mOnActionListener = onCommentActionListener;

    }

    /**
     * Caches the group row's views so rebinding a recycled row skips the findViewById lookups.
     */
    private class GroupHolder {
        private ImageView logo;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_replay_delete;
        private ImageView iv_like;
        private LinearLayout ll_replay;
        private LinearLayout ll_main;

        public GroupHolder(View view) {
            logo = (ImageView) view.findViewById(R.id.comment_item_logo);
            tv_content = (TextView) view.findViewById(R.id.comment_item_content);
            tv_name = (TextView) view.findViewById(R.id.comment_item_userName);
            tv_time = (TextView) view.findViewById(R.id.comment_item_time);
            tv_replay_delete = (TextView) view.findViewById(R.id.tv_replay_delete);
            ll_replay = (LinearLayout) view.findViewById(R.id.ll_replay);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        }
    }

    /**
     * Caches the reply row's views, including the "total replies" row that only the last visible
     * reply can show.
     */
    private class ChildHolder {
        private ImageView iv_avatar;
        private TextView tv_name;
        private TextView revert_target_time;
        private TextView tv_content;
        private TextView revert_delete;
        private TextView tv_total_revert;
        private LinearLayout ll_revert;
        private LinearLayout ll_total_revert;
        private LinearLayout ll_main;

        public ChildHolder(View view) {
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_name = (TextView) view.findViewById(R.id.revert_target_user);
            revert_target_time = (TextView) view.findViewById(R.id.revert_target_time);
            tv_content = (TextView) view.findViewById(R.id.revert_item_content);
            revert_delete = (TextView) view.findViewById(R.id.revert_delete);
            tv_total_revert = (TextView) view.findViewById(R.id.tv_total_revert);
            ll_revert = (LinearLayout) view.findViewById(R.id.ll_revert);
            ll_total_revert = (LinearLayout) view.findViewById(R.id.ll_total_revert);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        }
    }
}
