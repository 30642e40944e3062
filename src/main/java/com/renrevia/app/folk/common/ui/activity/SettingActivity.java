/*
 * Settings screen: onInit sets the title, and a click on the ll_about row starts AboutUsActivity
 * through its generated intent builder.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Settings; its "about" row opens the About page.
 */
@EActivity(resName = "activity_setting")
public class SettingActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_setting);
    }

    @Click(resName = "ll_about")
    void showAbout() {
        AboutUsActivity_.intent(this).start();
    }
}
