/*
 * Binds each MentalityPersonBean to an item_mentality_person row. The name, title and speciality
 * go into text views, Glide loads the icon, and each tag becomes a small styled TextView. Each row
 * also wires three click targets. tv_chat starts a chat through ChatUtils with the bean's
 * thirdParty and name. tv_order opens the appointment-create screen and rl_main opens the
 * person-info screen, both keyed by the bean's id.
 */
package com.renrevia.app.folk.common.mentality.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.common.ChatUtils;
import com.renrevia.app.folk.common.mentality.activity.MentalityAppointmentCreateActivity_;
import com.renrevia.app.folk.common.mentality.activity.MentalityPersonInfoActivity_;
import com.renrevia.app.folk.common.mentality.bean.MentalityPersonBean;

import java.util.List;

public class MentalityPersonAdapter extends BaseQuickAdapter<MentalityPersonBean, BaseViewHolder> {

    /**
     * BaseQuickAdapter keeps this list as its backing data and inflates every row from
     * item_mentality_person.
     */
    public MentalityPersonAdapter( @Nullable List<MentalityPersonBean> data) {
        super(R.layout.item_mentality_person, data);
    }

    @Override
    public void setData(int index, @NonNull MentalityPersonBean data) {
        super.setData(index, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final MentalityPersonBean item) {
       helper.setText(R.id.tv_name,item.name);
        // The default avatar drawable is shown while the icon URL is loading into iv_avatar.
        Glide.with(mContext).load(item.icon).placeholder(R.drawable.ic_avatar).into((ImageView)helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_desc,item.title);
        helper.setText(R.id.tv_brief,item.speciality);
        // Tag labels are rebuilt on every bind, because a recycled row still holds the labels of
        // the item it showed before.
        addStyle(item.tags, (LinearLayout) helper.getView(R.id.ll_style));
        // The listeners are set again on each bind so they capture the current item rather than
        // one from an earlier use of a recycled row.
        helper.getView(R.id.tv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatUtils.toChat(mContext, item.thirdParty,item.name);
            }
        });
        helper.getView(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MentalityAppointmentCreateActivity_.intent(mContext).userId(item.id).start();
            }
        });
        helper.getView(R.id.rl_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MentalityPersonInfoActivity_.intent(mContext).userId(item.id).start();

            }
        });
    }
    /**
     * Clears the container, then appends one centered, 10sp, blue, rounded label per tag in list
     * order. An empty list leaves the container empty, and the list must be non-null because it is
     * iterated directly. Margins and padding are given in raw pixels.
     */
    private void addStyle(List<MentalityPersonBean.Tag> list,LinearLayout ll_style){
        ll_style.removeAllViews();
        for (MentalityPersonBean.Tag tag:list) {
            TextView txt_tip = new TextView(mContext);
            FrameLayout.LayoutParams txt_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txt_param.gravity = Gravity.CENTER;
            txt_param.setMargins(10, 0, 0, 0);
            txt_tip.setText(tag.name);
            txt_tip.setTextSize(10);
            txt_tip.setTextColor(0xff4c9fff);
            txt_tip.setGravity(Gravity.CENTER);
            txt_tip.setPadding(7, 7, 7, 7);
            txt_tip.setLayoutParams(txt_param);
            txt_tip.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_4c9fff));
            ll_style.addView(txt_tip);
        }

    }
}
