/*
 * A screen built by AndroidAnnotations from the activity_baishi layout; once its views are bound,
 * it sets the screen title.
 */
package com.renrevia.app.folk.common.baishi.activity;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The questions and answers corner.
 */
@EActivity(resName = "activity_baishi")
public class BaishiActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_baishi);
    }
}
