/*
 * Binds each MentalityCommentBean to an item_mentality_comment row: the avatar loaded by Glide
 * with a default image, the name, the formatted time, the rating word and the text.
 */
package com.renrevia.app.folk.common.mentality.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.mentality.bean.MentalityCommentBean;
import com.renrevia.app.folk.common.utils.DateUtils;

import java.util.List;

/**
 * A comment on an expert: who, when, the rating and the text.
 */
public class MentalityCommentAdapter extends BaseQuickAdapter<MentalityCommentBean, BaseViewHolder> {

    /**
     * Indexed by star count; index 0 is empty, so 1, 2 and 3 map straight to their words.
     */
    private static final String[] RATINGS = {"", "不满意", "一般", "满意"};

    public MentalityCommentAdapter(@Nullable List<MentalityCommentBean> data) {
        super(R.layout.item_mentality_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MentalityCommentBean item) {
        // The default avatar shows while the image loads.
        Glide.with(mContext).load(item.icon).placeholder(R.drawable.ic_avatar).into((ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_time, DateUtils.getFormatTime(item.createdAt));
        // A star count outside 1–3, such as 0 or 4, shows empty text instead of indexing out of
        // range; 2 shows RATINGS[2].
        helper.setText(R.id.tv_stars, item.stars > 0 && item.stars < RATINGS.length ? RATINGS[item.stars] : "");
        helper.setText(R.id.tv_content, item.content);
    }
}
