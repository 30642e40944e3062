/*
 * Turns a list of comments, each with nested replies, into an expandable list: each comment is a
 * group row and up to five of its replies are child rows under it. Rows are recycled through
 * holder objects stored as view tags, and each bind attaches listeners that pass comment, delete
 * and avatar taps to an OnCommentActionListener set from outside, or open the reply detail screen.
 * A long press builds a popup of copy and, when allowed, delete actions and places it above or
 * below the pressed row. The adapter keeps the caller's comment list and edits it in place,
 * calling notifyDataSetChanged after each change. setOnCommentActionListener has to be called
 * before any row is tapped, because the listeners use the field without a null check.
 */
package com.renrevia.app.folk.common.myhometown.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.qcloud.uikit.common.utils.PopWindowUtil;
import com.tencent.qcloud.uikit.common.utils.UIUtils;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.common.ReplyDetailBean;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.myhometown.action.PopActionClickListener;
import com.renrevia.app.folk.common.myhometown.action.PopMenuAction;
import com.renrevia.app.folk.common.myhometown.action.PopMenuAdapter;
import com.renrevia.app.folk.common.myhometown.activity.ResidentDiscussReplyChildDetailActivity_;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ResidentDiscussReplyExpandAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "CommentExpandAdapter";
    /**
     * Holds the constructor's context only when it is an Activity; otherwise it stays null, and
     * the avatar taps then do nothing.
     */
    Activity mActivity;
    private List<MomentReplyBean> commentBeanList;
    private int pageIndex = 1;
    private Context mContext;
    private OnCommentActionListener mOnActionListener;
    boolean isLike = false;
    private List<ReplyDetailBean> replyBeanList;
    private final long momentId;

    /**
     * The list is stored by reference, so the caller and the add, replace and refresh methods all
     * work on the same object.
     */
    public ResidentDiscussReplyExpandAdapter(Context context, List<MomentReplyBean> commentBeanList, long momentId) {

        mContext = context;
        this.commentBeanList = commentBeanList;
        this.momentId = momentId;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Caps the visible replies at five and returns 0 when the list is empty or the comment has
        // no replies list. Examples: 8 replies give 5, 3 replies give 3, and a null children list
        // gives 0.
        return commentBeanList != null && commentBeanList.size() > 0 && commentBeanList.get(groupPosition).children != null ? (commentBeanList.get(groupPosition).children.size() > 5 ? 5 : commentBeanList.get(groupPosition).children.size() > 0 ? commentBeanList.get(groupPosition).children.size() : 0) : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is always below the cap from getChildrenCount, so only the first five
        // replies are ever read.
        return commentBeanList.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from positions alone, so an id follows the row's place in the list, not the
        // comment it shows.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        //获取每一个子对象ID
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpand, View convertView, ViewGroup viewGroup) {
        final GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, viewGroup, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        final MomentReplyBean itemGroupData = commentBeanList.get(groupPosition);
        //仅第一条显示标识
        if (groupPosition == 0) {
            groupHolder.tip_logo.setVisibility(View.VISIBLE);
        } else {
            //隐藏
            groupHolder.tip_logo.setVisibility(View.INVISIBLE);
        }
        itemGroupData.getMomentId();
        // The id and name are copied into final locals so the click listeners created below can
        // capture them.
        final long finalId = itemGroupData.getId();
        final String postusername = commentBeanList.get(groupPosition).postUserName;

        // The poster's name is passed to UiUtils.subStringWithEnd with a limit of 8.
        groupHolder.tv_name.setText(UiUtils.subStringWithEnd(postusername, 8));//名字
        groupHolder.tv_time.setText(DateUtils.getFormatTime(commentBeanList.get(groupPosition).getCreatedAt()));

        groupHolder.tv_content.setText(commentBeanList.get(groupPosition).getContent()); //内容

        // The delete button shows only when the comment's canDelete flag is true.
        groupHolder.tv_replay_delete.setVisibility(itemGroupData.isCanDelete() ? View.VISIBLE : View.GONE);
        loadGroupItemIcon(groupPosition, groupHolder, itemGroupData);

        // Listeners are set again on every bind because a recycled view still holds the listeners
        // of the row it showed before.
        groupHolder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnActionListener.onComment(groupPosition, finalId, postusername);
            }
        });

        groupHolder.tv_replay_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnActionListener.onDelete(groupPosition, finalId);
            }
        });

        groupHolder.ll_main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A child position of -1 marks a group row for the popup menu's callbacks.
                showItemPopMenu(itemGroupData, v, groupPosition, -1, finalId);
                return true;
            }
        });
        groupHolder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is read again when tapped, so the tap uses whatever is at this
                // position at that moment.
                MomentReplyBean itemGroupData = commentBeanList.get(groupPosition);
                if (itemGroupData != null && mActivity != null) {
                    UiUtils.jumpToContactDetail(mActivity, itemGroupData.getPostUserId());//跳转详情
                }
            }
        });


        return convertView;


    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        final ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_item_layout, viewGroup, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // Child rows exist only for groups where getChildrenCount returned a positive number, so
        // children is not null when it is read here.
        if (commentBeanList != null && commentBeanList.size() > 0) {
            MomentReplyBean groupItemData = commentBeanList
                    .get(groupPosition);
            if (groupItemData != null) {
                final MomentReplyBean childItemData = groupItemData.children
                        .get(childPosition);
                // This local momentId comes from the reply and hides the field of the same name,
                // so the detail screen opened below gets the reply's moment id.
                final long momentId = childItemData.getMomentId();
                final long id = childItemData.getId();
                final String postusername = childItemData.postUserName;
                final String childItemContent = childItemData.getContent();
                final String receiveusername = childItemData.receiveUserName;

                childHolder.revert_target_time.setText(DateUtils.getFormatTime(childItemData.createdAt));
                // groupItemData.childTotal is the server-side reply count, separate from how many
                // replies were loaded into children.
                loadChildItemText(childHolder, childItemData, postusername,
                        childItemContent, receiveusername,
                        groupItemData.childTotal);
                loadChildItemIcon(childHolder, childItemData);
                //回复总数超过5条时在最后一条显示加载更多
                showChildItemMore(groupPosition, childPosition, childHolder);

                //删除回复监听
                childHolder.revert_delete
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                        mOnActionListener
                                                .onDelete(groupPosition,
                                                        childPosition, id);

                            }
                        });

                childHolder.ll_main.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            mOnActionListener.onComment(groupPosition,
                                    childPosition, id, postusername);
                    }

                });

                childHolder.ll_main.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        showItemPopMenu(childItemData, v, groupPosition, childPosition, id);
                        return true;
                    }
                });
                childHolder.ll_total_revert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the full reply thread with the whole comment and its group
                        // position, using request code 1000 so the caller can tell this result
                        // apart.
                        ResidentDiscussReplyChildDetailActivity_.intent(mActivity).momentId(momentId).momentReplyBean(commentBeanList.get(groupPosition)).groupItemSelectPosition(groupPosition).startForResult(1000);
                    }
                });
                childHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The comment and reply are read again when tapped, not taken from the
                        // bind, so the tap reflects the list as it is then.
                        MomentReplyBean itemGroupData = commentBeanList.get(groupPosition);
                        if (itemGroupData != null) {
                            MomentReplyBean childItemData = itemGroupData.children.get(childPosition);

                            if (itemGroupData != null && mActivity != null) {

                                UiUtils.jumpToContactDetail(mActivity, childItemData.getPostUserId());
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
        // 选择子节点
        return true;
    }

    /**
     * 添加一个评论数据到列表
     */
    public void addTheCommentData(MomentReplyBean commentDetailBean) {
        if (commentDetailBean == null) {
            throw new IllegalArgumentException("评论数据为空!");
        }
        commentBeanList.add(commentDetailBean);

        notifyDataSetChanged();
    }

    /**
     * 为某一个 回复列表添加回复数据
     *
     * @param replyDetailBean 回复数据
     * @param groupPosition   回复所在组的Position
     */
    public void addTheReplyData(MomentReplyBean replyDetailBean, int groupPosition) {


        if (replyDetailBean == null) {
            throw new IllegalArgumentException("回复数据为空!");
        }
        Log.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" + replyDetailBean.toString());
        // When the comment has no replies list yet, a new one-element list is passed to
        // setReplyComments. childTotal is not changed here, so the "see all" row still depends on
        // the old count.
        if (commentBeanList.get(groupPosition).children != null) {

            commentBeanList.get(groupPosition).children.add(replyDetailBean);
        } else {
            List<MomentReplyBean> replyList = new ArrayList<>();
            replyList.add(replyDetailBean);
            commentBeanList.get(groupPosition).setReplyComments(replyList);

        }
        notifyDataSetChanged();
    }

    /**
     * 替换某一个 回复列表的回复数据
     */
    private void addReplyList(List<MomentReplyBean> replyBeanList, int groupPosition) {

        if (commentBeanList.get(groupPosition).children != null) {

            commentBeanList.get(groupPosition).children.clear();
            commentBeanList.get(groupPosition).children.addAll(replyBeanList);
        } else {
            commentBeanList.get(groupPosition).setReplyComments(replyBeanList);

        }
        notifyDataSetChanged();
    }

    /*
    刷新评论列表数据
     */
    public void refresh(List<MomentReplyBean> list) {
        // Clears and refills the stored list, not swapping in a new object, so the caller's
        // reference to it stays current.
        this.commentBeanList.clear();
        this.commentBeanList.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * 加载评论用户头像
     */
    private void loadGroupItemIcon(int groupPosition, GroupHolder groupHolder, MomentReplyBean itemGroupData) {
        // An empty icon URL loads the default circle avatar straight away. Otherwise the URL is
        // loaded with that avatar as placeholder and error image, cached on disk in all forms, and
        // cropped to a circle.
        if (TextUtils.isEmpty(commentBeanList.get(groupPosition).postUserIcon)) {
            Glide.with(BesafeApplication.applicationContext)
                    .load(R.drawable.ic_avatar_circle)
                    .bitmapTransform(new GlideCircleTransform(mContext))
                    .into(groupHolder.logo);
        } else {

            Glide.with(BesafeApplication.applicationContext)
                    .load(itemGroupData.postUserIcon)
                    .error(R.drawable.ic_avatar_circle)
                    .placeholder(R.drawable.ic_avatar_circle)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .bitmapTransform(new GlideCircleTransform(mContext))
                    .into(groupHolder.logo);
        }

    }

    /**
     * 加载回复用户头像
     */
    private void loadChildItemIcon(ChildHolder childHolder,
                                   MomentReplyBean childItemData) {
        // Same as the group avatar, but without a disk cache strategy or dontAnimate, so the
        // loader's defaults apply to reply avatars.
        if (TextUtils.isEmpty(childItemData.postUserIcon)) {
            Glide.with(BesafeApplication.applicationContext)
                    .load(R.drawable.ic_avatar_circle)
                    .bitmapTransform(new GlideCircleTransform(mContext))
                    .into(childHolder.iv_avatar);
        } else {
            Glide.with(BesafeApplication.applicationContext)
                    .load(childItemData.postUserIcon)
                    .error(R.drawable.ic_avatar_circle)
                    .placeholder(R.drawable.ic_avatar_circle)
                    .bitmapTransform(new GlideCircleTransform(mContext))
                    .into(childHolder.iv_avatar);

        }

    }

    /**
     * 加载回复内容数据
     */
    private void loadChildItemText(ChildHolder childHolder,
                                   MomentReplyBean childItemData, String postusername,
                                   String childItemContent, String receiveusername, long childItemCounts) {
        // When the count is 0 the text is left as it was. Whether the total row is visible is
        // decided separately in showChildItemMore.
        if (childItemCounts != 0) {
            childHolder.tv_total_revert.setText("共" + childItemCounts + "条回复");
        }

        if (!TextUtils.isEmpty(postusername)) {

            childHolder.tv_name.setText(UiUtils.subStringWithEnd(postusername, 8));//回复人名称
        } else {
            // A reply with no poster name shows the fixed label 无名.
            childHolder.tv_name.setText("无名");
        }
        String color = "#4A90E2";

        // Without a receiver the content is set as plain text. String.valueOf in the HTML branch
        // turns a null content into the text "null".
        if (TextUtils.isEmpty(receiveusername)) {

            childHolder.tv_content.setText(childItemContent);
        } else {
            // Only the receiver's name is colored, with #4A90E2. The whole string then goes
            // through Html.fromHtml, the name and content escaped so they show as typed. Replies
            // without a receiver use plain setText, so they are not parsed as HTML.
            String finalChildItemContent = "回复" + CommonUtil.getColorText(TextUtils.htmlEncode(receiveusername), color) + ":" + TextUtils.htmlEncode(String.valueOf(childItemContent));
            childHolder.tv_content.setText(Html.fromHtml(finalChildItemContent));

        }

        // The reply's delete button follows its canDelete flag, the same way the group row does.
        childHolder.revert_delete.setVisibility(childItemData.isCanDelete() ? View.VISIBLE : View.GONE);
    }

    /**
     * 最后一条可见回复且回复总数超过5条时显示"查看全部"
     */
    private void showChildItemMore(int groupPosition, int childPosition, ChildHolder childHolder) {
        if (commentBeanList != null) {
            // The link shows only on the last visible reply and only when childTotal is over 5.
            // Example: childTotal 8 with 8 loaded gives a cap of 5, so childPosition 4 is at least
            // 4 and 8 is over 5, and the link is visible; with childTotal 5 it is hidden on every
            // row.
            if (childPosition >= getChildrenCount(groupPosition) - 1
                    && commentBeanList.get(groupPosition).childTotal > 5) {
                childHolder.ll_total_revert.setVisibility(View.VISIBLE);
            } else {
                childHolder.ll_total_revert.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 子view，即回复条目
     */
    private class ChildHolder {
        private LinearLayout ll_main, ll_revert, ll_total_revert;
        private ImageView iv_avatar;
        private TextView tv_name, tv_content, revert_delete, tv_total_revert, revert_target_time;

        public ChildHolder(View convertView) {

            this.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            this.iv_avatar = (ImageView) convertView
                    .findViewById(R.id.iv_avatar);

            this.tv_name = (TextView) convertView
                    .findViewById(R.id.revert_target_user);
            this.tv_content = (TextView) convertView
                    .findViewById(R.id.revert_item_content);
            this.revert_delete = (TextView) convertView.findViewById(R.id.revert_delete);
            this.tv_total_revert = (TextView) convertView.findViewById(R.id.tv_total_revert);
            this.ll_revert = (LinearLayout) convertView.findViewById(R.id.ll_revert);
            this.ll_total_revert = (LinearLayout) convertView.findViewById(R.id.ll_total_revert);
            this.revert_target_time = (TextView) convertView.findViewById(R.id.revert_target_time);
        }
    }

    /**
     * 父view，即评论条目
     */
    private class GroupHolder {
        private LinearLayout ll_main;
        private LinearLayout ll_replay;
        private ImageView tip_logo, logo, iv_like;
        private TextView tv_content, tv_name, tv_time, tv_replay_delete;

        public GroupHolder(View convertView) {

            this.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            this.tip_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            this.logo = (ImageView) convertView
                    .findViewById(R.id.comment_item_logo);

            this.tv_content = (TextView) convertView
                    .findViewById(R.id.comment_item_content);
            this.tv_name = (TextView) convertView
                    .findViewById(R.id.comment_item_userName);
            this.tv_time = (TextView) convertView
                    .findViewById(R.id.comment_item_time);
            this.tv_replay_delete = (TextView) convertView.findViewById(R.id.tv_replay_delete);
            this.ll_replay = (LinearLayout) convertView.findViewById(R.id.ll_replay);
        }
    }

    /**
     * Popup state shared by long presses: the actions are rebuilt on each press and read by the
     * menu's click listener, and the window is replaced on each show and dismissed after a choice.
     */
    protected ListView mItemPopMenuList;
    private List<PopMenuAction> mMessagePopActions = new ArrayList<>();
    private PopMenuAdapter mItemMenuAdapter;
    private PopupWindow mPopWindow;

    /**
     * A null message leaves the previous actions in place. Copy is always the first action. Delete
     * is added only when the message's canDelete field is true.
     */
    protected void initPopActions(MomentReplyBean msg) {
        if (msg != null) {
            List<PopMenuAction> actions = new ArrayList<>();
            PopMenuAction action = new PopMenuAction();
            action.setActionName("复制");
            action.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(Object data, int groupPosition, int childPosition, long id) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is "folk"; only the message content is copied.
                    ClipData mClipData = ClipData.newPlainText("folk", msg.getContent());
                    cmb.setPrimaryClip(mClipData);
                }
            });
            actions.add(action);
            if (msg.canDelete) {
                PopMenuAction action1 = new PopMenuAction();
                action1.setActionName("删除");
                action1.setActionClickListener(new PopActionClickListener() {
                    @Override
                    public void onActionClick(Object data, int groupPosition, int childPosition, long id) {
                        // For a group row childPosition is -1, so group deletes from the popup
                        // also reach the three-argument onDelete.
                        mOnActionListener.onDelete(groupPosition, childPosition, id);
                    }
                });
                actions.add(action1);
            }
            mMessagePopActions = actions;
        }
    }

    /**
     * The popup goes above the row when there is room. Each action counts for 40 dp of height.
     */
    private void showItemPopMenu(final MomentReplyBean messageInfo, View view, final int groupPosition, final int childPosition, final long itemId) {
        initPopActions(messageInfo);
        int xPos = 0;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int dstHeight = view.getMeasuredHeight();
        // Never zero when the message is non-null, since copy is always added; a null message
        // reuses the last list.
        if (mMessagePopActions.size() != 0) {
            View itemPop = View.inflate(mContext, R.layout.pop_menu_layout, null);
            mItemPopMenuList = (ListView) itemPop.findViewById(R.id.pop_menu_list);
            mItemPopMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    PopMenuAction action = mMessagePopActions.get(position);
                    if (action.getActionClickListener() != null) {
                        action.getActionClickListener().onActionClick(messageInfo, groupPosition, childPosition, itemId);
                    }
                    // Dismisses the window from the latest show, which is the one this list
                    // belongs to.
                    mPopWindow.dismiss();
                }
            });
            // Example: two actions give a height of 2 × the pixels for 40 dp. If the row's top is
            // too close to the screen top, the adjusted y falls below 50 px, and adding back the
            // height plus the row's measured height places the popup at the row's bottom edge.
            int height = UIUtils.getPxByDp(40) * mMessagePopActions.size();
            // A new adapter is made on each show and fed the current actions, so each menu lists
            // exactly what initPopActions just built.
            mItemMenuAdapter = new PopMenuAdapter();
            mItemPopMenuList.setAdapter(mItemMenuAdapter);
            mItemMenuAdapter.setDataSource(mMessagePopActions);
            // 上方空间不足时改为显示在条目下方
            y = y - height;
            if (y < 50) {
                y = y + height + dstHeight;
            }
            mPopWindow = PopWindowUtil.popupWindow(itemPop, xPos, x, y);
        }
    }

    /**
     * Must be set before rows can be tapped; every row and popup callback calls this listener
     * without checking for null.
     */
    public void setOnCommentActionListener(OnCommentActionListener listener) {
        mOnActionListener = listener;
    }

    /**
     * The versions without childPosition serve group rows. The versions with it serve replies, and
     * also popup deletes on group rows, where childPosition is -1.
     */
    public interface OnCommentActionListener {
        void onComment(int groupPosition, long id, String postusername);

        void onComment(int groupPosition, int childPosition, long id, String postusername);

        void onDelete(int groupPosition, long id);

        void onDelete(int groupPosition, int childPosition, long id);

    }
}
