/*
 * Binds ItemInfoBean rows to a title, a full name that can be hidden, and a checkbox, and draws
 * the selected row in a highlight colour. A row tap first notifies the registered listener. It
 * then clears every item's selected flag, sets the tapped item's flag and redraws, which keeps the
 * selection to a single item. Items of any other type are not bound and get no tap handling.
 */
package com.renrevia.app.folk.common.dialogs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.adapter.MyBaseAdapter;
import com.renrevia.app.folk.common.bean.moment.ItemInfoBean;
import com.renrevia.app.folk.common.utils.interfaces.CostomOnclickListener;

import java.util.List;

public class RegionOptionAdapter<T> extends MyBaseAdapter<T> {
    /**
     * This is called on every row tap without a null check, so it must be set before rows can be
     * tapped.
     */
    private CostomOnclickListener actionListenner;
    public RegionOptionAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    private View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // findViewById runs only when a row is first inflated. Recycled rows reuse the ViewHolder
        // stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.option_item_base_orgnazition, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.title);
            holder.tv_full_name = (TextView) convertView.findViewById(R.id.tv_full_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_region);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        if (item != null && item instanceof ItemInfoBean) {
            ItemInfoBean bean = (ItemInfoBean) item;
            holder.titleView.setText(bean.getName());
            holder.tv_full_name.setText(bean.getFullName());
            // TextUtils.isEmpty treats null and "" alike, so the full-name line is hidden in both
            // cases.
            if (TextUtils.isEmpty(bean.getFullName())) {
                holder.tv_full_name.setVisibility(View.GONE);
            } else {
                holder.tv_full_name.setVisibility(View.VISIBLE);
            }

            holder.checkBox.setChecked(bean.isSelected());
            // Selected rows show both texts in yellow02. Unselected rows show the full name in
            // black_gray and the title in black.
            holder.tv_full_name.setTextColor(bean.isSelected() ? mContext.getResources().getColor(R.color.yellow02) : mContext.getResources().getColor(R.color.black_gray));
            holder.titleView.setTextColor(bean.isSelected() ? mContext.getResources().getColor(R.color.yellow02) : mContext.getResources().getColor(R.color.black));

            // The click handler is set again on each bind, so a recycled row captures its current
            // position rather than an old one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListenner.onClick(position);
                    // Only the first element's type is checked before every element is cast.
                    // Tapping position 2 of 4 clears all four flags, sets index 2 and redraws,
                    // which moves the checked box to that row.
                    if (mDataSet.get(0) instanceof ItemInfoBean) {
                        for (T t : mDataSet) {
                            ItemInfoBean b = (ItemInfoBean) t;
                            b.setSelected(false);
                        }
                        ((ItemInfoBean) mDataSet.get(position)).setSelected(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        return convertView;
    }

    public void setOnCostomOnclickListener(CostomOnclickListener actionListenner) {
        this.actionListenner = actionListenner;
    }

    /**
     * Holds a row's looked-up views, so binding a recycled row skips the findViewById calls.
     */
    class ViewHolder{
        TextView titleView;
        TextView tv_full_name;
        CheckBox checkBox;
    }
}
