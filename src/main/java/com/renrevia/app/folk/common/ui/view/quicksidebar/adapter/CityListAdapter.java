package com.renrevia.app.folk.common.ui.view.quicksidebar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.renrevia.app.folk.common.bean.ContactListBeanDetail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the contact list's adapter: the contacts it shows (itemsData), in order.
 */
public abstract class CityListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<ContactListBeanDetail> itemsData = new ArrayList<>();

    public CityListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /** Shows these contacts in place of the ones shown. */
    public void setItems(Collection<ContactListBeanDetail> items) {
        itemsData.clear();
        itemsData.addAll(items);
        notifyDataSetChanged();
    }

    public ContactListBeanDetail getItem(int position) {
        return itemsData.get(position);
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }
}
