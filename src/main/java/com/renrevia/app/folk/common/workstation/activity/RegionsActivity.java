package com.renrevia.app.folk.common.workstation.activity;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Chooses where to hand a thing on (the request waits in AssignDataUtils).
 */
@EActivity(resName = "activity_title_only")
public class RegionsActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_regions);
    }
}
