/*
 * Survey screen; it receives questionId as an intent extra, but onInit only sets the title once
 * views are bound.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * A survey.
 */
@EActivity(resName = "activity_survey_detail")
public class SurveyDetailActivity extends BaseActivity {

    @Extra
    long questionId;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_survey_detail);
    }
}
