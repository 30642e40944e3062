/*
 * A screen for creating a work group; it only sets its title once the views are bound.
 */
package com.renrevia.app.folk.common.workstation.activity;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Creating a work group.
 */
@EActivity(resName = "activity_work_group_create")
public class WorkGroupCreateActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        // Runs after the views are bound.
        setTitleText(R.string.screen_work_group_create);
    }
}
