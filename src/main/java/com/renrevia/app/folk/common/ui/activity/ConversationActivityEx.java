/*
 * Sets the conversation list's title once the views are bound, and does nothing more.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The conversation list.
 */
@EActivity(resName = "activity_conversation_ex")
public class ConversationActivityEx extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_conversation);
    }
}
