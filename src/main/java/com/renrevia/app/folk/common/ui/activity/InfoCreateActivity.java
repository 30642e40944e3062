package com.renrevia.app.folk.common.ui.activity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Publishing an article to the module it is handed, under that module's title.
 */
@EActivity(resName = "activity_title_only")
public class InfoCreateActivity extends BaseActivity {

    @Extra
    long moduleId;

    @Extra
    String title;

    @AfterViews
    void onInit() {
        setTitleText(title);
    }
}
