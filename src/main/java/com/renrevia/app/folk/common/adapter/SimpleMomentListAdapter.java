package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.MomentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The village page's moments: poster, time and text a row.
 */
public class SimpleMomentListAdapter<T extends MomentItem> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mData = new ArrayList<>();

    public SimpleMomentListAdapter(Context context, List<T> data) {
        mContext = context;
        mData.addAll(data);
    }

    public void refresh(List<T> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.simple_moment_item, parent, false);
        }
        T item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.createdAt);
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.content);
        return view;
    }
}
