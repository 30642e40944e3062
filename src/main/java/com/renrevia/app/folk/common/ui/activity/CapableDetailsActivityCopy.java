/*
 * Shows a capable person's page, applying a title and the person's name from the extras once the
 * views are bound.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.CapableObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A capable person's page: the title it is handed and the person's name.
 */
@EActivity(resName = "activity_capable_details_copy")
public class CapableDetailsActivityCopy extends BaseActivity {

    @Extra
    CapableObject user;

    @Extra
    String title;

    @ViewById(resName = "tv_name")
    TextView mTvName;

    @AfterViews
    void onInit() {
        // An empty or missing title falls back to the stock screen title, so callers may leave it
        // out.
        if (isEmptyText(title)) {
            setTitleText(R.string.screen_capable_details);
        } else {
            setTitleText(title);
        }
        // Without a user extra, the name view keeps whatever text the layout gives it.
        if (user != null) {
            mTvName.setText(user.getName());
        }
    }
}
