/*
 * Sets the group creation screen's title once the views are bound, and nothing more.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Creating a group.
 */
@EActivity(resName = "activity_group_create_group")
public class GroupCreateGroupActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_group_create);
    }
}
