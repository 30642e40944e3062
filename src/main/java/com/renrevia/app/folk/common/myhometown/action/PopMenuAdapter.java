/*
 * Feeds a list of PopMenuAction entries to an AdapterView, showing each entry's name in a recycled
 * pop_menu_item row.
 */
package com.renrevia.app.folk.common.myhometown.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a long-press menu, one label each.
 */
public class PopMenuAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setDataSource is called.
     */
    private List<PopMenuAction> mActions = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> actions) {
        // Keeps the caller's list itself, so later changes to it show only after another
        // notifyDataSetChanged.
        mActions = actions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mActions.size();
    }

    @Override
    public PopMenuAction getItem(int position) {
        return mActions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; the root of pop_menu_item must be a
            // TextView, because the row is cast to one below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_menu_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getActionName());
        return convertView;
    }
}
