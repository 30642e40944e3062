/*
 * Binds each department record into a row showing its icon, name, phone and address, and wires
 * three tap areas per row. The detail area opens a web page for the record's url, the map area
 * starts navigation from the user's stored location to the department's coordinates, and the call
 * area dials the record's phone. Every listener captures the item bound at that moment, so
 * rebinding a recycled row replaces all three handlers with ones for the new item.
 */
package com.renrevia.app.folk.common.civil.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.civil.bean.CivilDepartmentBean;
import com.renrevia.app.folk.common.civil.utils.Navigation;
import com.renrevia.app.folk.common.ui.activity.WebviewCommonActivity_;
import com.renrevia.app.folk.common.utils.CommonUtil;

import java.util.List;

public class CivilDepartmentListAdapter extends BaseQuickAdapter<CivilDepartmentBean, BaseViewHolder> {

    public CivilDepartmentListAdapter(@Nullable List<CivilDepartmentBean> data) {
        super(R.layout.item_civil_department, data);

    }

    /**
     * Passes straight through to the base adapter, which replaces the element at index with data.
     */
    @Override
    public void setData(int index, @NonNull CivilDepartmentBean data) {
        super.setData(index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CivilDepartmentBean item) {

        // The avatar drawable shows until the icon has loaded, and dontAnimate stops a fade-in
        // when recycled rows swap images.
        Glide.with(mContext).load(item.icon)
                .placeholder(R.drawable.ic_avatar)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.iv_avatar));

        helper.setText(R.id.tv_name, item.name);

        helper.setText(R.id.tv_phone, item.phone);

        helper.setText(R.id.tv_address, item.addr);

        helper.getView(R.id.ll_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewCommonActivity_.intent(mContext)
                        .url(item.url)
                        .start();
            }
        });

        helper.getView(R.id.ll_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start point is parsed from latitude and longitude strings kept in the
                // application's preferences, so both must hold numeric text or parseDouble throws
                // inside the tap handler.
                LatLng start = new LatLng(Double.parseDouble(BesafeApplication.getInstance().myPrefs.latitude().get()), Double.parseDouble(BesafeApplication.getInstance().myPrefs.longitude().get()));
                // The destination uses the department's own coordinates, and its name is passed
                // along as the navigation label.
                LatLng end = new LatLng(item.latitude, item.longitude);
                Navigation.navigation(start, end, item.name, mContext);
            }
        });

        helper.getView(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dial(mContext, item.phone);
            }
        });
    }

}
