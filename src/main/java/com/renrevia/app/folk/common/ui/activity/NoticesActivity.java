/*
 * Titles the notices screen with the handed title, falling back to the default notices string when
 * that title is empty.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The notices list, under the title it is handed.
 */
@EActivity(resName = "activity_notices")
public class NoticesActivity extends BaseActivity {

    @Extra
    String title;

    @Extra
    int magOrnot;

    @AfterViews
    void onInit() {
        if (isEmptyText(title)) {
            setTitleText(R.string.screen_notices);
        } else {
            setTitleText(title);
        }
    }
}
