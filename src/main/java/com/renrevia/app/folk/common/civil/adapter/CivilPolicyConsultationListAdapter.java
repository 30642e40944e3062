/*
 * Shows each policy question with the asker's name and avatar, its formatted creation time, its
 * content and its reply status. A question with replies shows a count label such as "3回复", plus a
 * new-reply marker when unchecked replies exist. A question without replies shows the no-reply
 * label instead. Tapping the row opens the department info screen for that question's id.
 */
package com.renrevia.app.folk.common.civil.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.civil.activity.CivilDepartmentInfoActivity_;
import com.renrevia.app.folk.common.civil.bean.PolicyConsultationBean;
import com.renrevia.app.folk.common.utils.DateUtils;

import java.util.List;

public class CivilPolicyConsultationListAdapter extends BaseQuickAdapter<PolicyConsultationBean, BaseViewHolder> {

    public CivilPolicyConsultationListAdapter(@Nullable List<PolicyConsultationBean> data) {
        super(R.layout.item_civil_policy_consultation, data);

    }

    @Override
    public void setData(int index, @NonNull PolicyConsultationBean data) {
        // Passes straight through to the base adapter, which replaces the element at index with
        // data.
        super.setData(index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyConsultationBean item) {

        helper.setText(R.id.tv_name, item.name);

        Glide.with(mContext).load(item.icon)
                .placeholder(R.drawable.ic_avatar)
                .into((ImageView) helper.getView(R.id.iv_avatar));

        helper.setText(R.id.tv_create_time, DateUtils.getFormatTime(item.createdAt));

        helper.setText(R.id.tv_content, item.content);

        // Each branch sets all three status views because holders are recycled. A replyTotal of 0
        // or less shows the no-reply label and hides both the count and the marker.
        if (item.replyTotal > 0) {
            helper.setVisible(R.id.tv_answer_count, true);
            helper.setVisible(R.id.tv_noreply, false);
            helper.setText(R.id.tv_answer_count, item.replyTotal + "回复");

            // The marker depends only on replyUnchecked being above zero, and it is checked only
            // when at least one reply exists.
            if (item.replyUnchecked > 0) {
                helper.setVisible(R.id.iv_new_answer, true);
            } else {
                helper.setVisible(R.id.iv_new_answer, false);
            }
        } else {
            helper.setVisible(R.id.tv_answer_count, false);
            helper.setVisible(R.id.tv_noreply, true);
            helper.setVisible(R.id.iv_new_answer, false);
        }

        helper.getView(R.id.rl_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question's id is handed to the info screen through the builder's id_2 extra.
                CivilDepartmentInfoActivity_.intent(mContext)
                        .id_2(item.id)
                        .start();
            }
        });
    }

}
