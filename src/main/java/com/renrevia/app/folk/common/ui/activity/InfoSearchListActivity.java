/*
 * Sets the info search title on the shared title-only layout once the views are bound. The module
 * id and type arrive as intent extras alongside it.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Searching the articles of one info module.
 */
@EActivity(resName = "activity_title_only")
public class InfoSearchListActivity extends BaseActivity {

    @Extra
    long moduleId;

    @Extra
    int type;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_info_search);
    }
}
