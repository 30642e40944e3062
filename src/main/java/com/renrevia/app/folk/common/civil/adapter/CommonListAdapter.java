/*
 * Lists articles in a plain layout. convert binds only the title into tv_name, and setData passes
 * straight to the base adapter.
 */
package com.renrevia.app.folk.common.civil.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;

import java.util.List;

public class CommonListAdapter extends BaseQuickAdapter<ArticlesBean, BaseViewHolder> {

    public CommonListAdapter(@Nullable List<ArticlesBean> data) {
        super(R.layout.item_common_civil, data);

    }

    @Override
    public void setData(int index, @NonNull ArticlesBean data) {
        // Passes straight through to the base adapter, which replaces the element at index with
        // data.
        super.setData(index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlesBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
    }

}
