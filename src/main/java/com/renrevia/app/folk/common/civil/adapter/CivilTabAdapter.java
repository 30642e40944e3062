/*
 * Binds each tab's icon and name, showing the default tab image until the icon loads, and hides
 * the red-dot badge on every row.
 */
package com.renrevia.app.folk.common.civil.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.civil.bean.CivilTabBean;

import java.util.List;

public class CivilTabAdapter extends BaseQuickAdapter<CivilTabBean, BaseViewHolder> {

    public CivilTabAdapter(@Nullable List<CivilTabBean> data) {
        super(R.layout.item_service_tab, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CivilTabBean bean) {

        Glide.with(mContext).load(bean.icon)
                .dontAnimate()
                .placeholder(R.drawable.ic_tab_default)
                .into((ImageView) helper.getView(R.id.iv_pic));

        helper.setText(R.id.tv_name, bean.name);

        int type = bean.type;

        // The badge is hidden on every bind, and the switch on type has only a default branch, so
        // no type value shows it.
        helper.setVisible(R.id.iv_red_ball, false);

        switch (type) {
            default:
                break;
        }
    }

}
