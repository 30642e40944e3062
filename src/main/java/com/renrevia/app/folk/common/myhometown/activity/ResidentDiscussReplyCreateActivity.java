/*
 * Reply screen for a discussion; as shown, it only sets its title, and the discussion's id arrives
 * as the id extra.
 */
package com.renrevia.app.folk.common.myhometown.activity;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Replying to the discussion of the id it is handed.
 */
@EActivity(resName = "activity_title_only")
public class ResidentDiscussReplyCreateActivity extends BaseActivity {

    @Extra
    long id;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_discuss_reply_create);
    }
}
