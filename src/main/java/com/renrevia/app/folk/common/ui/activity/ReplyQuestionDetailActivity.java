/*
 * Shows one answer to a question and the child replies handed to it in questionReplyBean. The
 * title carries getChildTotal, the header shows the answer, and each child reply becomes one text
 * row. questionId, resolved, isOwn and groupItemSelectPosition are received but not read here.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.group.question.QuestionBeanDetail;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer with all the replies it was handed.
 */
@EActivity(resName = "activity_reply_list")
public class ReplyQuestionDetailActivity extends BaseActivity {

    @Extra
    long questionId;
    @Extra
    boolean resolved;
    @Extra
    boolean isOwn;
    @Extra
    int groupItemSelectPosition;
    @Extra
    QuestionBeanDetail.ReplyBean questionReplyBean;

    @ViewById(resName = "tv_content")
    TextView mContent;
    @ViewById(resName = "lv_replies")
    ListView mReplies;

    @AfterViews
    void onInit() {
        // questionReplyBean must be passed, because onInit reads it without a null check. The
        // count in the title comes from getChildTotal, not from the size of the children list.
        setTitleText(getString(R.string.reply_total, questionReplyBean.getChildTotal()));
        mContent.setText(questionReplyBean.getPostUserName() + "：" + questionReplyBean.getContent());
        List<String> rows = new ArrayList<>();
        // Each child reply becomes one "author：content" string in the list's order, drawn with the
        // item_reply_text row layout.
        for (QuestionBeanDetail.ReplyBean.ChildrenBean child : questionReplyBean.getChildren()) {
            rows.add(child.getPostUserName() + "：" + child.getContent());
        }
        mReplies.setAdapter(new ArrayAdapter<>(this, R.layout.item_reply_text, rows));
    }
}
