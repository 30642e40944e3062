/*
 * Sets the points title on its own activity_my_points layout once the views are bound.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The user's points.
 */
@EActivity(resName = "activity_my_points")
public class MyPointsActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_my_points);
    }
}
