/*
 * Sets the group search title once the views are bound; the region id arrives as an extra.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Searching groups within a region.
 */
@EActivity(resName = "activity_group_search_list")
public class GroupSearchListActivity extends BaseActivity {

    /**
     * Region to search in; it stays 0 if the intent carries none.
     */
    @Extra
    int regionId;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_group_search);
    }
}
