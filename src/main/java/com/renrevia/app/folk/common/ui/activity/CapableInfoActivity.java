/*
 * Sets the title of the user's own capable-person listing once the views are bound, and nothing
 * more.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The signed-in capable person's own listing.
 */
@EActivity(resName = "activity_capable_info")
public class CapableInfoActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_capable_info);
    }
}
