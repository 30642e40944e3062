/*
 * Shows the appointments screen, and as shown only sets its title on the shared title-only layout.
 */
package com.renrevia.app.folk.common.mentality.activity;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The user's appointments with the experts.
 */
@EActivity(resName = "activity_title_only")
public class MentalityAppointmentListActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_mentality_appointments);
    }
}
