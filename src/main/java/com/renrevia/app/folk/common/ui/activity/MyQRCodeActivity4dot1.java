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
 * A user's (or a group's) QR code card: shows the avatar and name it is handed.
 */
@EActivity(resName = "activity_my_qrcode4dot1")
public class MyQRCodeActivity4dot1 extends BaseActivity {

    @Extra
    String name;

    @Extra
    String avatar;

    @Extra
    boolean isGroup;

    @Extra
    long userId;

    @ViewById(resName = "iv_avatar")
    ImageView mIvAvatar;

    @ViewById(resName = "tv_name")
    TextView mTvName;

    @AfterViews
    void onInit() {
        setTitleText(isGroup ? R.string.screen_group_qrcode : R.string.screen_my_qrcode);
        if (name != null) {
            mTvName.setText(name);
        }
        if (!isEmptyText(avatar)) {
            Glide.with(this).load(avatar).into(mIvAvatar);
        }
    }
}
