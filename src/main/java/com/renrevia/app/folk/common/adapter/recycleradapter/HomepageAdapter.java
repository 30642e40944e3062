/*
 * Shows each HomepageEntry as an item_homepage_entry row whose title is the entry's entity id as
 * decimal text; an id of 42 shows "42". Row taps come from BaseRecyclerAdapter, which reports the
 * position and the entry.
 */
package com.renrevia.app.folk.common.adapter.recycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.homepage.HomepageEntryData;

import java.util.List;

/**
 * The older home page's entries, one row each.
 */
public class HomepageAdapter extends BaseRecyclerAdapter<HomepageEntryData.HomepageEntry> {

    public HomepageAdapter(Context context, List<HomepageEntryData.HomepageEntry> dataSet) {
        super(context, dataSet);
    }

    /** Shows the list handed in; it may be the one already held, so it is not copied. */
    public void refresh(List<HomepageEntryData.HomepageEntry> list) {
        // The reference is assigned, not copied; a null list gives a count of 0 through the base
        // class's null checks.
        mDataSet = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_homepage_entry, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must run first, since the base call attaches the tap listener that reports position and
        // entry.
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title))
                .setText(String.valueOf(mDataSet.get(position).getEntityId()));
    }
}
