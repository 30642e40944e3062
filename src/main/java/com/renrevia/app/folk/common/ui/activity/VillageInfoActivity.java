package com.renrevia.app.folk.common.ui.activity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * A village tile's information (actionParam names the tile), under its title.
 */
@EActivity(resName = "activity_title_only")
public class VillageInfoActivity extends BaseActivity {

    @Extra
    String title;

    @Extra
    String actionParam;

    @AfterViews
    void onInit() {
        setTitleText(title);
    }
}
