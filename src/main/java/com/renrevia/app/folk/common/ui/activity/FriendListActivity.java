/*
 * Sets the friend list's title once the views are bound, and does nothing more.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The friend list.
 */
@EActivity(resName = "activity_friend_list")
public class FriendListActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_friend_list);
    }
}
