/*
 * Title-only screen built from activity_title_only. AndroidAnnotations injects the consultation id
 * from the launching intent, and once the views are bound onInit sets the reply-list title.
 */
package com.renrevia.app.folk.common.civil.activity;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The replies to a policy consultation, by its id.
 */
@EActivity(resName = "activity_title_only")
public class CivilPolicyConsultationReplyListActivity extends BaseActivity {

    /**
     * With no key given, the extra is read under the field's name, "id"; if absent it stays 0.
     */
    @Extra
    long id;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_civil_reply_list);
    }
}
