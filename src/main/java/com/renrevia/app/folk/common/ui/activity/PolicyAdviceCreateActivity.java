/*
 * Screen for asking a policy question, using the shared title-only layout; onInit only sets the
 * title once views are bound.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Asks a policy question.
 */
@EActivity(resName = "activity_title_only")
public class PolicyAdviceCreateActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_policy_advice_create);
    }
}
