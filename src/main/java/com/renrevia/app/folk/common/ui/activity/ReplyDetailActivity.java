/*
 * Shows one comment on a moment and the replies handed to it in momentReplyBean. The title carries
 * the reply count, the header shows the comment, and each reply becomes one row of a plain text
 * list. momentId is received but not read here.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a moment with all the replies it was handed.
 */
@EActivity(resName = "activity_reply_list")
public class ReplyDetailActivity extends BaseActivity {

    @Extra
    long momentId;
    @Extra
    MomentReplyBean momentReplyBean;

    @ViewById(resName = "tv_content")
    TextView mContent;
    @ViewById(resName = "lv_replies")
    ListView mReplies;

    @AfterViews
    void onInit() {
        // momentReplyBean must be passed, because onInit reads it without a null check;
        // getReplyCount fills the reply_total format.
        setTitleText(getString(R.string.reply_total, momentReplyBean.getReplyCount()));
        // Author and text are joined with a full-width colon, the same format used for every reply
        // row.
        mContent.setText(momentReplyBean.getPostusername() + "：" + momentReplyBean.getContent());
        List<String> rows = new ArrayList<>();
        // Each reply becomes one "author：content" string in the list's order. An empty reply list
        // leaves the ListView with no rows.
        for (MomentReplyBean reply : momentReplyBean.getReplyComments()) {
            rows.add(reply.getPostusername() + "：" + reply.getContent());
        }
        mReplies.setAdapter(new ArrayAdapter<>(this, R.layout.item_reply_text, rows));
    }
}
