/*
 * A screen for one alarm: the id extra comes in through the intent, and once the views are bound
 * only the title is set.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * An alarm, by its id.
 */
@EActivity(resName = "activity_title_only")
public class AlarmDetailActivity extends BaseActivity {

    @Extra
    long id;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_alarm_detail);
    }
}
