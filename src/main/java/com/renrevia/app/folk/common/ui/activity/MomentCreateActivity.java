/*
 * A moment-publishing screen that reuses the shared title-only layout and gives it its own title.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Publishing a moment.
 */
@EActivity(resName = "activity_title_only")
public class MomentCreateActivity extends BaseActivity {

    /**
     * Runs after AndroidAnnotations has bound the views, so setTitleText finds the title view
     * already in place.
     */
    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_village_moment_create);
    }
}
