package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The options of an option dialog, one text row each.
 */
public class DialogOptionAdapter<T> extends MyBaseAdapter<T> {

    public DialogOptionAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }

    public void refresh(List<T> list) {
        mDataSet = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
