/*
 * Renders article rows whose media area depends on the article's display value: 1 shows text only,
 * 2 shows one rounded thumbnail, and 3 fills a horizontal strip with up to three thumbnails.
 * convert always binds source, time, pinned marker, title and read count, and hides the type
 * label. It then hands display 3 to setThumbsView, which sizes the strip through calculateHeight
 * and setThumbnailParentSize before adding ImageViews that Glide fills. Strip sizes come from
 * dimension resources and the window width, and the width lookup casts mContext to an Activity.
 */
package com.renrevia.app.folk.common.civil.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.utils.DateUtils;
import com.renrevia.app.folk.common.utils.GlideRoundTransform;
import com.renrevia.app.folk.common.utils.SystemInfoUtils;

import java.util.List;

public class CivilListAdapter extends BaseQuickAdapter<ArticlesBean, BaseViewHolder> {

    public CivilListAdapter(@Nullable List<ArticlesBean> data) {
        super(R.layout.item_mentality_info, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlesBean bean) {

        // The source is wrapped in hash marks, so a source of "News" displays as "# News #".
        helper.setText(R.id.tv_source, "# " + bean.getSource() + " #");

        helper.setText(R.id.tv_time, DateUtils.getFormatTime(bean.getCreatedAt()));

        // Only an isTop value of exactly 1 shows the pinned label; 0 or any other number hides it.
        helper.setVisible(R.id.tv_change_to_top, bean.getIsTop() == 1 ? true : false);

        helper.setText(R.id.tv_title, bean.getTitle());

        // The read-count row is shown on every article, and the count is turned into text by
        // concatenation, so a count of 0 still shows "0".
        helper.setVisible(R.id.ll_read, true);

        // 阅读量
        helper.setText(R.id.tv_read_quantity, bean.getReadCount() + "");

        // The type label is hidden on every row bound here.
        helper.setVisible(R.id.tv_type, false);

        int display = bean.getDisplay();

        // Cases 1 and 2 set both iv_icon and ll_thumbs, and case 3 hides iv_icon and lets
        // setThumbsView set the strip, because holders are recycled and a row may have shown the
        // other layout before.
        switch (display) {
            case 1:
                helper.setVisible(R.id.iv_icon, false);
                helper.setVisible(R.id.ll_thumbs, false);
                break;
            case 2:
                helper.setVisible(R.id.ll_thumbs, false);

                // A null or empty thumbnail list turns display 2 into a text-only row.
                if (bean.getThumbs() == null || bean.getThumbs().size() < 1) {
                    helper.setVisible(R.id.iv_icon, false);
                    break;
                }

                helper.setVisible(R.id.iv_icon, true);

                List<String> thumbs = bean.getThumbs();

                String picUrl = "";

                if (thumbs != null && thumbs.size() > 0) {
                    picUrl = thumbs.get(0);
                }

                // An empty first URL loads the placeholder drawable directly, through the same
                // center crop and rounding, so it matches the shape of a real thumbnail.
                if (TextUtils.isEmpty(picUrl)) {
                    Glide.with(mContext).load(R.drawable.ic_placeholder_1)
                            .dontAnimate()
                            .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                            .into((ImageView) helper.getView(R.id.iv_icon));
                } else {
                    Glide.with(mContext).load(picUrl)
                            .dontAnimate()
                            .error(R.drawable.ic_placeholder_1)
                            .placeholder(R.drawable.ic_placeholder_1)
                            .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                            .into((ImageView) helper.getView(R.id.iv_icon));
                }
                break;
            case 3:
                helper.setVisible(R.id.iv_icon, false);
                setThumbsView((LinearLayout) helper.getView(R.id.ll_thumbs), display, bean.getThumbs());
                break;
        }

    }

    /**
     * Shows the tag name in tvType, with background and text color chosen by position. A null bean
     * clears and hides the label, and a null tag or empty name also ends with the label hidden.
     */
    private void setType(int position, TextView tvType, boolean isShow, ArticlesBean bean) {
        if (tvType != null) {
            tvType.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (bean == null) {
                tvType.setBackgroundResource(0);
                tvType.setText("");
                tvType.setVisibility(View.GONE);
            } else {
                String type = "";
                if (bean.getTag() != null) {
                    type = bean.getTag().getName();
                }

                int colorPrimary = R.color.colorPrimary;

                int[] drawableIds = {R.drawable.news_tab_type_bg_dynamic,
                        R.drawable.news_tab_type_bg_notice,
                        R.drawable.news_tab_type_bg_work,
                        R.drawable.news_tab_type_bg_policy};

                int[] colorIds = {R.color.news_type_color_dynamic,
                        R.color.news_type_color_notice,
                        R.color.news_type_color_work,
                        R.color.news_type_color_policy};

                // The four styles cycle by position, so position 5 picks index 5 % 4 = 1, the
                // notice background and color.
                int drawableId = drawableIds[position % drawableIds.length];
                int colorId = colorIds[position % colorIds.length];

                tvType.setBackgroundResource(drawableId);
                tvType.setText(type);
                tvType.setTextColor(mContext.getResources().getColor(colorId));

                if (TextUtils.isEmpty(tvType.getText())) {
                    tvType.setVisibility(View.GONE);
                } else {
                    tvType.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Clears the strip, then rebuilds it only for display 3. A null or empty list hides the strip.
     * Otherwise it is made visible, given a height from the URL count, and filled with thumbnails.
     */
    private void setThumbsView(LinearLayout thumbLayout, int display, List<String> urls) {
        thumbLayout.removeAllViews();
        ImageView iv = null;
        switch (display) {
            case 3:
                if (urls == null || urls.size() < 1) {
                    if (thumbLayout.getVisibility() != View.GONE) {
                        thumbLayout.setVisibility(View.GONE);
                    }
                    break;
                }

                if (thumbLayout.getVisibility() != View.VISIBLE) {
                    thumbLayout.setVisibility(View.VISIBLE);
                }

                // The height depends on whether one or several URLs are present, and it is applied
                // to the strip before any child is added.
                int height = calculateHeight(urls.size());
                setThumbnailParentSize(thumbLayout, height);

                // The single-image params take their width from a dimension resource, plus weight
                // 1 and full height, so one image takes the strip's remaining width. The lp2
                // params give several images a fixed size with a left margin between them.
                int thumbHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                int thumbWidth = mContext.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size_zero);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
                lp.weight = 1;

                int marginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.item_image_left);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_image_width),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.simple_info_item_image_height));
                lp2.leftMargin = marginLeft;

                int maxChildCount = 3;
                int childCount = thumbLayout.getChildCount();
                if (childCount == 0) {
                    if (urls.size() == 1) {
                        iv = new ImageView(mContext);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setLayoutParams(lp);

                        Glide.with(mContext).load(urls.get(0)).error(R.drawable.ic_list_item_default)
                                .placeholder(R.drawable.ic_list_item_default)
                                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(iv);


                        thumbLayout.addView(iv);

                        break;
                    } else {
                        // The counter stops the loop after the third image: with five URLs, index
                        // reaches 3 after the third one and breaks, so the fourth and fifth are
                        // not shown.
                        int index = 0;
                        for (String url : urls) {
                            iv = new ImageView(mContext);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(mContext).load(url).error(R.drawable.ic_list_item_default)
                                    .placeholder(R.drawable.ic_list_item_default)
                                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                                    .into(iv);
                            iv.setLayoutParams(lp2);
                            thumbLayout.addView(iv);
                            if (++index >= 3) {
                                break;
                            }
                        }
                        break;
                    }
                } else {
                    // When views already exist, the strip is padded up to three empty ImageViews
                    // if it holds fewer than three and fewer than the URL count. If it holds more
                    // views than URLs, the extras are removed from the end.
                    if (childCount < maxChildCount && childCount < urls.size()) {
                        int surplusSpace = maxChildCount - childCount;
                        for (int i = 0; i < surplusSpace; i++) {
                            iv = new ImageView(mContext);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv.setLayoutParams(lp2);
                            thumbLayout.addView(iv);
                        }
                    } else if (childCount > urls.size()) {
                        int remove = childCount - urls.size();
                        for (int i = 0; i < remove; i++) {
                            thumbLayout.removeViewAt(thumbLayout.getChildCount() - 1);
                        }
                    }

                    // Every remaining child is loaded with urls.get(i % size). For example, three
                    // children and two URLs load URL 0, URL 1, then URL 0 again.
                    int IVChildCount = thumbLayout.getChildCount();
                    for (int i = 0; i < IVChildCount; i++) {
                        iv = (ImageView) thumbLayout.getChildAt(i);
                        if (urls.size() > 0) {
                            Glide.with(mContext).load(urls.get(i % urls.size()))
                                    .error(R.drawable.ic_list_item_default)
                                    .placeholder(R.drawable.ic_list_item_default)
                                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext)).into(iv);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 计算高度
     */
    private int calculateHeight(int childCount) {
        // Returns the strip height in pixels. One image gets 54% of the window width minus both
        // side margins. Several images get 67% of a third of that width after two item spacings
        // are also removed. With a 1080 px window, 30 px margin and 20 px spacing, one image gives
        // (1080 - 60) * 0.54 = 550. Several give (1080 - 60 - 40) / 3 = 326 by integer division,
        // then 326 * 0.67 = 218.
        int itemHorizontalSpacing = mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_horizontal_spacing);
        int thumbMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_margin_left);

        if (childCount <= 1) {
            // The cast requires mContext to be an Activity; any other context type throws
            // ClassCastException here.
            return (int) ((SystemInfoUtils.getWindowsWidth((Activity) mContext) - (thumbMarginLeft * 2)) * 0.54f);
        } else {
            return (int) ((SystemInfoUtils.getWindowsWidth((Activity) mContext) - thumbMarginLeft * 2 - itemHorizontalSpacing * 2) / 3 * 0.67f);
        }

    }

    /**
     * A strip without layout params gets new full-width params with the given height. Otherwise
     * only the height field of the existing params is changed in place.
     */
    private void setThumbnailParentSize(LinearLayout thumbLayout, int thumbParentHeight) {
        ViewGroup.LayoutParams thumbParentLP = thumbLayout.getLayoutParams();
        if (thumbParentLP == null) {
            thumbParentLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbParentHeight);
            thumbLayout.setLayoutParams(thumbParentLP);
        } else {
            thumbParentLP.height = thumbParentHeight;
        }
    }
}
