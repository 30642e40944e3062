/*
 * Screen for starting a volunteer activity; once the views are bound, onInit only sets the
 * screen's title.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Starting a volunteer activity.
 */
@EActivity(resName = "activity_volunteer_event_create")
public class VolunteerEventCreateActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_volunteer_event_create);
    }
}
