package com.renrevia.app.folk.common.workstation.activity;

import android.widget.EditText;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Creating an event; the content it is handed (e.g. a chat message's text) fills the text box.
 */
@EActivity(resName = "activity_event_create")
public class EventCreateActivity extends BaseActivity {

    @Extra
    String content;

    @ViewById(resName = "et_content")
    EditText mEtContent;

    @AfterViews
    void onInit() {
        setTitleText(R.string.screen_event_create);
        if (content != null) {
            mEtContent.setText(content);
            mEtContent.setSelection(content.length());
        }
    }
}
