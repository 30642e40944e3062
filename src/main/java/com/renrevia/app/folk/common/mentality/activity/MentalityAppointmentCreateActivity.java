/*
 * Sets only its title on the shared title-only layout; the expert's id comes in through the userId
 * extra.
 */
package com.renrevia.app.folk.common.mentality.activity;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * An appointment with an expert, by the expert's id.
 */
@EActivity(resName = "activity_title_only")
public class MentalityAppointmentCreateActivity extends BaseActivity {

    /**
     * Set from the launching intent's extra of the same name by the generated class.
     */
    @Extra
    int userId;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_mentality_appointment_create);
    }
}
