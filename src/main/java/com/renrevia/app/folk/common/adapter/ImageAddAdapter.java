package com.renrevia.app.folk.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.Attachment;
import com.renrevia.app.folk.common.common.ImageStyleType;
import com.renrevia.app.folk.common.utils.GlideRoundTransformCenterCrop;

import java.util.List;

/**
 * A grid of a post's images. The detail screens only show them (setEdit(false)); the editing
 * form (adding images) belongs to the screens that write posts.
 */
public class ImageAddAdapter extends MyBaseAdapter<Attachment> {

    private boolean mEdit;
    private ImageStyleType mStyleType;

    public ImageAddAdapter(Context context, List<Attachment> images) {
        super(context, images);
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
    }

    public void setImageStyleType(ImageStyleType styleType) {
        mStyleType = styleType;
    }

    public void refresh(List<Attachment> images) {
        mDataSet = images;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
        }
        ImageView image = (ImageView) convertView;
        if (mStyleType == ImageStyleType.Round) {
            Glide.with(mContext).load(getItem(position).getUrl()).placeholder(R.drawable.ic_list_item_default)
                    .bitmapTransform(new GlideRoundTransformCenterCrop(mContext)).into(image);
        } else {
            Glide.with(mContext).load(getItem(position).getUrl()).placeholder(R.drawable.ic_list_item_default).into(image);
        }
        return convertView;
    }
}
