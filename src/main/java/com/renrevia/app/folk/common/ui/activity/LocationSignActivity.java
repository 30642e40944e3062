/*
 * Sets the location sign title on the shared title-only layout once AndroidAnnotations has bound
 * the views.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Attendance: signing in at the place of work.
 */
@EActivity(resName = "activity_title_only")
public class LocationSignActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_location_sign);
    }
}
