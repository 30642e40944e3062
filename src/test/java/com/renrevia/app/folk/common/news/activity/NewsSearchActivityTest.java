/*
 * Drives the news search screen under Robolectric and reaches it the way a user does: the News
 * tab's search icon starts it, and a fresh activity is built from the intent that icon started.
 * Each test types text into the search box, fires the keyboard's search action and lets the test
 * backend answer. It then checks the result list, loading more by a pull up, the article screen a
 * row opens, the clear and cancel buttons, and the empty-text and no-match cases. All state lives
 * in the activity each test builds.
 */
package com.renrevia.app.folk.common.news.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.news.fragments.NewsFragmentTest;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest {

    /** The search as the News tab's search icon opens it (in the shown module, the first). */
    private NewsSearchActivity open() throws Exception {
        // Reuses the News tab setup so sign-in and tab loading run exactly as in that test;
        // openNewsTab fills tab.main and tab.news.
        NewsFragmentTest tab = new NewsFragmentTest();
        tab.openNewsTab();
        tab.news.getView().findViewById(R.id.iv_search).performClick();
        // Robolectric records the intent instead of launching the screen, so the test pops it here
        // and builds the activity from it below.
        Intent intent = shadowOf(tab.main).getNextStartedActivity();
        // The icon must pass module 1, the module of the pager's first page.
        assertEquals(1, intent.getIntExtra("moduleId", 0));
        // setup() takes the activity through its start-up callbacks, so the screen is laid out and
        // listening when returned.
        return Robolectric.buildActivity(NewsSearchActivity_.class, intent).setup().get();
    }

    private RecyclerView search(NewsSearchActivity a, String text) throws Exception {
        EditText et = a.findViewById(R.id.et_search);
        // The text is set before the action because the search action reads the box.
        et.setText(text);
        // IME_ACTION_SEARCH takes the same path as the keyboard's search key.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the backend's answer reach the list before it is read.
        TestBackend.settle();
        return a.findViewById(R.id.lv);
    }

    @Test
    public void searchFindsArticlesPagesOpensAndClears() throws Exception {
        NewsSearchActivity a = open();
        RecyclerView lv = search(a, "长安");
        // The first page of results holds 10 articles.
        assertEquals(10, lv.getAdapter().getItemCount());
        lv.scrollBy(0, 100000); // to the end, then a pull up loads more
        // A negative dy drags upward, which at the list's end asks for the next page and brings
        // the total from 10 to 12.
        NewsFragmentTest.pull(a.findViewById(R.id.refreshView), -500);
        TestBackend.waitFor(() -> lv.getAdapter().getItemCount() == 12);

        lv.scrollToPosition(0);
        // Robolectric runs no layout pass, so the list is measured and laid out by hand to get a
        // child view to click; 4000 pixels of height leaves room for the rows.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 4000);
        lv.getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewArticleActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals("长安镇完成农村道路硬化改造", ((ArticlesBean) intent.getSerializableExtra("articlesBean")).getTitle());
        // a new search drops the rows shown at once, before its answer comes
        ((EditText) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Checked before any settle: no holder at position 0 means the old rows were cleared
        // before the backend answered.
        assertNull(lv.findViewHolderForAdapterPosition(0));
        // The same text searched again starts from the first page, 10 rows.
        TestBackend.waitFor(() -> lv.getAdapter().getItemCount() == 10);

        View clear = a.findViewById(R.id.iv_clear_search);
        // The clear button shows only while the box holds text.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        a.findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyTextSearchesNothing() throws Exception {
        NewsSearchActivity a = open();
        // Text of only spaces counts as empty, so no rows come back and the no-match view stays
        // hidden as well.
        RecyclerView lv = search(a, "  ");
        assertEquals(0, lv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
        // a pull to refresh asks for the text
        NewsFragmentTest.pull(a.findViewById(R.id.refreshView), 500);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMatchShowsTheEmptyView() throws Exception {
        NewsSearchActivity a = open();
        // A term that matches no article gives zero rows, and this time the empty view is shown.
        RecyclerView lv = search(a, "高铁");
        assertEquals(0, lv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());
    }
}
