/*
 * Fills the header from the intent extras in onInit, falling back to a stock title when no name is
 * given. Tapping the name or the description first fetches the group's current details. It then
 * opens GroupDescActivity for that field with request code 1, allowing edits only when the
 * signed-in user's chat id matches the owner's. onSaved takes that answer and writes the returned
 * text into whichever view the type names.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.contacts.GroupDetailBean;
import com.renrevia.app.folk.common.net.MyCallback;
import com.renrevia.app.folk.common.net.param.SessionAndIdParam;
import com.renrevia.app.folk.common.net.result.GroupDetailResult;
import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.renrevia.app.folk.common.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * A group's moments: shows the group's icon, name, member count and description it is handed.
 * The name or the description opens in full (GroupDescActivity), for the owner to edit.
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
        // With no name, the stock title shows and the name view keeps its layout text.
        if (isEmptyText(groupName)) {
            setTitleText(R.string.screen_group_moments);
        } else {
            setTitleText(groupName);
            mTvName.setText(groupName);
        }
        // An empty icon url skips Glide and keeps the layout's image.
        if (!isEmptyText(icon)) {
            Glide.with(this).load(icon).into(mIvIcon);
        }
        // memberTotal fills the format string, so 12 members passes 12; it is 0 when the extra is
        // absent.
        mTvMemberTotal.setText(getString(R.string.screen_member_total, memberTotal));
        if (groupDesc != null) {
            mTvDesc.setText(groupDesc);
        }
    }

    @Click(resName = {"tv_name", "tv_desc"})
    void showText(View view) {
        // Kept final for the callback below; any view other than tv_name, which here is tv_desc,
        // means the description.
        final int type = view.getId() == R.id.tv_name ? GroupDescActivity.TYPE_NAME : GroupDescActivity.TYPE_BRIEF;
        // Fetches fresh group details rather than using the extras, so the text shown and the
        // owner check follow the server.
        Call<GroupDetailResult> call = userBiz.groupDetail(new SessionAndIdParam(groupId, myPrefs.sessionId().get()));
        call.enqueue(new MyCallback<GroupDetailResult>(this, call) {
            @Override
            public void onSuccessRequest(GroupDetailResult result) {
                if (result.getStatus() != 1) {
                    MyToastUtils.showToast(result.getMsg());
                    return;
                }
                // Editing is allowed only when the stored chat id equals the owner's; request code
                // 1 routes the answer to onSaved.
                GroupDetailBean.ObjectBean group = result.getData().getObject();
                GroupDescActivity_.intent(GroupMomentsActivity1.this).group(group).type(type)
                        .content(type == GroupDescActivity.TYPE_NAME ? group.getName() : group.getDescription())
                        .edit(myPrefs.thirdParty().get().equals(group.getUserThirdParty())).startForResult(1);
            }

            // No loading indicator was opened, so nothing is closed here.
            @Override
            public void afterRequest() {
            }

            @Override
            public void onFailureRequest(Call<GroupDetailResult> call, Throwable t) {
                Utils.showErrorToast(t);
            }
        });
    }

    /** GroupDescActivity answers 1 with the saved text under "1". */
    @OnActivityResult(1)
    void onSaved(int resultCode, Intent data) {
        // Only result code 1 updates a view; a type of TYPE_NAME picks tv_name, and any other type
        // picks tv_desc.
        if (resultCode == 1) {
            (data.getIntExtra("type", 0) == GroupDescActivity.TYPE_NAME ? mTvName : mTvDesc).setText(data.getStringExtra("1"));
        }
    }
}
