package com.renrevia.app.folk.common.adapter.recycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's RecyclerView adapters over a list of items: the list, the item count and a
 * click listener on each row that reports the row's position and item. Subclasses make and bind
 * their rows and call super.onBindViewHolder first.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    protected Context mContext;
    protected List<T> mDataSet;
    protected OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> dataSet) {
        mContext = context;
        mDataSet = dataSet != null ? dataSet : new ArrayList<T>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int realPosition = getRealItemPosition(holder);
                if (mOnItemClickListener != null && realPosition >= 0 && realPosition < getDataItemCount()) {
                    mOnItemClickListener.onItemClick(realPosition, getItem(realPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getDataItemCount();
    }

    /** The number of items in the list. */
    public int getDataItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /** The item at the position, or null outside the list. */
    public T getItem(int position) {
        if (mDataSet == null || position < 0 || position >= mDataSet.size()) {
            return null;
        }
        return mDataSet.get(position);
    }

    /** The index in the list of the item the holder shows. */
    public int getRealItemPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? holder.getLayoutPosition() : position;
    }
}
