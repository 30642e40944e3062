package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The user's publications (moduleType 0) or favourites (moduleType 1).
 */
@EActivity(resName = "activity_my_publish")
public class MyPublishActivity extends BaseActivity {

    @Extra
    int moduleType;

    @AfterViews
    void onInit() {
        setTitleText(moduleType == 1 ? R.string.screen_my_favorite : R.string.screen_my_publish);
    }
}
