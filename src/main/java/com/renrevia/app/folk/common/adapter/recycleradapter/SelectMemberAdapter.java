/*
 * Shows a list of chosen members as avatar rows, where each item is either a friend entry or a
 * group entry. onBindViewHolder reads the item's icon and name according to its class and hands
 * them to bindData, which chooses between a loaded image, a placeholder drawable and a one-letter
 * initial. The mode set through setType, not the item's class, decides whether bindData uses the
 * group look or the friend look, so it should be set before rows bind. remove and refresh change
 * the shared mDataSet in place and then notify the RecyclerView.
 */
package com.renrevia.app.folk.common.adapter.recycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.FrindListBean;
import com.renrevia.app.folk.common.bean.contacts.GroupListBean;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import java.util.List;

public class SelectMemberAdapter<T> extends BaseRecyclerAdapter<T> {
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_GROUP = 1;
    /**
     * Defaults to TYPE_FRIEND. Only TYPE_GROUP is tested for, so any other value takes the friend
     * paths.
     */
    private int mType = TYPE_FRIEND;

    public SelectMemberAdapter(Context mContext, List mDataSet) {
        super(mContext, mDataSet);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_member_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            String icon;
            String name;
            // Null items and items of neither bean class fall through both checks, and the row's
            // views are left unbound.
            T t = getItem(getRealItemPosition(holder));
            if(t != null) {
                if(t instanceof FrindListBean.ListBean) {
                    FrindListBean.ListBean bean = (FrindListBean.ListBean)t;
                    icon = bean.getIcon();
                    name = bean.getName();
                    bindData((ViewHolder) holder, icon, name, R.drawable.ic_avatar, 0);
                } else if(t instanceof GroupListBean.BaseListBean){
                    GroupListBean.BaseListBean bean = (GroupListBean.BaseListBean)t;
                    icon = bean.getIcon();
                    name = bean.getName();
                    // Groups pass their user id so bindData can hand it to the activity, while
                    // friends pass 0.
                    bindData((ViewHolder) holder, icon, name, R.drawable.ic_group_avatar, bean.getUserId());
                }
            }
        }
    }

    private void bindData(ViewHolder holder, String icon, String name, int placeholder, int userId) {
        if (TextUtils.isEmpty(icon)) {
            if(mType == TYPE_GROUP) {
                Glide.with(mContext).load(R.drawable.ic_group_avatar).into(holder.ivAvatar);
            } else if(!TextUtils.isEmpty(name) && name.trim().length() >= 1) {
                holder.ivAvatar.setVisibility(View.GONE);
                holder.tvLastName.setVisibility(View.VISIBLE);
                holder.tvLastName.setText(name.trim().substring(0, 1));
            } else {
                holder.ivAvatar.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.ic_avatar).into(holder.ivAvatar);
                holder.tvLastName.setVisibility(View.GONE);
            }
        } else {
            if(mType == TYPE_GROUP) {
                Glide.with(mContext).load(icon).placeholder(R.drawable.ic_group_avatar).error(R.drawable.ic_group_avatar).dontAnimate().into(holder.ivAvatar);
                // This only runs when the adapter was built with a BaseActivity context. Other
                // contexts just get the image.
                if(mContext instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) mContext;
                    activity.isGroupMgr(userId);
                }
            } else {
                holder.ivAvatar.setVisibility(View.VISIBLE);
                holder.tvLastName.setVisibility(View.GONE);
                // The placeholder argument is used only here; the empty-icon paths pick their
                // drawable directly.
                Glide.with(mContext).load(icon).placeholder(placeholder).error(placeholder).dontAnimate().into(holder.ivAvatar);
            }
        }
    }

    public void remove(int position) {
        // Positions at or past the end are ignored, so a stale index does nothing instead of
        // throwing.
        if(mDataSet != null && mDataSet.size() > position) {
            mDataSet.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setType(int type) {
        mType = type;
    }

    public void refresh(List list) {
        // The list is cleared first so a null list leaves the adapter empty. notifyDataSetChanged
        // then rebinds every row, because old positions no longer apply.
        mDataSet.clear();
        if(list != null) {
            mDataSet.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views so that binding avoids repeated findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLastName;
        ImageView ivAvatar, owner;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLastName = (TextView) itemView.findViewById(R.id.tv_last_name);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            owner = (ImageView) itemView.findViewById(R.id.owner);
        }
    }
}
