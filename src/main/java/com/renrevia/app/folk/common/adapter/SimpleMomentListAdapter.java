package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.MomentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The village page's moments: poster, time and text a row.
 */
public class SimpleMomentListAdapter<T extends MomentItem> extends MyBaseAdapter<T> {

    public SimpleMomentListAdapter(Context context, List<T> data) {
        super(context, new ArrayList<>(data));
    }

    public void refresh(List<T> data) {
        mDataSet.clear();
        mDataSet.addAll(data);
        notifyDataSetChanged();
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
