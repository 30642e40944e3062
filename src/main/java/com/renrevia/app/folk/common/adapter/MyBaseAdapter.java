package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters over a list of items (mDataSet).
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    /** Hears a tap on a row's part. */
    public interface OnClickListener {
        void onClick(int position);
    }

    protected Context mContext;
    protected List<T> mDataSet;

    public MyBaseAdapter(Context context, List<T> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSet == null || position >= mDataSet.size() ? null : mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
