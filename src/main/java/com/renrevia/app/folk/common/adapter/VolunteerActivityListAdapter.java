/*
 * Binds each element of a generic list into a row inflated from volunteer_activity_list_item. The
 * row is filled only when the element is a VolunteerListBean.ListBean; any other element still
 * gets a row that answers taps. The list reference is kept as given and may be null, which counts
 * as empty. refresh swaps that reference and redraws every row. Taps go through the single
 * OnActionListener, which the caller sets after construction; until it is set, taps do nothing.
 */
package com.renrevia.app.folk.common.adapter;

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
import com.renrevia.app.folk.common.bean.capable.VolunteerListBean;
import com.renrevia.app.folk.common.utils.DateUtils;

import java.util.List;

/**
 * The volunteer activities list: a row per activity with its picture, title, time, place and
 * whether it still takes sign-ups. A tap on a row reports its position (onClick(position)).
 */
public class VolunteerActivityListAdapter<T> extends RecyclerView.Adapter<VolunteerActivityListAdapter.ViewHolder> {

    /** Activity status: sign-up open. */
    private static final int STATUS_OPEN = 1;

    /**
     * Callback for rows; the bind code calls onClick(int) with the row's position at the moment of
     * the tap.
     */
    public interface OnActionListener {
        void onClick(int position, int childPosition);

        void onClick(int position);

        void onExpandableClick(int position);
    }

    private final Context mContext;
    /**
     * Not final because refresh replaces it; getItemCount treats null as an empty list.
     */
    private List<T> mDataSet;
    private OnActionListener mOnActionListener;

    public VolunteerActivityListAdapter(Context context, List<T> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    /** Shows the list given and redraws. */
    public void refresh(List<T> dataSet) {
        mDataSet = dataSet;
        notifyDataSetChanged();
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.volunteer_activity_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Other element types skip the whole fill block, so only the click listener below is set
        // for them.
        T t = mDataSet.get(position);
        if (t instanceof VolunteerListBean.ListBean) {
            VolunteerListBean.ListBean item = (VolunteerListBean.ListBean) t;
            holder.tvTitle.setText(item.getTitle());
            // The start time is formatted by DateUtils; an empty result hides the time view
            // instead of showing a blank line.
            String time = DateUtils.getFormatTime03(item.getStartAt());
            holder.tvTime.setText(time);
            // Visibility is set on every bind because holders are recycled: a view hidden for one
            // activity would otherwise stay hidden for the next.
            holder.tvTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
            holder.tvAddress.setText(item.getAddress());
            holder.tvAddress.setVisibility(TextUtils.isEmpty(item.getAddress()) ? View.GONE : View.VISIBLE);
            // Only status 1 counts as open; 0, any other code or an unknown value shows the closed
            // text.
            boolean open = item.getStatus() == STATUS_OPEN;
            holder.tvStatus.setText(open ? R.string.volunteer_status_open : R.string.volunteer_status_closed);
            // Sets the view's selected state, so state-list resources on it can style open and
            // closed differently.
            holder.tvStatus.setSelected(open);
            String image = item.getImage();
            // An empty or null URL shows the placeholder directly, without starting a Glide load.
            if (TextUtils.isEmpty(image)) {
                holder.ivImage.setImageResource(R.drawable.bg_image_placeholder);
            } else {
                // Glide crops to fill the view, shows the placeholder while loading and keeps it
                // when the load fails.
                Glide.with(mContext).load(image).centerCrop().placeholder(R.drawable.bg_image_placeholder)
                        .error(R.drawable.bg_image_placeholder).into(holder.ivImage);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured from the bind, because rows can
                // move after binding. NO_POSITION (-1) means the item is gone or a layout is
                // pending, and the tap is then dropped.
                int pos = holder.getAdapterPosition();
                if (mOnActionListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnActionListener.onClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Looks up the five child views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvTime;
        TextView tvAddress;
        TextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
