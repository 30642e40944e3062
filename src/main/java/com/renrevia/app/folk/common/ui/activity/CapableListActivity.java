/*
 * Sets the capable-list title on the same layout the own-listing screen uses, once the views are
 * bound.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The capable people, from the older home page.
 */
@EActivity(resName = "activity_capable_info")
public class CapableListActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_capable_list);
    }
}
