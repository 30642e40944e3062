/*
 * Robolectric tests that drive the neighborhood moment feed, page 2 of the home pager, through its
 * RecyclerView, and check each action against the records the TestBackend store holds. openFeed
 * must run first in every test, because it sets the feed and list fields that rowOf and option
 * read. The @After hook closes the main activity, so each test opens a fresh one. rowOf turns a
 * moment id into its row through the fragment's mDataSet list, option taps an entry in a row's
 * option dialog, and moment reads the stored record back so screen and server can be compared.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.bean.moment.MomentBean;
import com.renrevia.app.folk.common.home.adapter.HomeMomentAdapter;
import com.renrevia.app.folk.common.ui.activity.MomentDetailsActivity_;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivityTest;
import com.renrevia.app.folk.common.ui.activity.ReplyDetailActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Store;

import static com.renrevia.app.folk.common.home.fragment.HomeFragmentNewTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NeighborhoodInfoListFragmentTest {

    /**
     * Both fields are null until openFeed sets them; helpers that use them throw
     * NullPointerException if a test skips that call.
     */
    private NeighborhoodInfoListFragment feed;
    private RecyclerView list;

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    private void openFeed() throws Exception {
        MyMainActivity main = MyMainActivityTest.open();
        // Index 2 of the home pager is taken to be this feed; if the page order changes, the cast
        // throws ClassCastException.
        feed = (NeighborhoodInfoListFragment) HomeFragmentNewTest.page(main, 2);
        list = feed.getView().findViewById(R.id.recyclerView);
    }

    /** The row of the moment, scrolled into view. */
    private View rowOf(long id) {
        // The private list is read by field name, so renaming mDataSet breaks this helper when the
        // test runs, not when it compiles. The position found in the list is the index handed to
        // row.
        List<MomentBean> moments = ReflectionHelpers.getField(feed, "mDataSet");
        for (int i = 0; i < moments.size(); i++) {
            if (moments.get(i).id == id) {
                return row(list, i);
            }
        }
        // An id that is not among the loaded moments fails the test here, for example a moment on
        // a page that has not been fetched yet.
        throw new AssertionError("no moment " + id);
    }

    /**
     * Clicks every child whose text equals the label. A label that is not shown clicks nothing,
     * and the caller's later assertions fail instead. TestBackend.settle runs before returning, so
     * callers can assert at once.
     */
    private void option(long id, String label) throws Exception {
        rowOf(id).findViewById(R.id.iv_option).performClick();
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(R.id.ll_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Every child of ll_options is cast to TextView; a child of any other type throws
            // ClassCastException.
            if (label.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
            }
        }
        TestBackend.settle();
    }

    private static JsonObject moment(long id) throws Exception {
        // Returns the moments record with that id from the store. The delete tests expect null
        // once the record is gone.
        return TestBackend.start().store().byId("moments", id);
    }

    @Test
    public void theFeedPages() throws Exception {
        openFeed();
        // The first load holds 10 moments. Scrolling must fetch a further page, so the test only
        // asks for more than 10.
        assertEquals(10, list.getAdapter().getItemCount());
        HomeFragmentNewTest.scrollDown(list);
        assertTrue(list.getAdapter().getItemCount() > 10);
    }

    @Test
    public void aHeadAndAFooterViewHaveTheirOwnRows() throws Exception {
        openFeed();
        HomeMomentAdapter adapter = (HomeMomentAdapter) list.getAdapter();
        View head = new View(list.getContext());
        View footer = new View(list.getContext());
        adapter.setHeadView(head);
        adapter.addFooterView(footer);
        // last is taken after both views are added, so it is the footer's position.
        int last = adapter.getItemCount() - 1;
        // assertSame checks identity: the holder created for each view type must wrap exactly the
        // view that was supplied, not a copy.
        assertSame(head, adapter.createViewHolder(list, adapter.getItemViewType(0)).itemView);
        assertSame(footer, adapter.createViewHolder(list, adapter.getItemViewType(last)).itemView);
        // taking the footer away tells the list that its own row went
        int[] removed = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // Records the start position of the removal. If no removal is reported, the value
                // stays at -1 and the assertion below fails.
                removed[0] = positionStart;
            }
        });
        adapter.removeFooterView(footer);
        assertEquals(last, removed[0]);
    }

    @Test
    public void aLikeAndACollectReachTheServer() throws Exception {
        openFeed();
        // After the like toast the row is looked up again, because it may have been rebound. The
        // count reads 2, and the stored likeUserIds array must contain 1001, which is checked as a
        // substring of its JSON text.
        rowOf(5004).findViewById(R.id.v_like).performClick();
        TestBackend.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", ((TextView) rowOf(5004).findViewById(R.id.tv_like)).getText().toString());
        assertTrue(moment(5004).getAsJsonArray("likeUserIds").toString().contains("1001"));

        // The collect action is reached through the option dialog rather than an icon on the row.
        option(5003, "收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(moment(5003).getAsJsonArray("collectUserIds").toString().contains("1001"));
    }

    @Test
    public void theUsersOwnMomentIsDeleted() throws Exception {
        openFeed();
        int before = list.getAdapter().getItemCount();
        // Delete asks for confirmation. The right-hand dialog button confirms it, after which the
        // record leaves the store and the list shrinks by exactly one row.
        option(5010, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        TestBackend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(moment(5010));
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aMomentDeletedMeanwhileLeavesTheList() throws Exception {
        openFeed();
        View row = rowOf(5007);
        // The record is removed after its row is on screen, so the like request names a moment
        // that no longer exists. The app must show the deleted toast (该动态已被删除) and drop the moment
        // from mDataSet.
        TestBackend.start().store().remove("moments", 5007);
        row.findViewById(R.id.v_like).performClick();
        TestBackend.waitFor(() -> "该动态已被删除".equals(ShadowToast.getTextOfLatestToast()));
        List<MomentBean> moments = ReflectionHelpers.getField(feed, "mDataSet");
        for (MomentBean m : moments) {
            assertFalse(m.id == 5007);
        }
    }

    @Test
    public void aMomentShowsItsCommentsAndTheUsersOwnCommentIsDeleted() throws Exception {
        openFeed();
        rowOf(5002).performClick();
        // The intent that the row click started is built into a real details activity, so the
        // details screen's own loading runs.
        MomentDetailsActivity_ details = Robolectric.buildActivity(MomentDetailsActivity_.class,
                shadowOf(feed.getActivity()).getNextStartedActivity()).setup().get();
        ExpandableListView comments = details.findViewById(R.id.lv_comments);
        // The comment adapter is set only after the comments load, so its presence marks the load
        // as done.
        TestBackend.waitFor(() -> comments.getExpandableListAdapter() != null);
        View moment = details.findViewById(R.id.v_moment);
        assertEquals("今年的猪仔长得不错，开春前还有二十头可以出栏，需要的乡亲联系我。",
                ((TextView) moment.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((RecyclerView) moment.findViewById(R.id.rv_images)).getAdapter().getItemCount());
        ExpandableListAdapter rows = comments.getExpandableListAdapter();
        // Moment 5002 has two comments. Child (1, 1) is the second reply under the second comment,
        // shown as 回复, the addressee's name and a colon, then the reply text.
        assertEquals(2, rows.getGroupCount());
        assertEquals("回复王秀英:好，明天过去看看。", ((TextView) rows.getChildView(1, 1, true, null, comments)
                .findViewById(R.id.revert_item_content)).getText().toString());

        // Deletes the first comment (stored id 5201) and confirms it. Once one group is left, the
        // former second comment has moved to group 0.
        rows.getGroupView(0, true, null, comments).findViewById(R.id.tv_replay_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        TestBackend.waitFor(() -> rows.getGroupCount() == 1);
        assertNull(TestBackend.start().store().byId("momentReplies", 5201));
        assertEquals("猪仔是什么品种的？", ((TextView) rows.getGroupView(0, true, null, comments)
                .findViewById(R.id.comment_item_content)).getText().toString());

        // the page shows five replies of a comment; 共6条回复 shows all six
        rows.getChildView(0, 4, true, null, comments).findViewById(R.id.ll_total_revert).performClick();
        ReplyDetailActivity_ all = Robolectric.buildActivity(ReplyDetailActivity_.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals(6, ((ListView) all.findViewById(R.id.lv_replies)).getAdapter().getCount());
    }

    /** The stand-in's comment or reply of that text. */
    private static JsonObject storedReply(String content) throws Exception {
        for (JsonElement e : TestBackend.start().store().list("momentReplies")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("not stored: " + content);
    }

    @Test
    public void aCommentAndAReplyWrittenOnAMomentShowAndCountOnItsRow() throws Exception {
        openFeed();
        // The comment icon opens the details screen with the comment editor already visible.
        rowOf(5003).findViewById(R.id.v_comment).performClick();
        Intent opened = shadowOf(feed.getActivity()).getNextStartedActivity();
        MomentDetailsActivity_ details = Robolectric.buildActivity(MomentDetailsActivity_.class, opened).setup().get();
        ExpandableListView comments = details.findViewById(R.id.lv_comments);
        TestBackend.waitFor(() -> comments.getExpandableListAdapter() != null);
        ExpandableListAdapter rows = comments.getExpandableListAdapter();
        EditText editor = details.findViewById(R.id.et_comment);
        View send = details.findViewById(R.id.tv_send);
        assertEquals(View.VISIBLE, details.findViewById(R.id.commentEditLayout).getVisibility());
        // Sending with an empty editor only shows the 请输入评论内容 toast; no group appears.
        send.performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        editor.setText("草帽多少钱一顶？");
        send.performClick();
        TestBackend.waitFor(() -> rows.getGroupCount() == 1);
        View comment = rows.getGroupView(0, true, null, comments);
        assertEquals("草帽多少钱一顶？", ((TextView) comment.findViewById(R.id.comment_item_content)).getText().toString());
        JsonObject stored = storedReply("草帽多少钱一顶？");
        // A top-level comment is stored with its moment's id and rootId 0. A reply stores the id
        // of its comment as rootId, as checked further down.
        assertEquals(5003, stored.get("momentId").getAsLong());
        assertEquals(0, stored.get("rootId").getAsLong());

        // Tapping the comment body switches the editor to a reply to that comment's author, shown
        // in the hint.
        comment.findViewById(R.id.ll_main).performClick();
        assertEquals("回复 张晓明 :", editor.getHint().toString());
        editor.setText("篮子也要一个。");
        send.performClick();
        TestBackend.waitFor(() -> rows.getChildrenCount(0) == 1);
        assertEquals("篮子也要一个。", ((TextView) rows.getChildView(0, 0, true, null, comments)
                .findViewById(R.id.revert_item_content)).getText().toString());
        assertEquals(stored.get("id").getAsLong(), storedReply("篮子也要一个。").get("rootId").getAsLong());

        // Finishing the details screen and handing its result to the feed activity with
        // receiveResult plays out the activity-result step. The row's count becomes 2: the new
        // comment plus the reply, where there were none before.
        details.finish();
        shadowOf(feed.getActivity()).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals("2", ((TextView) rowOf(5003).findViewById(R.id.tv_comment)).getText().toString());
    }
}
