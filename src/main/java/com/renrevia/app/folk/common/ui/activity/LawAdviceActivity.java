/*
 * Puts the law advice title on the shared title-only layout once the views are bound, and takes
 * the request type as an intent extra.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Advice of a kind (requestType 1: 温暖心情).
 */
@EActivity(resName = "activity_title_only")
public class LawAdviceActivity extends BaseActivity {

    @Extra
    int requestType;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_law_advice);
    }
}
