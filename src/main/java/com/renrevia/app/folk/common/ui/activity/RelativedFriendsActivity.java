package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The relatives and friends that the user's alarms reach.
 */
@EActivity(resName = "activity_title_only")
public class RelativedFriendsActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_relatives);
    }
}
