package com.renrevia.app.folk.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.common.InfoItem;

import java.util.List;

/**
 * The rows of the home page's "+" menu: an icon and a label each.
 */
public class AddCategoriesAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<InfoItem> mItems;

    public AddCategoriesAdapter(Activity activity, List<InfoItem> items) {
        mActivity = activity;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public InfoItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.add_list_item, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.iv_add_icon);
            holder.tvLabel = convertView.findViewById(R.id.tv_add_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InfoItem item = getItem(position);
        holder.ivIcon.setImageResource(item.iconResId);
        holder.tvLabel.setText(item.label);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvLabel;
    }
}
