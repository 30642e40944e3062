/*
 * Screen for the signed-in user's own profile; once the views are bound, onInit only sets the
 * screen's title.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The signed-in user's own profile.
 */
@EActivity(resName = "activity_personal_info_1")
public class PersonalInfoActivity_1 extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_personal_info);
    }
}
