/*
 * Screen for publishing a moment; it receives groupId and needSelectGroup as extras, but onInit
 * only sets the title.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Publishing a moment.
 */
@EActivity(resName = "activity_village_moment_create")
public class VillageMomentCreateActivity extends BaseActivity {

    @Extra
    long groupId;

    @Extra
    boolean needSelectGroup;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_village_moment_create);
    }
}
