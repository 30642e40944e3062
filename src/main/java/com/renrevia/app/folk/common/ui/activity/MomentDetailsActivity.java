package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * A moment and its comments.
 */
@EActivity(resName = "activity_moment_details")
public class MomentDetailsActivity extends BaseActivity {

    @Extra
    int momentType;

    @Extra
    long momentId;

    /** Opened to write a comment. */
    @Extra
    boolean comment;

    @Extra
    long groupUserId;

    /** Whether deleting is allowed. */
    @Extra
    int delete;

    /** Whether pinning is allowed. */
    @Extra
    int sticky;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_moment_details);
    }
}
