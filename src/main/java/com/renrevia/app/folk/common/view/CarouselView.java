/*
 * Shows a carousel of image URLs: the data is kept by the parent class under a key, and each page
 * gets only a picture. updateCarouse wraps the caller's callback in a PageClick, so a tap reaches
 * the callback with the page's position. bindPage fills each page's image and hides its title.
 */
package com.renrevia.app.folk.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;

/**
 * A carousel of images given by url (e.g. a page's adverts).
 */
public class CarouselView extends CarouselBase<String> {

    public interface CarouselItemClickCallBack {
        void onItemClick(int position);
    }

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the images kept under the key; a tap on one reports its position. */
    public void updateCarouse(int key, final CarouselItemClickCallBack callBack) {
        // A null callBack is allowed: the PageClick then ignores taps rather than failing.
        show(key, new PageClick() {
            @Override
            public void onPageClick(int position) {
                if (callBack != null) {
                    callBack.onItemClick(position);
                }
            }
        });
    }

    @Override
    protected void bindPage(ImageView image, TextView title, String url) {
        title.setVisibility(View.GONE);
        // A null or empty URL never reaches Glide; the page shows the placeholder right away.
        // Otherwise the same placeholder shows while loading and stays if the load fails.
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(R.drawable.bg_carousel_placeholder);
        } else {
            Glide.with(getContext()).load(url).centerCrop().placeholder(R.drawable.bg_carousel_placeholder)
                    .error(R.drawable.bg_carousel_placeholder).into(image);
        }
    }
}
