/*
 * Shows the add-friend screen, whose phone-contacts entry opens the contact list.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Adding a friend: from the phone's contacts.
 */
@EActivity(resName = "activity_friend_apply_parent")
public class FriendApplyActivityParent extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_friend_apply);
    }

    /**
     * Opens ContactListActivity through its generated intent builder, with no extras.
     */
    @Click(resName = "tv_phone_contacts")
    void showContacts() {
        ContactListActivity_.intent(this).start();
    }
}
