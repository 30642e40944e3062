/*
 * Binds a question's answers and their nested replies to an expandable list: each top-level answer
 * is a group row, and up to five of its replies appear as child rows beneath it. Both row binders
 * read from one shared answer list, which the add methods change before calling
 * notifyDataSetChanged to redraw. Taps and long presses go to the listener set through
 * setOnCommentActionListener, except two: avatar taps open a contact page, and the more-replies
 * row starts a reply detail screen for a result. The resolved and isown flags decide whether the
 * adopt control appears, and both are passed on to that detail screen.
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
import com.renrevia.app.folk.common.bean.group.question.QuestionBeanDetail;
import com.renrevia.app.folk.common.ui.activity.GroupQuestionDetailsActivity;
import com.renrevia.app.folk.common.ui.activity.ReplyQuestionDetailActivity_;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideRoundTransform;
import com.renrevia.app.folk.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentExpandAdapterQuestion extends BaseExpandableListAdapter {

    private static final String TAG = "CommentExpandAdapter";
    private Context mContext;
    /**
     * The answer list is stored by reference, so additions made here change the caller's list, and
     * the caller's own changes show after the next notifyDataSetChanged.
     */
    private List<QuestionBeanDetail.ReplyBean> commentBeanList;
    private List<ReplyDetailBean> replyBeanList;//回复列表
    /**
     * Must be set before any row is tapped, because the click handlers call it without a null
     * check.
     */
    private QaPopMenuUtils.OnCommentActionListener mOnActionListener;
    private int pageIndex = 1;
    /**
     * When true, no answer row shows the adopt control; the value is also forwarded to the reply
     * detail screen.
     */
    private boolean resolved = false;
    /**
     * The adopt control appears only when this is true and resolved is false.
     */
    public boolean isown = false;
    boolean isLike = false;

    GroupQuestionDetailsActivity mActivity;

    public CommentExpandAdapterQuestion(Context context, List<QuestionBeanDetail.ReplyBean> dataList) {
        this.mContext = context;
        this.commentBeanList = dataList;
        // Any other context leaves mActivity null, and then avatar taps do nothing.
        if (context instanceof GroupQuestionDetailsActivity) {
            mActivity = (GroupQuestionDetailsActivity) context;
        }
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for an empty answer list, or for an answer whose reply list is null or empty,
        // so the list view asks for no child rows there.
        if (commentBeanList == null || commentBeanList.size() <= 0 || commentBeanList.get(groupPosition).getChildren() == null || commentBeanList.get(groupPosition).getChildren().size() == 0) {
            return 0;
        }
        // Returns the smaller of the reply count and five: 8 replies give 5 rows and 3 replies
        // give 3.
        return commentBeanList.get(groupPosition).getChildren().size()>5?5:(commentBeanList.get(groupPosition).getChildren().size()>0?commentBeanList.get(groupPosition).getChildren().size():0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the full reply list; the list view only asks for positions below
        // getChildrenCount, so indexes stay below five.
        return commentBeanList.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids come from positions: getCombinedChildId packs the group position and the child
        // position into one long, so an id stays the same only while rows keep their places.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {

        final GroupHolder groupHolder;
        // A holder is created only for a freshly inflated row; a recycled row reuses the holder
        // stored in its tag, so each row runs findViewById once.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_qusetion, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        QuestionBeanDetail.ReplyBean groupItemData = null;
        long id = 0;
        String postusername = "";
        if (commentBeanList != null && commentBeanList.size() > 0) {
            groupItemData = commentBeanList.get(groupPosition);
            long questionId = groupItemData.getQuestionId();
            id = groupItemData.getId();
            List<QuestionBeanDetail.ReplyBean.ChildrenBean> children = groupItemData.getChildren();
            // The answer's own divider shows only when it has no replies; otherwise the last reply
            // row draws the divider.
            groupHolder.divider.setVisibility(children!=null&&children.size()>=1?View.GONE:View.VISIBLE);

            String content = commentBeanList.get(groupPosition).getContent();
            postusername = commentBeanList.get(groupPosition).getPostUserName();

            String createdAt = DateUtils.getFormatTime(commentBeanList.get(groupPosition).getCreatedAt());
            // The poster name goes through UiUtils.subStringWithEnd with a limit of 8.
            groupHolder.tv_name.setText(UiUtils.subStringWithEnd(postusername,8));
            groupHolder.tv_time.setText(createdAt);
            groupHolder.tv_content.setText(content);
            groupHolder.tv_content.setVisibility(
                    TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE
            );
            boolean isowner = groupItemData.isCanDelete();
            groupHolder.ll_replay_delete.setVisibility(isowner ? View.VISIBLE : View.GONE);
            // An adopted value of 1 marks the best answer and shows its badge; any other value
            // hides it.
            boolean adoted = groupItemData.getAdopted() == 1 ? true : false;
            groupHolder.iv_best_answer.setVisibility(adoted ? View.VISIBLE : View.GONE);
            // Three cases: if resolved, the control is hidden; if unresolved and isown, it is
            // shown; if unresolved and not isown, it is hidden.
            if(isResolved()){
                groupHolder.ll_adopt.setVisibility(View.GONE);
            }else {
                if (isown) {
                    groupHolder.ll_adopt.setVisibility(View.VISIBLE);
                } else {
                    groupHolder.ll_adopt.setVisibility(View.GONE);
                }
            }
            boolean hasQaLiked = groupItemData.getLiked() == 1 ? true : false;
            groupHolder.iv_like.setSelected(hasQaLiked);
            // A positive count is shown as a number, so 3 gives "3"; zero shows the 点赞 label
            // instead.
            if (groupItemData.getLikedTotal() > 0) {
                groupHolder.tv_like.setText("" + groupItemData.getLikedTotal());
            } else {
                groupHolder.tv_like.setText("点赞");
            }
            loadGroupItemIcon(groupPosition, groupHolder, groupItemData);
        }
        // id and postusername are reassigned above, so the anonymous listeners below capture these
        // final copies.
        final long finalId = id;
        final String finalPostusername = postusername;
        // Listeners are set again on every bind; otherwise a recycled view would keep the position
        // and id of the row it showed before.
        groupHolder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnActionListener.onComment(groupPosition, finalId, finalPostusername);
            }
        });
        // Content and delete permission are read at bind time, so the long-press menu shows the
        // values from the last bind.
        String content = groupItemData.getContent();
        boolean canDelete = groupItemData.isCanDelete();
        //长按显示pop
        groupHolder.ll_main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A child position of -1 tells the menu that the item is an answer rather than a
                // reply.
                QaPopMenuUtils.showItemPopMenu(mContext, mOnActionListener, content, canDelete, view, groupPosition, -1, finalId);
                return true;
            }
        });
        groupHolder.ll_replay_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnActionListener.onDelete(groupPosition, finalId);
            }
        });
        groupHolder.ll_adopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnActionListener.onGroupAdopt(groupPosition, finalId);
            }
        });
        groupHolder.ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnActionListener.onGroupLike(groupPosition, finalId);
            }
        });
        groupHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read at tap time, so the user id comes from whichever answer sits at
                // this position now.
                QuestionBeanDetail.ReplyBean itemGroupData = commentBeanList.get(groupPosition);
                if (itemGroupData != null && mActivity != null) {

                    // Passes the poster's id and the current user's id, read from the host
                    // activity's preferences.
                    UiUtils.jumpToContactDetail(mActivity,itemGroupData.getPostUserId(),mActivity.myPrefs.id().get());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_item_layout, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        if (commentBeanList != null && commentBeanList.size() > 0) {
            final QuestionBeanDetail.ReplyBean groupItemData = commentBeanList.get(groupPosition);
            if (groupItemData == null) {
                return convertView;
            }
            final List<QuestionBeanDetail.ReplyBean.ChildrenBean> childrenBeanList = groupItemData.getChildren();
            // Children cannot be null here: getChildrenCount returns 0 for a null list, and then
            // no child rows are requested.
            final QuestionBeanDetail.ReplyBean.ChildrenBean childItemData = groupItemData.getChildren().get(childPosition);
            final long questionId = childItemData.getQuestionId();
            final long id = childItemData.getId();
            final String postusername = childItemData.getPostUserName();
            String childItemContent = childItemData.getContent();
            String postusericon = childItemData.getPostUserIcon();
            String receiveusername = childItemData.getReceiveUserName();
            // The reply's createdAt field is read directly and formatted with
            // DateUtils.getFormatTime, as the answer time is.
            childHolder.revert_target_time.setText(DateUtils.getFormatTime(childItemData.createdAt)
            );
            // The total-replies label uses the answer's childTotal, not the size of the loaded
            // reply list.
            loadChildItemText(childHolder, childItemData, postusername, childItemContent, receiveusername, groupItemData.getChildTotal());
            loadChildItemIcon(childHolder, childItemData);
            // Must run for every bind, because a recycled row may still have the more-replies row
            // visible from its last use.
            showChildItemMore(groupPosition, childPosition, childHolder);
            if (childrenBeanList != null) {
                // The divider appears only under the last visible reply. With 8 replies, the
                // fifth and last visible row is index 4 of 8, so it shows the divider.
                boolean isLastItem = childPosition == getChildrenCount(groupPosition) - 1;
                childHolder.divider.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
            }
            // The long-press menu gets the reply's real child position, unlike the -1 passed for
            // answers.
            childHolder.ll_main.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    QaPopMenuUtils.showItemPopMenu(mContext, mOnActionListener, childItemData.getContent(), childItemData.isCanDelete(), view, groupPosition, childPosition, id);
                    return true;
                }
            });
            childHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row body and tapping the reply button both send the same
                    // reply-level comment callback.
                    mOnActionListener.onComment(groupPosition, childPosition, id, postusername);
                }
            });
            childHolder.revert_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnActionListener.onDelete(groupPosition, childPosition, id);
                }
            });
            childHolder.ll_revert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnActionListener.onComment(groupPosition, childPosition, id, postusername);
                }
            });
            childHolder.ll_total_revert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the reply detail screen with the whole answer and both flags; request
                    // code 1124 lets the host activity recognize the result when it returns.
                    ReplyQuestionDetailActivity_.intent(mActivity).questionId(questionId).resolved(resolved).isOwn(isown)
                            .groupItemSelectPosition(groupPosition).questionReplyBean(commentBeanList.get(groupPosition)).startForResult(1124);
                }
            });
            childHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionBeanDetail.ReplyBean itemGroupData = commentBeanList.get(groupPosition);
                    if (itemGroupData != null) {
                        // Reads the reply again at tap time, so the poster id matches the current
                        // data at these positions.
                        QuestionBeanDetail.ReplyBean.ChildrenBean childItemData = itemGroupData.getChildren().get(childPosition);
                        if (itemGroupData != null && mActivity != null) {

                            UiUtils.jumpToContactDetail(mActivity,childItemData.getPostUserId(),mActivity.myPrefs.id().get());
                        }
                    }
                }
            });
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the reply row's views once per inflated row so that rebinding avoids repeated
     * lookups.
     */
    private class ChildHolder {
        private TextView tv_total_revert;
        private ImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_content;
        private LinearLayout ll_revert;
        private LinearLayout ll_total_revert;
        private View divider;
        private TextView revert_target_time;
        private TextView revert_delete;
        private LinearLayout ll_main;

        public ChildHolder(View view) {
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_name = view.findViewById(R.id.revert_target_user);
            tv_content = view.findViewById(R.id.revert_item_content);
            revert_delete = view.findViewById(R.id.revert_delete);
            tv_total_revert = view.findViewById(R.id.tv_total_revert);
            ll_revert = view.findViewById(R.id.ll_revert);
            ll_total_revert = view.findViewById(R.id.ll_total_revert);
            revert_target_time = view.findViewById(R.id.revert_target_time);
            divider = view.findViewById(R.id.divider);
            ll_main = view.findViewById(R.id.ll_main);
        }
    }


    /**
     * Caches the answer row's views once per inflated row so that rebinding avoids repeated
     * lookups.
     */
    private class GroupHolder {
        private ImageView iv_avatar;
        private ImageView iv_best_answer;
        private ImageView iv_like;
        private LinearLayout ll_adopt;
        private LinearLayout ll_replay_delete;
        private LinearLayout ll_reply;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_like;
        private LinearLayout ll_like;
        private View divider;
        private LinearLayout ll_main;

        public GroupHolder(View view) {
            iv_avatar = view.findViewById(R.id.iv_avatar);
            iv_best_answer = view.findViewById(R.id.iv_best_answer);
            iv_like = view.findViewById(R.id.iv_like);
            ll_adopt = view.findViewById(R.id.ll_adopt);
            ll_replay_delete = view.findViewById(R.id.ll_replay_delete);
            ll_reply = view.findViewById(R.id.ll_reply);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
            tv_time = view.findViewById(R.id.tv_time);
            tv_like = view.findViewById(R.id.tv_like);
            ll_like = view.findViewById(R.id.ll_like);
            divider = view.findViewById(R.id.divider);
            ll_main = view.findViewById(R.id.ll_main);
        }
    }


    /**
     * Throws on null before touching the list, so a bad call leaves the data unchanged; otherwise
     * the answer is added at the end and the list redraws.
     */
    public void addTheCommentData(QuestionBeanDetail.ReplyBean commentDetailBean) {
        if (commentDetailBean == null) {
            throw new IllegalArgumentException("评论数据为空!");
        }
        commentBeanList.add(commentDetailBean);
        notifyDataSetChanged();
    }

    /**
     * Adds a reply to one answer and creates the answer's reply list if it is missing; the answer
     * still shows at most five reply rows.
     */
    public void addTheReplyData(QuestionBeanDetail.ReplyBean.ChildrenBean replyDetailBean, int groupPosition) {
        if (replyDetailBean == null) {
            throw new IllegalArgumentException("回复数据为空!");
        }
        Log.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" + replyDetailBean.toString());
        // An out-of-range groupPosition throws here, before the answer's data is changed.
        if(commentBeanList.get(groupPosition).getChildren()!=null){
            commentBeanList.get(groupPosition).getChildren().add(replyDetailBean);
        }else {
            List<QuestionBeanDetail.ReplyBean.ChildrenBean> replyList = new ArrayList<>();
            replyList.add(replyDetailBean);
            commentBeanList.get(groupPosition).setChildren(replyList);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces an answer's replies but keeps the existing list object when there is one, so other
     * holders of that list see the new contents.
     */
    private void addReplyList(List<QuestionBeanDetail.ReplyBean.ChildrenBean> replyBeanList, int groupPosition) {
        if(commentBeanList.get(groupPosition).getChildren()!=null){
            commentBeanList.get(groupPosition).getChildren().clear();
            commentBeanList.get(groupPosition).getChildren().addAll(replyBeanList);
        }else {
            commentBeanList.get(groupPosition).setChildren(replyBeanList);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载 各种头像
     *
     * @param groupPosition
     * @param groupHolder
     * @param groupItemData
     */
    private void loadGroupItemIcon(final int groupPosition, GroupHolder groupHolder, QuestionBeanDetail.ReplyBean groupItemData) {
        // An empty or null icon loads the bundled avatar; otherwise the URL loads with that avatar
        // as placeholder and error image, cached on disk in every form and shown without a
        // fade-in. Both paths round the image with GlideRoundTransform.
        if (TextUtils.isEmpty(commentBeanList.get(groupPosition).getPostUserIcon())) {
            // Requests are tied to the application context, so Glide does not cancel them when the
            // host activity stops.
            Glide.with(BesafeApplication.applicationContext)//加载
                    .load(R.drawable.ic_avatar)
                    .bitmapTransform(new GlideRoundTransform(mContext))
                    .into(groupHolder.iv_avatar);
        } else {
            Glide.with(BesafeApplication.applicationContext)//加载
                    .load(groupItemData.getPostUserIcon())
                    .error(R.drawable.ic_avatar).placeholder(R.drawable.ic_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().bitmapTransform(new GlideRoundTransform(mContext))
                    .into(groupHolder.iv_avatar);
        }
    }

    private void loadChildItemIcon(ChildHolder childHolder, QuestionBeanDetail.ReplyBean.ChildrenBean childItemData) {


        // Works like the answer avatar, but keeps Glide's default disk caching and animation for
        // reply icons.
        if (TextUtils.isEmpty(childItemData.getPostUserIcon())) {
            Glide.with(BesafeApplication.applicationContext)//加载
                    .load(R.drawable.ic_avatar)
                    .bitmapTransform(new GlideRoundTransform(mContext))
                    .into(childHolder.iv_avatar);
        } else {
            Glide.with(BesafeApplication.applicationContext)//加载
                    .load(childItemData.getPostUserIcon())
                    .error(R.drawable.ic_avatar).placeholder(R.drawable.ic_avatar)
                    .bitmapTransform(new GlideRoundTransform(mContext))
                    .into(childHolder.iv_avatar);
        }
    }


    /**
     * 加载子条目 文字
     *
     * @param childHolder
     * @param childItemData
     * @param postusername
     * @param childItemContent
     * @param receiveusername
     * @param totalCounts
     */
    private void loadChildItemText(ChildHolder childHolder, QuestionBeanDetail.ReplyBean.ChildrenBean childItemData, String postusername, String childItemContent, String receiveusername, long totalCounts) {
        // A total of 12 gives 共12条回复; a total of 0 leaves the label's earlier text unchanged.
        if (totalCounts != 0) {
            childHolder.tv_total_revert.setText("共" + totalCounts + "条回复");
        }

        // An empty or null poster name falls back to 无名; any other name is cut with the same
        // 8-character limit used for answers.
        if (!TextUtils.isEmpty(postusername)) {
            childHolder.tv_name.setText(UiUtils.subStringWithEnd(postusername,8));
        } else {
            childHolder.tv_name.setText("无名");
        }
        // CommonUtil.getColorText uses this color for the receiver's name.
        String color="#4A90E2";
        // Without a receiver the content is shown as plain text. With one, the text becomes "回复" +
        // the colored receiver name + ":" + content, parsed as HTML with the user's text escaped.
        if (TextUtils.isEmpty(receiveusername)) {
            childHolder.tv_content.setText(childItemContent);
        } else {
            String finalChildItemContent = "回复" +
                    CommonUtil.getColorText(TextUtils.htmlEncode(receiveusername), color)
                    + ":" + (childItemContent == null ? "" : TextUtils.htmlEncode(childItemContent));
            childHolder.tv_content.setText(Html.fromHtml(finalChildItemContent));
        }
        // The delete control follows the reply's own permission, whatever the answer's permission
        // is.
        childHolder.revert_delete.setVisibility(childItemData.isCanDelete() ? View.VISIBLE : View.GONE);

    }


    /**
     * 显示 子条目的更多共x条回复
     *
     * @param groupPosition
     * @param childPosition
     * @param childHolder
     */
    private void showChildItemMore(int groupPosition, int childPosition, ChildHolder childHolder) {
        if (commentBeanList != null) {
            // The more-replies row appears on the last visible reply only when childTotal is above
            // five. With a total of 12 and 5 rows, child 4 shows it; with a total of 5, every
            // reply hides it.
            if (childPosition >= getChildrenCount(groupPosition) - 1 && commentBeanList.get(groupPosition).getChildTotal()>5) {
                childHolder.ll_total_revert.setVisibility(View.VISIBLE);
            } else {
                childHolder.ll_total_revert.setVisibility(View.GONE);
            }
        }
    }


    private void showDeleteView(View view, String id) {
    }

    /**
     * Replaces any earlier listener; rows bound from now on call the new one when tapped.
     */
    public void setOnCommentActionListener(QaPopMenuUtils.OnCommentActionListener listener) {
        this.mOnActionListener = listener;
    }

    /**
     * Declares the callbacks this adapter sends: answer-level calls take groupPosition and the
     * answer id, and reply-level calls also take childPosition.
     */
    public interface OnCommentActionListener {
        //对评论动作的监听
        void onComment(int groupPosition, long commentId, String postUserName);

        //对回复动作的监听
        void onComment(int groupPosition, int childPosition, long replyId, String postUserName);

        //对评论删除的监听
        void onDelete(int groupPosition, long commentId);

        //对回复删除的监听
        void onDelete(int groupPosition, int childPosition, long replyId);

        //对采纳的监听(评论)
        void onGroupAdopt(int groupPosition, long commentId);


        //对点赞的监听(评论)
        void onGroupLike(int groupPosition, long commentId);

    }

    public boolean isResolved() {
        return resolved;
    }

    /**
     * Setting the flag does not redraw; rows pick up the new value on their next bind, for example
     * after notifyDataSetChanged.
     */
    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }
}
