/*
 * Shows a list of MomentReplyBean as item_resident_discuss_result rows with the poster's name, the
 * formatted time and the text, and reports row taps to an optional listener with the position and
 * the bean. The list is the caller's own object, held by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.renrevia.app.folk.common.myhometown.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.utils.DateUtils;

import java.util.List;

/**
 * The results of a discussion: who gave each, when, and its text.
 */
public class ResidentDiscussResultAdapter extends RecyclerView.Adapter<ResidentDiscussResultAdapter.Holder> {

    /**
     * Stored raw below, so T is not checked; callers receive a MomentReplyBean as the data.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    private final Context mContext;
    private final List<MomentReplyBean> mData;
    /**
     * Null until set; taps do nothing while it is null.
     */
    private OnItemClickListener mListener;

    public ResidentDiscussResultAdapter(Context context, List<MomentReplyBean> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached, because RecyclerView adds it to the parent itself.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_resident_discuss_result, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final MomentReplyBean bean = mData.get(position);
        holder.name.setText(bean.postUserName);
        holder.time.setText(DateUtils.getFormatTime(bean.createdAt));
        holder.content.setText(bean.content);
        // Each bind installs a new click listener that holds this bind's position and bean, so
        // rows must be rebound after the list changes for taps to report the current ones.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binds don't search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, time, content;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            content = view.findViewById(R.id.tv_content);
        }
    }
}
