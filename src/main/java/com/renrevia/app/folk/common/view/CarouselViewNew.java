/*
 * Shows a carousel of ArticlesBean pages: each page shows the article's first thumbnail with its
 * title on top. The data is kept by the parent class under a key. updateCarouse forwards taps by
 * position to an optional callback. bindPage copes with a missing article, a missing or empty
 * thumbnail list and an empty title.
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
import com.renrevia.app.folk.common.bean.news.ArticlesBean;

import java.util.List;

/**
 * A carousel of articles: each page shows the article's first picture with its title over it.
 */
public class CarouselViewNew extends CarouselBase<ArticlesBean> {

    public interface CarouselItemClickCallBack {
        void onItemClick(int position);
    }

    public CarouselViewNew(Context context) {
        this(context, null);
    }

    public CarouselViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the articles kept under the key; a tap on one reports its position. */
    public void updateCarouse(int key, final CarouselItemClickCallBack callBack) {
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
    protected void bindPage(ImageView image, TextView title, ArticlesBean article) {
        // Both stay null when article is null, so a null entry gives a page with the placeholder
        // and no title.
        String url = null;
        String text = null;
        if (article != null) {
            List<String> thumbs = article.getThumbs();
            // Only the first thumbnail is used; a null or empty list gives null and so the
            // placeholder.
            url = thumbs != null && !thumbs.isEmpty() ? thumbs.get(0) : null;
            text = article.getTitle();
        }
        title.setText(text);
        // The title is hidden when empty, so no blank strip shows over the picture.
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(R.drawable.bg_carousel_placeholder);
        } else {
            Glide.with(getContext()).load(url).centerCrop().placeholder(R.drawable.bg_carousel_placeholder)
                    .error(R.drawable.bg_carousel_placeholder).into(image);
        }
    }
}
