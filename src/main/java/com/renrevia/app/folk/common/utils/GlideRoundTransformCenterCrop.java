/*
 * Fills the requested output size by centre-cropping first, then rounds the corners of the result
 * with GlideRoundTransform's roundCrop at 4dp. Unlike GlideRoundTransform, the output therefore
 * has the view's size, not the source's.
 */
package com.renrevia.app.folk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation: the image cropped to fill its view, with rounded corners (4dp).
 */
public class GlideRoundTransformCenterCrop extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransformCenterCrop(Context context) {
        super(context);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A pooled bitmap of the target size is offered to centerCrop for reuse, and it may be
        // null. The cropped result is outWidth x outHeight.
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        // The cropped bitmap, not the original, is what gets its corners rounded.
        return GlideRoundTransform.roundCrop(pool, cropped, radius);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
