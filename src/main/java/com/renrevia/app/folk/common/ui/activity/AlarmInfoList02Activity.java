package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The alarms: all of them, or (type 1) those going on.
 */
@EActivity(resName = "activity_title_only")
public class AlarmInfoList02Activity extends BaseActivity {

    @Extra
    int type;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_alarm_list);
    }
}
