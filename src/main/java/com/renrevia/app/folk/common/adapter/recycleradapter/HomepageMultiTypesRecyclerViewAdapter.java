/*
 * Feeds UltimateRecyclerView through easyRegularAdapter. That base class keeps the entries in its
 * source field and supplies header and footer handling. insert and replace change source in place,
 * so the caller's list changes with them. Each normal row is an item_homepage_entry whose title is
 * the entry's entity id.
 */
package com.renrevia.app.folk.common.adapter.recycleradapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.homepage.HomepageEntryData.HomepageEntry;

import java.util.List;

/**
 * The older home page's entries in the UltimateRecyclerView (header, load-more footer); it works
 * on the list handed in, so its inserts and replaces change that list.
 */
public class HomepageMultiTypesRecyclerViewAdapter extends easyRegularAdapter<HomepageEntry, UltimateRecyclerviewViewHolder> {

    public HomepageMultiTypesRecyclerViewAdapter(Context context, List<HomepageEntry> dataSet) {
        super(dataSet);
    }

    /**
     * Appends at the end through the base class's helper, which also handles the view update.
     */
    public void insert(HomepageEntry entry) {
        insertLastInternal(source, entry);
    }

    public void insert(int position, HomepageEntry entry) {
        insertInternal(source, entry, position);
    }

    /**
     * position must be inside source, or List.set throws IndexOutOfBoundsException. The whole list
     * is then redrawn, not just the one row.
     */
    public void replace(int position, HomepageEntry entry) {
        source.set(position, entry);
        notifyDataSetChanged();
    }

    @Override
    protected int getNormalLayoutResId() {
        return R.layout.item_homepage_entry;
    }

    @Override
    protected UltimateRecyclerviewViewHolder newViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Called by the base class for normal rows only; header and footer rows are handled there.
     */
    @Override
    protected void withBindHolder(UltimateRecyclerviewViewHolder holder, HomepageEntry entry, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(String.valueOf(entry.getEntityId()));
    }
}
