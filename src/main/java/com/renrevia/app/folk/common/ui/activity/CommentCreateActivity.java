/*
 * Sets the reply screen's title on the title-only layout; the target id arrives as an extra.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Writes a reply to the policy advice id.
 */
@EActivity(resName = "activity_title_only")
public class CommentCreateActivity extends BaseActivity {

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
