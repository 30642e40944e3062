package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Choosing a region below a parent region.
 */
@EActivity(resName = "activity_region_choose")
public class RegionChooseActivity extends BaseActivity {

    @Extra
    int mCurentParentId;

    @Extra
    int mCurrentType;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_region_choose);
    }
}
