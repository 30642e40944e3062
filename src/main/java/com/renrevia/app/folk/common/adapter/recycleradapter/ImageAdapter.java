/*
 * Binds each element into an image_grid_item cell. Each cell's size is set from setImageSize
 * before its image loads. An element may be an Attachment, whose URL is used, or a String that is
 * itself the URL. Any other type, a null element or an empty URL shows the placeholder. Taps come
 * from BaseRecyclerAdapter.
 */
package com.renrevia.app.folk.common.adapter.recycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.Attachment;

import java.util.List;

/**
 * The images of a post or reply in a grid; cells are setImageSize big (or the default cell size).
 * A tap reports the image's position.
 */
public class ImageAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * 0 or less means not set; binding then falls back to the image_grid_item_size dimension.
     */
    private int mImageWidth;
    private int mImageHeight;

    public ImageAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }

    /**
     * Only rows bound after this call take the new size; rows already on screen keep the old one
     * until they are rebound.
     */
    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    /** Shows another list of images; call notifyDataSetChanged afterwards. */
    public void refresh(List<T> dataSet) {
        // Replaces the reference only, with no redraw; a null list gives a count of 0 through the
        // base class.
        mDataSet = dataSet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder vh = (ViewHolder) holder;
        ViewGroup.LayoutParams lp = vh.ivImage.getLayoutParams();
        // Example: sizes 0 and 0 give a square of the dimension size; 200 and 0 give 200×200; 200
        // and 150 give 200×150.
        int width = mImageWidth > 0 ? mImageWidth : mContext.getResources().getDimensionPixelSize(R.dimen.image_grid_item_size);
        int height = mImageHeight > 0 ? mImageHeight : width;
        // Layout params are reassigned only when the size differs, since setLayoutParams asks for
        // a new layout pass.
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            vh.ivImage.setLayoutParams(lp);
        }
        // getItem returns null for a position outside the list, which matches neither type and
        // ends in the placeholder.
        T item = getItem(getRealItemPosition(holder));
        String url = null;
        if (item instanceof Attachment) {
            url = ((Attachment) item).getUrl();
        } else if (item instanceof String) {
            url = (String) item;
        }
        if (TextUtils.isEmpty(url)) {
            vh.ivImage.setImageResource(R.drawable.bg_image_placeholder);
        } else {
            Glide.with(mContext).load(url).centerCrop().placeholder(R.drawable.bg_image_placeholder)
                    .error(R.drawable.bg_image_placeholder).into(vh.ivImage);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }
    }
}
