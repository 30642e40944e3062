package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.village.VillageMoment;

import java.util.ArrayList;
import java.util.List;

/**
 * The village page's pinned posts, one title a row.
 */
public class StickyTopAdapter<T extends VillageMoment.StickyPost> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mData = new ArrayList<>();

    public StickyTopAdapter(Context context, List<T> data) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.stickey_top_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position).title);
        return view;
    }
}
