/*
 * Binds each GroupListBean.ListBean to a group_recomment_list_item row: avatar, name, member and
 * content counts, description, badges and a join control. A tap on the join control of a group not
 * yet joined goes to the OnGroupActionListener given through setOnGroupActionListener.
 */
package com.renrevia.app.folk.common.capable.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.contacts.GroupListBean;
import com.renrevia.app.folk.common.bean.group.OnGroupActionListener;

import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupListBean.ListBean, BaseViewHolder> {

    /**
     * Optional; while it is null, taps on the join control do nothing.
     */
    private OnGroupActionListener mOnGroupActionListener;

    public void setOnGroupActionListener(OnGroupActionListener listener) {
        mOnGroupActionListener = listener;
    }

    public GroupListAdapter(@Nullable List<GroupListBean.ListBean> data) {
        super(R.layout.group_recomment_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupListBean.ListBean bean) {
        //群组头像
        if (!TextUtils.isEmpty(bean.getIcon())) {
            // A non-empty icon url is loaded with the default avatar as placeholder and as error
            // image.
            Glide.with(mContext).load(bean.getIcon())
                    .dontAnimate()
                    .placeholder(R.drawable.ic_group_avatar)
                    .error(R.drawable.ic_group_avatar)
                    .into(((ImageView) helper.getView(R.id.image)));
        } else {
            // With no url the default avatar is still loaded, so a reused row never keeps the
            // previous group's picture.
            Glide.with(mContext).load(R.drawable.ic_group_avatar)
                    .dontAnimate()
                    .into(((ImageView) helper.getView(R.id.image)));
        }

        //群组标题
        helper.setText(R.id.nameView, bean.getName());

        //群状态
        final boolean joined = bean.getIsMember() != 0;
        // Any nonzero getIsMember counts as joined and sets the control's selected state.
        helper.getView(R.id.ll_status).setSelected(joined);

        if (joined) {
            // Clearing the listener matters because rows are reused; without it, a joined group
            // could keep the join handler bound for an earlier unjoined one.
            helper.getView(R.id.ll_status).setOnClickListener(null);
        } else {
            helper.getView(R.id.ll_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!joined) {
                        if (mOnGroupActionListener != null) {
                            mOnGroupActionListener.onJoin(bean);
                        }
                    }
                }
            });
        }

        // For 12 members and 5 records the text is "12成员    5内容"; with 0 records it is just
        // "12成员".
        if (bean.getRecordTotal() > 0) {
            helper.setText(R.id.tv_desc, bean.getMemberTotal() + "成员" + "    " + bean.getRecordTotal() + "内容");
        } else {
            helper.setText(R.id.tv_desc, bean.getMemberTotal() + "成员");
        }

        helper.setText(R.id.tv_brief, bean.getDescription());
        // The brief line is hidden when the description is null or empty.
        helper.getView(R.id.tv_brief).setVisibility(TextUtils.isEmpty(bean.getDescription()) ?
                View.GONE : View.VISIBLE);
        //类型为1时显示盾牌标识
        helper.getView(R.id.ivDefense).setVisibility(bean.getType() == 1 ? View.VISIBLE : View.GONE);
        //认证标识
        helper.getView(R.id.iv_certified).setSelected(bean.getHostCertified() == 1);
        // The badge is shown only when getHostSuperior is 1, and drawn selected when
        // getHostCertified is 1.
        helper.getView(R.id.iv_certified).setVisibility(bean.getHostSuperior() == 1 ?
                View.VISIBLE : View.GONE);
    }
}
