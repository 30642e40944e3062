/*
 * A screen for raising an alarm of one kind: the alarmType extra comes in through the intent, and
 * once the views are bound only the title is set.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * An alarm of a kind (alarmType 0 110, 1 119, 2 120) from the user's position.
 */
@EActivity(resName = "activity_title_only")
public class AlarmMapActivity extends BaseActivity {

    @Extra
    int alarmType;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_alarm_map);
    }
}
