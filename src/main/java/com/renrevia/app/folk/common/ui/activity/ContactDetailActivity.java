/*
 * Shows a contact's page with a fixed title and, when one is handed over, the contact's name.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.widget.TextView;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A contact's details: the name it is handed, if any.
 */
@EActivity(resName = "activity_contact_detail")
public class ContactDetailActivity extends BaseActivity {

    @Extra
    long contactUserID;

    @Extra
    String userName;

    @Extra
    boolean watcherIsGroupOwner;

    @ViewById(resName = "tv_name")
    TextView mTvName;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_contact_detail);
        // A null name leaves the name view as the layout sets it; an empty name is still written.
        if (userName != null) {
            mTvName.setText(userName);
        }
    }
}
