/*
 * Sets the capable-person application screen's title once its views are bound, and does nothing
 * more.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Applying to be listed as a capable person.
 */
@EActivity(resName = "activity_capable_apply")
public class CapableApplyActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_capable_apply);
    }
}
