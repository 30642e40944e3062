package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.CommunityInfoBean;

import java.util.List;

/**
 * The service tab's grid of entries: icon, name, and a red dot while the entry has unread news.
 * Entries of type 99 are blank cells.
 */
public class ServiceTabAdapter<T extends CommunityInfoBean.ListBean> extends BaseAdapter {

    private final Context mContext;
    private List<T> mList;

    public ServiceTabAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void refresh(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_service_tab, parent, false);
        T item = getItem(position);
        ImageView pic = (ImageView) view.findViewById(R.id.iv_pic);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        if (item.getType() == 99) {
            pic.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(item.icon).dontAnimate().placeholder(R.drawable.ic_tab_default).into(pic);
        }
        view.findViewById(R.id.iv_red_ball).setVisibility(item.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
