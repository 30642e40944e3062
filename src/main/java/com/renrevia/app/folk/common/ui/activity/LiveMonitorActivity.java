/*
 * Puts the live monitor title on the shared title-only layout once the views are bound; the city
 * id comes in as an intent extra.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The live cameras of a city.
 */
@EActivity(resName = "activity_title_only")
public class LiveMonitorActivity extends BaseActivity {

    @Extra
    long cityId;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_live_monitor);
    }
}
