/*
 * Robolectric tests that drive the hometown discussion screens against the in-process test
 * backend: the discussion list, a discussion's detail pages, a reply's comment screen, the screen
 * with all replies to a comment, and discussion search. Each test reaches its screen through the
 * helpers imported from FragmentHomeTownNewTest. Those helpers sign in, open the Hometown tab,
 * follow started intents and lay out rows, and they record each screen they build so the @After
 * hook can destroy it. Backend data is read and changed directly on the Store, and some tests
 * restore changed records or remove added ones when they finish. Waiting goes through
 * TestBackend.waitFor and settle, so each check runs once the backend's answer has been applied.
 */
package com.renrevia.app.folk.common.myhometown.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.bean.moment.MomentReplyBean;
import com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest;
import com.renrevia.app.folk.common.news.fragments.NewsFragmentTest;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest.follow;
import static com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest.list;
import static com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest.page;
import static com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest.row;
import static com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResidentDiscussListActivityTest {

    /**
     * Used only as a helper holder. Its main and home fields keep the signed-in main activity and
     * the hometown fragment after openHometownTab, and closeScreens destroys the screens that
     * follow registered in the static OPEN list.
     */
    private final FragmentHomeTownNewTest tab = new FragmentHomeTownNewTest();

    @After
    public void closeScreens() {
        // Every screen built through follow, in this class or the other one, is destroyed here, so
        // a screen left from one test cannot react to the next test's events.
        tab.closeScreens();
    }

    /** The Hometown tab's discussion entry opens the list of the user's village and town. */
    private ResidentDiscussListActivity openList() throws Exception {
        // The second child of the tab's entry view starts the discussion list from the main
        // activity, so follow looks for the intent on tab.main.
        tab.openHometownTab();
        ((android.view.ViewGroup) tab.home.getView().findViewById(R.id.tabView)).getChildAt(1).performClick();
        ResidentDiscussListActivity list = follow(tab.main, ResidentDiscussListActivity_.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The tests rely on exactly two discussions: position 0 is 7501 and position 1 is 7502,
        // the one that shows 88 reads.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        return list;
    }

    /** The first discussion's details, once its tabs are built. */
    private ResidentDiscussDetailActivity openDetail(ResidentDiscussListActivity list) throws Exception {
        // Row 0 is discussion 7501. Its rl_main area starts the detail screen.
        row(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.rl_main).performClick();
        ResidentDiscussDetailActivity detail = follow(list, ResidentDiscussDetailActivity_.class);
        ViewPager pages = detail.findViewById(R.id.viewPager);
        // The pager adapter is set only after the detail's data has arrived and its tabs are
        // built, so it is null until then.
        TestBackend.waitFor(() -> pages.getAdapter() != null);
        return detail;
    }

    @Test
    public void aRowWithoutReadsShowsNoReadCount() throws Exception {
        // The read count is zeroed in the store before the list opens, so the list loads 7501 with
        // readTotal 0. The finally block puts the old value back.
        JsonObject unread = TestBackend.start().store().byId("discussions", 7501);
        long read = unread.get("readTotal").getAsLong();
        unread.addProperty("readTotal", 0);
        try {
            RecyclerView rows = openList().findViewById(R.id.recyclerView);
            // the row that showed the other discussion's reads is used again for this one
            RecyclerView.ViewHolder reused = rows.findViewHolderForAdapterPosition(1);
            assertEquals(String.valueOf(88), ((TextView) reused.itemView.findViewById(R.id.tv_readTotal)).getText().toString());
            // This rebinds the holder that still shows 88 with position 0's data. An empty text
            // then proves that the adapter clears the field for zero reads instead of leaving the
            // stale 88 in place.
            rows.getAdapter().bindViewHolder(reused, 0);
            assertEquals("", ((TextView) reused.itemView.findViewById(R.id.tv_readTotal)).getText().toString());
        } finally {
            unread.addProperty("readTotal", read);
        }
    }

    @Test
    public void aPullBeforeTheDetailComesOnlyCloses() throws Exception {
        ResidentDiscussListActivity list = openList();
        row(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.rl_main).performClick();
        Store store = TestBackend.start().store();
        ResidentDiscussDetailActivity detail;
        synchronized (store) { // the server answers once the pull is over
            // This builds the detail from the started intent while the store is held, so the
            // backend cannot answer yet. It does not go through follow, so this screen is not
            // added to OPEN.
            detail = Robolectric.buildActivity(ResidentDiscussDetailActivity_.class,
                    started(list, ResidentDiscussDetailActivity_.class)).setup().get();
            View pull = detail.findViewById(R.id.refreshLayout);
            // The refresh view needs a size before the 500-pixel drag in pull can register as a
            // pull.
            pull.layout(0, 0, 480, 800);
            NewsFragmentTest.pull(pull, 500);
        }
        ViewPager pages = detail.findViewById(R.id.viewPager);
        TestBackend.waitFor(() -> pages.getAdapter() != null);
        // Once the store is released, the delayed first answer still builds the tabs, with the
        // reply count of 2 in the first title, despite the pull made while no data was there.
        assertEquals("讨论(2)", pages.getAdapter().getPageTitle(0));
    }

    @Test
    public void detailShowsTheDiscussionItsRepliesAndResult() throws Exception {
        Store store = TestBackend.start().store();
        // This is the read count before the detail opens. Opening the detail is expected to raise
        // it by one, for example from 40 to 41.
        long read = store.byId("discussions", 7501).get("readTotal").getAsLong();
        ResidentDiscussDetailActivity detail = openDetail(openList());
        assertEquals("村口停车场收费标准讨论", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(read + 1, store.byId("discussions", 7501).get("readTotal").getAsLong());
        ViewPager pages = detail.findViewById(R.id.viewPager);
        assertEquals("讨论(2)", pages.getAdapter().getPageTitle(0));
        // Page 0 lists the two replies of 7501. Page 1, the result page, has one row.
        assertEquals(2, list(page(pages, 0)).getAdapter().getItemCount());
        assertEquals(1, list(page(pages, 1)).getAdapter().getItemCount());
    }

    @Test
    public void repliesAreLikedAndCommented() throws Exception {
        ResidentDiscussDetailActivity detail = openDetail(openList());
        RecyclerView replies = list(page((ViewPager) detail.findViewById(R.id.viewPager), 0));
        // the newest reply first; the older one (7601) has a comment
        row(replies, 1).findViewById(R.id.ll_like).performClick();
        TestBackend.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject reply = TestBackend.start().store().byId("questionReplies", 7601);
        // After the like, 1001 is expected in the reply's likeUserIds.
        assertTrue(reply.getAsJsonArray("likeUserIds").contains(new JsonPrimitive(1001)));

        row(replies, 1).findViewById(R.id.ll_main).performClick();
        ResidentDiscussReplyDetailsActivity details = follow(detail, ResidentDiscussReplyDetailsActivity_.class);
        ExpandableListView comments = details.findViewById(R.id.detail_page_lv_comment);
        TestBackend.waitFor(() -> comments.getExpandableListAdapter() != null
                && comments.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(comments.getExpandableListAdapter().getChildrenCount(0) > 0);
        // its likes, the user's among them, show as avatars
        RecyclerView likers = details.findViewById(R.id.recycler_like);
        TestBackend.waitFor(() -> likers.getAdapter() != null && likers.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_favor).getVisibility());
        EditText editor = details.findViewById(R.id.et_comment);
        editor.setText("照明用太阳能灯");
        // IME_ACTION_SEND sends the typed text. The new comment then appears as a second group.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.waitFor(() -> comments.getExpandableListAdapter().getGroupCount() == 2);
        // settle lets the remaining callbacks from the send finish before the delete starts.
        TestBackend.settle();

        // the user's own comment (the newest, last) may be deleted
        Store store = TestBackend.start().store();
        // This size is read before deleting, so the wait below can expect exactly one fewer
        // record.
        int before = store.list("questionReplies").size();
        // getGroupView with a null convertView builds a fresh view for group 1, the user's new
        // comment. Its delete button opens a confirm dialog, and tv_dialog_right confirms it.
        comments.getExpandableListAdapter().getGroupView(1, true, null, comments).findViewById(R.id.tv_replay_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        TestBackend.waitFor(() -> store.list("questionReplies").size() == before - 1);
    }

    @Test
    public void aReplyIsAnsweredFromTheListsEditor() throws Exception {
        ResidentDiscussDetailActivity detail = openDetail(openList());
        View page = page((ViewPager) detail.findViewById(R.id.viewPager), 0);
        RecyclerView replies = list(page);
        // the newest reply first (7602)
        row(replies, 0).findViewById(R.id.ll_comment_option).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_comment).getVisibility());
        EditText editor = page.findViewById(R.id.et_comment);
        editor.setText("路灯装在入口");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Store store = TestBackend.start().store();
        // The editor hides again once the send has gone through.
        TestBackend.waitFor(() -> page.findViewById(R.id.ll_comment).getVisibility() == View.GONE);
        // The newest store record is the one just sent. Its parentId of 7602 ties it to the reply
        // that was tapped, and it is removed afterwards.
        JsonObject mine = store.list("questionReplies").get(store.list("questionReplies").size() - 1).getAsJsonObject();
        assertEquals("路灯装在入口", mine.get("content").getAsString());
        assertEquals(7602, mine.get("parentId").getAsLong());
        store.remove("questionReplies", mine.get("id").getAsLong());
    }

    /** A comment deleted meanwhile: its replies' screen, and a reply sent to it, leave its count. */
    @Test
    public void allRepliesOfAMissingCommentKeepTheirCount() throws Exception {
        Activity main = tab.openHometownTab().getActivity();
        // opened with no comment at all, the screen still shows
        ResidentDiscussReplyChildDetailActivity_.intent(main).start();
        follow(main, ResidentDiscussReplyChildDetailActivity_.class);

        // This copies comment 7611 under id 7644, which is not in the store, and gives it a
        // childTotal of 1. The screen's title comes from that count.
        JsonObject gone = TestBackend.start().store().byId("questionReplies", 7611).deepCopy();
        gone.addProperty("id", 7644);
        gone.addProperty("childTotal", 1);
        ResidentDiscussReplyChildDetailActivity_.intent(main).momentReplyBean(new Gson().fromJson(gone, MomentReplyBean.class)).start();
        ResidentDiscussReplyChildDetailActivity all = follow(main, ResidentDiscussReplyChildDetailActivity_.class);
        assertEquals("1条回复", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());
        EditText editor = all.findViewById(R.id.et_comment);
        editor.setText("我也同意");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Sending to the missing comment is expected to leave the title, and so the count, as it
        // was.
        TestBackend.settle();
        assertEquals("1条回复", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());
        all.findViewById(R.id.iv_back).performClick();
        // The back button hands the bean back under object_data, and its childTotal is still 1.
        assertEquals(1, ((MomentReplyBean) shadowOf(all).getResultIntent().getSerializableExtra("object_data")).childTotal);
    }

    /** A reply of the user's own (a copy of 7601, in no discussion) added to the store under the id. */
    private static JsonObject ownReply(Store store, long id) {
        JsonObject own = store.byId("questionReplies", 7601).deepCopy();
        own.addProperty("id", id);
        own.addProperty("discussId", 0);
        // The copy is appended to the live list, so the backend serves it by id. Callers remove it
        // again when they finish.
        store.list("questionReplies").add(own);
        return own;
    }

    /** The comments of a reply failed to load (no network); a comment sent then still shows. */
    @Test
    public void commentsThatFailedToLoadStillTakeANewOne() throws Exception {
        Store store = TestBackend.start().store();
        JsonObject own = ownReply(store, 7642);
        Activity main = tab.openHometownTab().getActivity();
        // The screen is built by hand so userBiz can be swapped before setup, which makes the
        // first load of comments fail.
        ActivityController<ResidentDiscussReplyDetailsActivity_> screen = Robolectric.buildActivity(ResidentDiscussReplyDetailsActivity_.class,
                ResidentDiscussReplyDetailsActivity_.intent(main).mMomentBean(new Gson().fromJson(own, MomentReplyBean.class)).get());
        screen.get().userBiz = TestBackend.unreachable();
        ResidentDiscussReplyDetailsActivity details = screen.setup().get();
        // settle lets the failing load end before the working userBiz from the main activity is
        // put back for the send.
        TestBackend.settle();
        details.userBiz = tab.main.userBiz;
        EditText editor = details.findViewById(R.id.et_comment);
        editor.setText("照明用太阳能灯");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ExpandableListView comments = details.findViewById(R.id.detail_page_lv_comment);
        TestBackend.waitFor(() -> comments.getExpandableListAdapter() != null
                && comments.getExpandableListAdapter().getGroupCount() == 1);
        // This screen was not built through follow, so it is not in OPEN and is destroyed here.
        screen.pause().stop().destroy();
        store.remove("questionReplies", 7642);
    }

    @Test
    public void aLongCommentOpensAllItsRepliesToAnswer() throws Exception {
        Store store = TestBackend.start().store();
        // This adds five copies of 7621, with ids 7630 to 7634. The detail screen then shows five
        // children for the comment, while the all-replies screen lists six.
        for (int i = 0; i < 5; i++) {
            JsonObject r = store.byId("questionReplies", 7621).deepCopy();
            r.addProperty("id", 7630 + i);
            store.list("questionReplies").add(r);
        }
        ResidentDiscussDetailActivity detail = openDetail(openList());
        RecyclerView replies = list(page((ViewPager) detail.findViewById(R.id.viewPager), 0));
        row(replies, 1).findViewById(R.id.ll_main).performClick();
        ResidentDiscussReplyDetailsActivity details = follow(detail, ResidentDiscussReplyDetailsActivity_.class);
        ExpandableListView comments = details.findViewById(R.id.detail_page_lv_comment);
        TestBackend.waitFor(() -> comments.getExpandableListAdapter() != null
                && comments.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(5, comments.getExpandableListAdapter().getChildrenCount(0));
        // The child view at index 4, the last of the five shown, carries the ll_total_revert link
        // to all replies.
        comments.getExpandableListAdapter().getChildView(0, 4, true, null, comments).findViewById(R.id.ll_total_revert).performClick();
        ResidentDiscussReplyChildDetailActivity all = follow(details, ResidentDiscussReplyChildDetailActivity_.class);
        ListView rows = all.findViewById(R.id.lv);
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
        assertEquals("6条回复", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());

        EditText editor = all.findViewById(R.id.et_comment);
        editor.setText("我也同意");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Sending adds a seventh row, and the title count follows the row count.
        TestBackend.waitFor(() -> rows.getAdapter().getCount() == 7);
        assertEquals("7条回复", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());
        JsonObject mine = store.list("questionReplies").get(store.list("questionReplies").size() - 1).getAsJsonObject();
        // rootChildId 7611 ties the new reply to the comment whose replies are shown.
        assertEquals(7611, mine.get("rootChildId").getAsLong());

        // the user's own reply, beyond the five the comment showed, may be deleted again
        rows.getAdapter().getView(6, null, rows).findViewById(R.id.revert_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        TestBackend.waitFor(() -> store.byId("questionReplies", mine.get("id").getAsLong()) == null);
        TestBackend.settle();
        // After settle, both the row count and the title are back to six.
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("6条回复", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());

        // a tap on a reply answers that reply
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_main).performClick();
        editor.setText("回你");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.waitFor(() -> store.find("questionReplies", "content", "回你") != null);
        JsonObject answer = store.find("questionReplies", "content", "回你");
        // The answer is removed before the assertion, so it leaves the store even if the check
        // below fails.
        store.remove("questionReplies", answer.get("id").getAsLong());
        assertEquals(((MomentReplyBean) rows.getAdapter().getItem(1)).getId(), answer.get("parentId").getAsLong());
    }

    @Test
    public void searchFindsDiscussions() throws Exception {
        ResidentDiscussListActivity list = openList();
        // iv_right1 opens discussion search.
        list.findViewById(R.id.iv_right1).performClick();
        ResidentDiscussSearchActivity search = follow(list, ResidentDiscussSearchActivity_.class);
        // A pull with no text in the field is refused with a toast instead of a search.
        NewsFragmentTest.pull(search.findViewById(R.id.refreshView), 500);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        EditText text = search.findViewById(R.id.et_search);
        text.setText("停车");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = search.findViewById(R.id.lv);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // a new search drops the rows shown at once, before its answer comes
        row(rows, 0);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A null holder right after the new search shows that the rows were cleared synchronously.
        assertNull(rows.findViewHolderForAdapterPosition(0));
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }

    /** A reply deleted meanwhile: its likes may answer before the reply does, and the screen still closes. */
    @Test
    public void aReplyDeletedMeanwhileClosesItsDetailsWhicheverAnswerComesFirst() throws Exception {
        Store store = TestBackend.start().store();
        JsonObject own = ownReply(store, 7640);
        ResidentDiscussListActivity list = openList();
        ResidentDiscussReplyDetailsActivity_.intent(list).mMomentBean(new Gson().fromJson(own, MomentReplyBean.class)).start();
        ResidentDiscussReplyDetailsActivity details = follow(list, ResidentDiscussReplyDetailsActivity_.class);
        // The reply is removed only after the screen is open, so the screen's own later requests
        // find it missing.
        store.remove("questionReplies", 7640);
        // Calling the private loadFavorList(0) by reflection makes the likes answer arrive first.
        // The check below shows that this answer alone does not finish the screen.
        java.lang.reflect.Method likes = ResidentDiscussReplyDetailsActivity.class.getDeclaredMethod("loadFavorList", int.class);
        likes.setAccessible(true);
        likes.invoke(details, 0);
        TestBackend.settle();
        assertFalse(details.isFinishing());
        // fetch then reloads the reply itself. Because the reply is missing, the screen finishes
        // with a toast.
        java.lang.reflect.Method reply = ResidentDiscussReplyDetailsActivity.class.getDeclaredMethod("fetch");
        reply.setAccessible(true);
        reply.invoke(details);
        TestBackend.waitFor(details::isFinishing);
        assertEquals("该评论已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeletedDiscussionClosesItsDetail() throws Exception {
        ResidentDiscussListActivity list = openList();
        // Discussion 7502 is removed after the list loaded, so row 1 still shows it and opens a
        // detail for a discussion that no longer exists.
        TestBackend.start().store().remove("discussions", 7502);
        row(list.findViewById(R.id.recyclerView), 1).findViewById(R.id.rl_main).performClick();
        ResidentDiscussDetailActivity detail = follow(list, ResidentDiscussDetailActivity_.class);
        TestBackend.waitFor(detail::isFinishing);
        assertEquals("该议事已被删除", ShadowToast.getTextOfLatestToast());
        // the list hears of it and reloads
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // After the list reloads, one discussion remains, so the empty view stays hidden.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());
    }
}
