/*
 * Sets the group help-request list's title on the title-only layout once the views are bound.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The help requests in the user's groups.
 */
@EActivity(resName = "activity_title_only")
public class GroupRescueListActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_group_rescue);
    }
}
