package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.village.VillageMoment;

import java.util.ArrayList;
import java.util.List;

/**
 * The village page's pinned posts, one title a row.
 */
public class StickyTopAdapter<T extends VillageMoment.StickyPost> extends MyBaseAdapter<T> {

    public StickyTopAdapter(Context context, List<T> data) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.stickey_top_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position).title);
        return view;
    }
}
