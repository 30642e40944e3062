package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.CapableObject;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;

import java.util.List;

/**
 * The capable people list: each row shows a person and how many groups he runs; the arrow opens
 * the row to list those groups (joined or not). Taps report the row (onClick(position)), a group
 * (onClick(position, childPosition)) or the arrow (onExpandableClick).
 */
public class SuperiorAdapter<T extends CapableObject> extends RecyclerView.Adapter<SuperiorAdapter.ViewHolder> {

    public interface OnActionListener {
        void onClick(int position);

        void onClick(int position, int childPosition);

        void onExpandableClick(int position);
    }

    private final Context mContext;
    private List<T> mDataSet;
    private OnActionListener mOnActionListener;

    public SuperiorAdapter(Context context, List<T> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.superior_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CapableObject item = mDataSet.get(position);
        holder.tvName.setText(item.getName());
        String icon = item.getIcon();
        if (TextUtils.isEmpty(icon)) {
            Glide.with(mContext).load(R.drawable.bg_avatar_default).transform(new GlideCircleTransform(mContext)).into(holder.ivAvatar);
        } else {
            Glide.with(mContext).load(icon).dontAnimate().placeholder(R.drawable.bg_avatar_default)
                    .error(R.drawable.bg_avatar_default).transform(new GlideCircleTransform(mContext)).into(holder.ivAvatar);
        }
        List<CapableObject.GroupItem> groups = item.getGroups();
        int groupCount = groups == null ? 0 : groups.size();
        holder.tvGroupCount.setText(mContext.getString(R.string.superior_group_count, groupCount));
        holder.ivExpand.setVisibility(groupCount > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.ivExpand.setRotation(item.isExpandable() ? 180 : 0);

        holder.llGroups.removeAllViews();
        if (item.isExpandable() && groupCount > 0) {
            holder.llGroups.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < groupCount; i++) {
                final int childPosition = i;
                CapableObject.GroupItem group = groups.get(i);
                View row = inflater.inflate(R.layout.superior_group_item, holder.llGroups, false);
                ImageView ivIcon = row.findViewById(R.id.iv_group_icon);
                TextView tvGroupName = row.findViewById(R.id.tv_group_name);
                TextView tvState = row.findViewById(R.id.tv_group_state);
                tvGroupName.setText(group.getName());
                tvState.setText(group.getIsMember() != 0 ? R.string.superior_group_joined : R.string.superior_group_apply);
                tvState.setSelected(group.getIsMember() == 0);
                if (TextUtils.isEmpty(group.getIcon())) {
                    ivIcon.setImageResource(R.drawable.bg_group_default);
                } else {
                    Glide.with(mContext).load(group.getIcon()).dontAnimate().placeholder(R.drawable.bg_group_default)
                            .error(R.drawable.bg_group_default).into(ivIcon);
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (mOnActionListener != null && pos != RecyclerView.NO_POSITION) {
                            mOnActionListener.onClick(pos, childPosition);
                        }
                    }
                });
                holder.llGroups.addView(row);
            }
        } else {
            holder.llGroups.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnActionListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnActionListener.onClick(pos);
                }
            }
        });
        holder.llExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnActionListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnActionListener.onExpandableClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvGroupCount;
        View llExpand;
        ImageView ivExpand;
        LinearLayout llGroups;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvGroupCount = itemView.findViewById(R.id.tv_group_count);
            llExpand = itemView.findViewById(R.id.ll_expand);
            ivExpand = itemView.findViewById(R.id.iv_expand);
            llGroups = itemView.findViewById(R.id.ll_groups);
        }
    }
}
