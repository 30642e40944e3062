/*
 * Binds a list of MomentReplyBean sub-replies into ListView rows. Each row shows the poster's
 * name, the reply text and a circular avatar; when the reply has a receiver, the text is prefixed
 * with that name in colour. Taps on a row and on its delete button go to an
 * OnCommentActionListener. setOnCommentActionListener must be called before rows are clicked,
 * because the handlers call the listener directly. A long press first rebuilds the popup actions
 * in initPopActions (copy, plus delete when the reply allows it), then showItemPopMenu places the
 * menu above or below the row.
 */
package com.renrevia.app.folk.common.myhometown.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.uikit.common.utils.PopWindowUtil;
import com.tencent.qcloud.uikit.common.utils.UIUtils;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.myhometown.action.PopActionClickListener;
import com.renrevia.app.folk.common.myhometown.action.PopMenuAction;
import com.renrevia.app.folk.common.myhometown.action.PopMenuAdapter;
import com.renrevia.app.folk.common.utils.CommonUtil;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;
import com.renrevia.app.folk.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResidentDiscussSubReplyListAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getCount works even when the constructor receives null.
     */
    private List<MomentReplyBean> mDataSet = new ArrayList<>();

    private HashMap<Integer, View> mPlayIconMap = new HashMap<>();
    /**
     * The popup from the latest long press; it is kept so that choosing a menu item can dismiss
     * it.
     */
    private PopupWindow mPopWindow;
    protected ListView mItemPopMenuList;
    private PopMenuAdapter mItemMenuAdapter;
    /**
     * Rebuilt by initPopActions on each long press. Popup item positions index into this list,
     * which is also the menu adapter's data.
     */
    private List<PopMenuAction> mMessagePopActions = new ArrayList<>();

    private OnCommentActionListener mOnActionListener;


    public ResidentDiscussSubReplyListAdapter(Context context, List<MomentReplyBean> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list keeps the empty default. A non-null list is kept by reference, so addData
        // appends to the caller's own list.
        if (list != null)
            this.mDataSet = list;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder mHolder;
        // Only newly inflated rows look up their views; recycled rows read the cached ViewHolder
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_reply_item_list, null);
            mHolder = new ViewHolder();

            mHolder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            mHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.revert_target_user);
            mHolder.tv_content = (TextView) convertView.findViewById(R.id.revert_item_content);
            mHolder.revert_delete = (TextView) convertView.findViewById(R.id.revert_delete);
            mHolder.tv_total_revert = (TextView) convertView.findViewById(R.id.tv_total_revert);
            mHolder.ll_revert = (LinearLayout) convertView.findViewById(R.id.ll_revert);
            mHolder.ll_total_revert = (LinearLayout) convertView.findViewById(R.id.ll_total_revert);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // getItem returns null past the end of the list, and the instanceof check skips binding in
        // that case.
        Object o = getItem(position);
        if (o instanceof MomentReplyBean) {

            final MomentReplyBean data = (MomentReplyBean) o;

            if (data != null) {
                // Captured as finals for the anonymous listeners below. Every bind replaces the
                // listeners, so a recycled row always acts on its current reply.
                final long id = data.getId();
                final String postusername = data.postUserName;
                String childItemContent = data.getContent();
                final String receiveusername = data.receiveUserName;

                loadItemText(mHolder, data, postusername, childItemContent, receiveusername);
                loadItemIcon(mHolder, data);
                // Always hides the total-reply row in this list.
                showItemMore(mHolder);

                //删除
                mHolder.revert_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the adapter position and the reply id.
                        mOnActionListener.onDelete(position, id);
                    }
                });

                //长按弹出菜单
                mHolder.ll_main.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The rows are flat, so -1 stands in the child position passed on to the
                        // popup actions.
                        showItemPopMenu(data, v, position, -1, id);
                        return true;
                    }
                });

                //点击回复
                mHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row asks the listener to reply to that row's poster.
                        mOnActionListener.onComment(position, id, postusername);
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public Object getItem(int position) {
        // Guards only the upper bound of position.
        if (mDataSet != null && mDataSet.size() > position) {
            return mDataSet.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not the reply id.
        return position;
    }

    /**
     * Replaces the backing list by reference. beans must not be null, because getCount calls size
     * on it.
     */
    public void refresh(ArrayList<MomentReplyBean> beans) {
        this.mDataSet = beans;
        notifyDataSetChanged();
    }

    public void addData(List<MomentReplyBean> list) {
        // Appends in place; list must not be null, because addAll needs it.
        this.mDataSet.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views, stored in the row view's tag.
     */
    private class ViewHolder {
        private LinearLayout ll_main;
        private ImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_content;
        private TextView revert_delete;
        private TextView tv_total_revert;
        private LinearLayout ll_revert;
        private LinearLayout ll_total_revert;
    }

    /**
     * Names go through UiUtils.subStringWithEnd with a limit of 8, and an empty name shows "无名".
     * With a receiver, the content becomes HTML. For receiver "Li" and content "ok", the row shows
     * "回复", then "Li" in #4A90E2, then ":ok". In that branch the content itself is also parsed by
     * Html.fromHtml.
     */
    private void loadItemText(ViewHolder mHolder, MomentReplyBean data, String postusername, String childItemContent, String receiveusername) {
        String color = "#4A90E2";
        if (!TextUtils.isEmpty(postusername)) {
            String itemUser = UiUtils.subStringWithEnd(postusername, 8);
            mHolder.tv_name.setText(itemUser);
        } else {
            mHolder.tv_name.setText("无名");
        }

        if (TextUtils.isEmpty(receiveusername)) {
            mHolder.tv_content.setText(childItemContent);
        } else {
            String finalChildItemContent = "回复" + CommonUtil.getColorText(receiveusername, color) + ":" + childItemContent;
            mHolder.tv_content.setText(Html.fromHtml(finalChildItemContent));
        }

        // 可删除时显示删除按钮
        mHolder.revert_delete.setVisibility(data.isCanDelete() ? View.VISIBLE : View.GONE);
    }

    private void loadItemIcon(ViewHolder holder, MomentReplyBean childItemData) {
        // An empty icon loads the default drawable directly. Otherwise the same drawable serves as
        // placeholder and error fallback. Both paths are cropped to a circle.
        if (TextUtils.isEmpty(childItemData.postUserIcon)) {
            // Glide is given the application context, so requests follow the application's
            // lifecycle rather than an activity's.
            Glide.with(BesafeApplication.applicationContext)
                    .load(R.drawable.ic_avatar_circle)
                    .bitmapTransform(new GlideCircleTransform(mContext))
                    .into(holder.iv_avatar);

        } else {
            Glide.with(BesafeApplication.applicationContext)
                    .load(childItemData.postUserIcon)
                    .error(R.drawable.ic_avatar_circle)
                    .placeholder(R.drawable.ic_avatar_circle)
                    .bitmapTransform(new GlideCircleTransform(mContext))
                    .into(holder.iv_avatar);
        }
    }

    private void showItemMore(ViewHolder holder) {
        holder.ll_total_revert.setVisibility(View.GONE);
    }

    public void setOnCommentActionListener(OnCommentActionListener mOnActionListener) {
        this.mOnActionListener = mOnActionListener;

    }

    /**
     * onComment fires on a row tap. onDelete fires from the row's delete button or from the
     * popup's delete action.
     */
    public interface OnCommentActionListener {
        public void onComment(int position, long id, String postUserName);

        public void onDelete(int position, long id);
    }

    /**
     * 聊天item长按弹出菜单
     */
    private void showItemPopMenu(final MomentReplyBean messageInfo, final View view, final int groupPosition, final int childPosition, final long itemId) {
        // Must run first so the size check and menu use this reply's actions. If messageInfo is
        // null, the previous actions stay.
        initPopActions(messageInfo);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int locationX = location[0];
        int locationY = location[1];
        int parentViewHeight = view.getMeasuredHeight();

        // The list is empty only when no actions have ever been built, since copy is always added
        // for a non-null reply.
        if (mMessagePopActions.size() == 0) {
            return;
        }

        // The popup content is inflated fresh for every long press.
        View itemPop = View.inflate(mContext, R.layout.pop_menu_layout, null);
        mItemPopMenuList = (ListView) itemPop.findViewById(R.id.pop_menu_list);

        mItemPopMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mMessagePopActions, the same list given to the menu adapter.
                PopMenuAction action = mMessagePopActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(messageInfo, groupPosition, childPosition, itemId);
                }
                mPopWindow.dismiss();
            }
        });

        // Menu height is estimated at 40dp per action; for example, two actions give 80dp,
        // converted to px.
        int menuActionHeight = UIUtils.getPxByDp(40);
        int menuCount = mMessagePopActions.size();
        int viewHeight = menuActionHeight * menuCount;


        mItemMenuAdapter = new PopMenuAdapter();
        mItemPopMenuList.setAdapter(mItemMenuAdapter);
        mItemMenuAdapter.setDataSource(mMessagePopActions);

        // 上方空间不足时改为在条目下方弹出
        locationY = locationY - viewHeight;
        // Example: a row at y=120 that is 100px tall, with a 160px menu. 120-160=-40 is below 50,
        // so y becomes -40+160+100=220, which places the menu under the row.
        if (locationY < 50) {
            locationY = locationY + viewHeight + parentViewHeight;
        }
        // Stored so the item click handler can dismiss it.
        mPopWindow = PopWindowUtil.popupWindow(itemPop, 0, locationX, locationY);
    }

    /**
     * 定义事件
     */
    protected void initPopActions(final MomentReplyBean msg) {

        // A null reply leaves mMessagePopActions unchanged.
        if (msg != null) {

            List<PopMenuAction> actions = new ArrayList<>();

            //复制
            PopMenuAction Copy = new PopMenuAction();
            Copy.setActionName("复制");
            Copy.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(Object data, int groupPosition, int childPosition, long id) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the reply's content as plain text under the clip label "folk".
                    ClipData mClipData = ClipData.newPlainText("folk", msg.getContent());
                    cmb.setPrimaryClip(mClipData);
                }
            });
            actions.add(Copy);

            // The delete action is offered only when canDelete is set on the reply.
            if (msg.canDelete) {
                PopMenuAction Remove = new PopMenuAction();
                Remove.setActionName("删除");
                Remove.setActionClickListener(new PopActionClickListener() {
                    @Override
                    public void onActionClick(Object data, int groupPosition, int childPosition, long id) {
                        // groupPosition is the row position passed through showItemPopMenu, and id
                        // is the reply id.
                        mOnActionListener.onDelete(groupPosition, id);
                    }
                });
                actions.add(Remove);
            }

            mMessagePopActions = actions;
        }
    }

}
