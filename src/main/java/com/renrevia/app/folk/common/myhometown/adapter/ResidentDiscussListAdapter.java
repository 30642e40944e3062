/*
 * Renders resident discussion rows from item_resident_discuss_list: the title, the region with a
 * posted-at label, formatted creation and deadline times, an optional read count, and an
 * in-progress or ended badge decided against the current clock. Tapping a row's rl_main view opens
 * ResidentDiscussDetailActivity_ with the item's id.
 */
package com.renrevia.app.folk.common.myhometown.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.myhometown.activity.ResidentDiscussDetailActivity_;
import com.renrevia.app.folk.common.myhometown.bean.ResidentDiscussListBean;
import com.renrevia.app.folk.common.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class ResidentDiscussListAdapter extends BaseQuickAdapter<ResidentDiscussListBean, BaseViewHolder> {

    public ResidentDiscussListAdapter(@Nullable List<ResidentDiscussListBean> data) {
        super(R.layout.item_resident_discuss_list, data);
    }

    @Override
    public void setData(int index, @NonNull ResidentDiscussListBean data) {
        super.setData(index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResidentDiscussListBean item) {
        helper.setText(R.id.tv_content, item.title);
        helper.setText(R.id.tv_name, item.regionName+" 发表于 ");
        helper.setText(R.id.tv_createTime, DateUtils.getFormatTime(item.createdAt));

        // The read count and its icon appear only when the count is above zero.
        if (item.readTotal > 0) {
            helper.setVisible(R.id.iv_readTotal, true);
            helper.setText(R.id.tv_readTotal, "" + item.readTotal);
        } else {
            helper.setVisible(R.id.iv_readTotal, false);
            // The text is blanked because rows are recycled and could otherwise keep an earlier
            // item's count.
            helper.setText(R.id.tv_readTotal, "");
        }

        helper.setText(R.id.tv_expiredTime, DateUtils.getFormatTime03(item.expiredAt)+" 议事截止");

        //判断当前时间和截止时间的大小，显示截止按钮
        Date now = new Date();
        // cha is now minus the deadline in milliseconds. With expiredAt 5,000 ms after now, cha is
        // -5000 and the badge reads in progress in blue. At or past the deadline cha is 0 or more,
        // and it reads ended in grey.
        long cha = now.getTime() - item.expiredAt;
        if (cha < 0) {
            ((TextView)helper.getView(R.id.tv_stat)).setTextColor(mContext.getResources().getColor(R.color.primary_blue));
            helper.setText(R.id.tv_stat, "进行中");
            helper.setBackgroundRes(R.id.tv_stat, R.drawable.bg_txt_10_ffe7eeff);
        } else {
            ((TextView)helper.getView(R.id.tv_stat)).setTextColor(mContext.getResources().getColor(R.color.primary_grey));
            helper.setText(R.id.tv_stat, "已结束");
            helper.setBackgroundRes(R.id.tv_stat, R.drawable.bg_txt_10_fff5f7fa);
        }

        // A new listener is set on each bind so a click uses the item now bound to this recycled
        // row.
        helper.getView(R.id.rl_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResidentDiscussDetailActivity_.intent(mContext).id_2(item.id).start();
            }
        });
    }
}
