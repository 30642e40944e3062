/*
 * Screen for asking a question; it receives createType as an intent extra, but onInit only sets
 * the title once views are bound.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Asking a question.
 */
@EActivity(resName = "activity_question_create")
public class QuestionCreateActivity extends BaseActivity {

    @Extra
    int createType;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_question_create);
    }
}
