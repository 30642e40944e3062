/*
 * Sets the moral model title on the shared title-only layout once the views are bound; the module
 * id comes in as an intent extra.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The moral models of the module it is handed.
 */
@EActivity(resName = "activity_title_only")
public class MoralModelActivity extends BaseActivity {

    @Extra
    long moduleId;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_moral_model);
    }
}
