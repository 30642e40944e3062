package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * A group's details, reached from a scanned group code.
 */
@EActivity(resName = "activity_group_my_details")
public class GroupMyDetailsActivity extends BaseActivity {

    /** The group's chat id (thirdParty). */
    @Extra
    String groupId;

    /** The group's app id. */
    @Extra
    String myGroupId;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_group_my_details);
    }
}
