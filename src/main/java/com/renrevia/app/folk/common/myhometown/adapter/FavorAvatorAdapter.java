/*
 * Binds each Favour to a favor_avatar_item row by loading its icon with Glide into iv_avatar,
 * cropped round by GlideCircleTransform, with ic_avatar_circle shown until the image arrives.
 */
package com.renrevia.app.folk.common.myhometown.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.Favour;
import com.renrevia.app.folk.common.utils.GlideCircleTransform;

import java.util.List;

public class FavorAvatorAdapter extends BaseQuickAdapter<Favour, BaseViewHolder> {

    public FavorAvatorAdapter(@Nullable List<Favour> data) {
        super(R.layout.favor_avatar_item, data);
    }

    @Override
    public void setData(int index, @NonNull Favour data) {
        super.setData(index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Favour item) {
        // Rows are recycled, so each bind starts a fresh load for the icon of the item now bound.
        Glide.with(mContext)
                .load(item.getIcon())
                .placeholder(R.drawable.ic_avatar_circle)
                .transform(new GlideCircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.iv_avatar));
    }
}
