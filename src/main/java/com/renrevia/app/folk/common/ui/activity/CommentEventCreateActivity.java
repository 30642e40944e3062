/*
 * Sets the same reply title as the policy-advice reply screen, on the title-only layout.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Writes a reply to the event id.
 */
@EActivity(resName = "activity_title_only")
public class CommentEventCreateActivity extends BaseActivity {

    /**
     * Stays 0 when the intent carries no id.
     */
    @Extra
    long id;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_comment_create);
    }
}
