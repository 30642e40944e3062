package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The recommended groups or the user's own, by groupType, from the older home page.
 */
@EActivity(resName = "activity_capable_info")
public class GroupList1dot4Activity extends BaseActivity {

    public static final int TYPE_GROUP_RECOMMEND = 1;
    public static final int TYPE_GROUP_MINE = 2;

    @Extra
    int groupType;

    @AfterViews
    void onInit() {
        setTitleText(groupType == TYPE_GROUP_MINE ? R.string.screen_group_mine : R.string.screen_group_recommend);
    }
}
