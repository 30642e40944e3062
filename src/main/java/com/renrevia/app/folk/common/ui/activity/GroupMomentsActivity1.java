package com.renrevia.app.folk.common.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A group's moments: shows the group's icon, name, member count and description it is handed.
 */
@EActivity(resName = "activity_group_moments1")
public class GroupMomentsActivity1 extends BaseActivity {

    @Extra
    long groupId;

    @Extra
    String groupName;

    /** The group's chat id. */
    @Extra
    String thirdParty;

    /** The group owner's user id. */
    @Extra
    long groupUserId;

    @Extra
    String icon;

    @Extra
    int memberTotal;

    @Extra
    String groupDesc;

    @ViewById(resName = "iv_icon")
    ImageView mIvIcon;

    @ViewById(resName = "tv_name")
    TextView mTvName;

    @ViewById(resName = "tv_member_total")
    TextView mTvMemberTotal;

    @ViewById(resName = "tv_desc")
    TextView mTvDesc;

    @AfterViews
    void onInit() {
        if (isEmptyText(groupName)) {
            setTitleText(R.string.screen_group_moments);
        } else {
            setTitleText(groupName);
            mTvName.setText(groupName);
        }
        if (!isEmptyText(icon)) {
            Glide.with(this).load(icon).into(mIvIcon);
        }
        mTvMemberTotal.setText(getString(R.string.screen_member_total, memberTotal));
        if (groupDesc != null) {
            mTvDesc.setText(groupDesc);
        }
    }
}
