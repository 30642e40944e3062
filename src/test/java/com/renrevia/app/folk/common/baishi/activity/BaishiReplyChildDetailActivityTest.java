/*
 * Tests the screen for replies under one Q&A reply, against the test backend's store. open signs
 * in, starts the screen for reply 7001 and waits until every stored child reply is listed. The
 * tests then reply to the root reply, reply to one child, delete a reply, or open with no reply at
 * all. Each test checks the list and, where it matters, what reached the store.
 */
package com.renrevia.app.folk.common.baishi.activity;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.baishi.bean.QaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * No screen of the app lists Q&A replies yet, so the test starts this one as such a list would.
 */
@RunWith(RobolectricTestRunner.class)
public class BaishiReplyChildDetailActivityTest {

    /**
     * Sign-in is done first so the screen's requests carry a session.
     */
    private BaishiReplyChildDetailActivity open() throws Exception {
        TestBackend.signIn("13800000001", "123456");
        QaBean reply = new QaBean();
        reply.id = 7001;
        reply.postUserName = "李村长";
        reply.content = "欢迎大家为村里的路灯建设出主意。";
        // childTotal is counted from the store's qaReplies whose rootId is 7001, so the wait below
        // knows how many rows to expect; with three such entries it becomes 3.
        for (com.google.gson.JsonElement e : TestBackend.start().store().list("qaReplies")) {
            reply.childTotal += e.getAsJsonObject().get("rootId").getAsLong() == 7001 ? 1 : 0;
        }
        BaishiReplyChildDetailActivity a = Robolectric.buildActivity(BaishiReplyChildDetailActivity_.class,
                BaishiReplyChildDetailActivity_.intent(RuntimeEnvironment.getApplication()).momentReplyBean(reply).get()).setup().get();
        // The rows come from the server asynchronously, so the test waits until the adapter holds
        // exactly childTotal of them.
        TestBackend.waitFor(() -> list(a).getAdapter().getCount() == reply.childTotal);
        return a;
    }

    private static ListView list(BaishiReplyChildDetailActivity a) {
        return a.findViewById(R.id.lv);
    }

    @Test
    public void repliesUnderAReply() throws Exception {
        BaishiReplyChildDetailActivity a = open();
        // Tapping the group reply area targets the root reply, so the hint names the root poster.
        a.findViewById(R.id.ll_group_replay).performClick();
        EditText editor = a.findViewById(R.id.et_comment);
        assertEquals("回复 李村长 :", editor.getHint().toString());
        int before = list(a).getAdapter().getCount();
        editor.setText("路灯要装在路口。");
        // Sending through the editor's send action goes through the same path as the keyboard's
        // send key.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.waitFor(() -> list(a).getAdapter().getCount() == before + 1);
        // The title is expected to count the new total, so 4 rows give "4条回复".
        assertEquals((before + 1) + "条回复", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void repliesToAChildReply() throws Exception {
        BaishiReplyChildDetailActivity a = open();
        ListView replies = list(a);
        int child = 0;
        // Searches by id, not by position, so the test does not depend on the order of the rows.
        while (((QaBean) replies.getAdapter().getItem(child)).id != 7003) {
            child++;
        }
        // getView with no view to reuse builds that row's view, and tapping its reply button
        // targets child 7003.
        replies.getAdapter().getView(child, null, replies).findViewById(R.id.ll_revert).performClick();
        EditText editor = a.findViewById(R.id.et_comment);
        int before = replies.getAdapter().getCount();
        editor.setText("路口那盏先装。");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.waitFor(() -> replies.getAdapter().getCount() == before + 1);
        com.google.gson.JsonObject sent = TestBackend.start().store().find("qaReplies", "content", "路口那盏先装。");
        // A reply to a child keeps the child as parent and 7001 as root.
        assertEquals(7003, sent.get("parentId").getAsLong());
        assertEquals(7001, sent.get("rootId").getAsLong());
    }

    @Test
    public void opensWithoutAReplyAndStaysQuiet() throws Exception {
        TestBackend.signIn("13800000001", "123456");
        // Started with no reply extra; the screen must still open, and the hint falls back to a
        // generic one.
        BaishiReplyChildDetailActivity a = Robolectric.buildActivity(BaishiReplyChildDetailActivity_.class).setup().get();
        a.findViewById(R.id.ll_group_replay).performClick();
        assertEquals("回复 评论:", ((EditText) a.findViewById(R.id.et_comment)).getHint().toString());
    }

    @Test
    public void deletesOnesOwnReply() throws Exception {
        BaishiReplyChildDetailActivity a = open();
        ListView replies = list(a);
        int before = replies.getAdapter().getCount();
        int mine = 0;
        while (((QaBean) replies.getAdapter().getItem(mine)).id != 7002) {
            mine++;
        }
        replies.getAdapter().getView(mine, null, replies).findViewById(R.id.revert_delete).performClick();
        // The confirm dialog's right button is taken as the confirmation of the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        TestBackend.waitFor(() -> replies.getAdapter().getCount() == before - 1);
        Store store = TestBackend.start().store();
        // The row has gone from the list and reply 7002 has also gone from the server's store.
        assertNull(store.byId("qaReplies", 7002));
    }
}
