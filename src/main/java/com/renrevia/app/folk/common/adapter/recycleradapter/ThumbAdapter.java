/*
 * Shows a short list of image URLs as rounded, center-cropped thumbnails inside an article row's
 * grid. Each bind loads the URL with Glide, or the placeholder for an empty entry, and then sizes
 * the image. Explicit sizes from setImageWidth and setImageHeight win when both are positive.
 * Otherwise default dimens apply, with a separate height when the list holds a single image. Taps
 * go to the OnItemClickListener with the tapped position.
 */
package com.renrevia.app.folk.common.adapter.recycleradapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.utils.GlideRoundTransform;

import java.util.List;

public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mDataSet;
    /**
     * Both start at 0, which onBindViewHolder treats as "not set", and it falls back to the
     * default dimens.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * Read once from resources in the constructor and reused for every bind.
     */
    private int mDefaultImageHeight;
    private int mDefaultImageWidth;
    private int mDefaultImageHeightOneImage;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ThumbAdapter(Context context, List<String> dataSet) {
        this.mContext = context;
        // The list is kept as given, so later changes to it show up after a notify call.
        this.mDataSet = dataSet;

        mDefaultImageHeight = context.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_image_height);
        mDefaultImageHeightOneImage = context.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_image_height_one_image);
        mDefaultImageWidth = context.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_image_width);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String icon = mDataSet.get(position);
        if(TextUtils.isEmpty(icon)) {
            Glide.with(mContext).load(R.drawable.ic_placeholder).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(holder.ivIcon);
        } else {
            Glide.with(mContext).load(icon).dontAnimate().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(holder.ivIcon);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)holder.ivIcon.getLayoutParams();

        // Both values must be positive, so setting only one leaves the defaults in force. For
        // example, a width of 300 with a height of 0 still gives MATCH_PARENT with the default
        // height.
        if(mImageHeight > 0 && mImageWidth > 0) {
            if(lp == null) {
                lp = new FrameLayout.LayoutParams(mImageWidth, mImageHeight);
            } else {
                lp.width = mImageWidth;
                lp.height = mImageHeight;
            }
        } else {
            // More than one image uses simple_info_item_image_height. A single image uses
            // simple_info_item_image_height_one_image.
            if(mDataSet.size() > 1 ) {
                if(lp == null) {
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mDefaultImageHeight);
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = mDefaultImageHeight;
                }
            } else {
                if(lp == null) {
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mDefaultImageHeightOneImage);
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = mDefaultImageHeightOneImage;
                }
            }
        }

        // A new listener is set on every bind so that the captured position matches the row now
        // shown. mOnItemClickListener is read at tap time, so a listener set after binding still
        // receives taps.
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        // Applied after the size choice, so the image takes the new size on the next layout.
        holder.ivIcon.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Only swaps the list reference; callers must call notifyDataSetChanged themselves, as
     * SimpleInfoAdapter does.
     */
    public void setDataSet(List<String> dataSet) {
        this.mDataSet = dataSet;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView)itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Takes effect on rows bound afterwards, so rows already shown need notifyDataSetChanged to
     * resize.
     */
    public void setImageWidth(int imageWidth) {
        mImageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        mImageHeight = imageHeight;
    }
}
