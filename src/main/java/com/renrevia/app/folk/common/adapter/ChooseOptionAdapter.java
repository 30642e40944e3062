package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.ItemInfoBean;
import com.renrevia.app.folk.common.utils.interfaces.CostomOnclickListener;

import java.util.List;

/**
 * The options of a filter drop-down. The picked option is highlighted and ticked; a tap picks the
 * option (and only it) and reports its position.
 */
public class ChooseOptionAdapter<T extends ItemInfoBean> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataSet;
    private CostomOnclickListener mListener;

    public ChooseOptionAdapter(Context context, List<T> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    public void setOnCostomOnclickListener(CostomOnclickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_option_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_option_name);
            holder.ivSelected = convertView.findViewById(R.id.iv_option_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = getItem(position);
        boolean selected = item != null && item.isSelected();
        holder.tvName.setText(item == null ? "" : item.getName());
        holder.tvName.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.primary_blue : R.color.text_dark));
        holder.ivSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < getCount(); i++) {
                    T t = getItem(i);
                    if (t != null) {
                        t.setSelected(i == position);
                    }
                }
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        ImageView ivSelected;
    }
}
