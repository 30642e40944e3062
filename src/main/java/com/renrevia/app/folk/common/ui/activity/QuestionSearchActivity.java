/*
 * Screen for searching questions; once the views are bound, onInit only sets the screen's title
 * from a string resource.
 */
package com.renrevia.app.folk.common.ui.activity;

import com.renrevia.app.folk.common.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Searching questions.
 */
@EActivity(resName = "activity_question_search")
public class QuestionSearchActivity extends BaseActivity {

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_question_search);
    }
}
