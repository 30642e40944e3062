package com.renrevia.app.folk.common.baishi.activity;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Who liked the question or reply (isReply) of the id it is handed.
 */
@EActivity(resName = "activity_title_only")
public class BaishiLikeListActivity extends BaseActivity {

    @Extra
    long id;

    @Extra
    boolean isReply;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_like_list);
    }
}
