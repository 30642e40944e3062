/*
 * Tests the News tab of the main screen: one pager page per module, each with an article list, a
 * carousel, loading more by scrolling to the end, pull-to-refresh, and taps that open the article
 * screen. openNewsTab signs in, switches to the tab and finds the NewsFragment; it leaves main and
 * news in public fields, and pull is public static, so NewsSearchActivityTest can reuse them.
 * Module pages are reached through the pager adapter's instantiateItem, and list waits on the
 * backend until a page has rows or shows its empty view. Some tests change the backend's
 * newsArticles store directly, and one puts it back afterwards.
 */
package com.renrevia.app.folk.common.news.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.bean.news.ArticlesBean;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity_;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * Set by openNewsTab; null until it has run.
     */
    public MyMainActivity main;
    /**
     * Also set by openNewsTab, and stays null if no NewsFragment is found.
     */
    public NewsFragment news;

    /** Signs in, opens the News tab and waits for its module pages. */
    public ViewPager openNewsTab() throws Exception {
        Intent next = TestBackend.signIn("13800000001", "123456");
        main = Robolectric.buildActivity(MyMainActivity_.class, next).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        TestBackend.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last NewsFragment among the fragments and leaves news unchanged for the
            // others.
            news = f instanceof NewsFragment ? (NewsFragment) f : news;
        }
        // The pager gets its adapter only once the module list has loaded, so this waits for the
        // pages to exist.
        TestBackend.waitFor(() -> news.mViewPager.getAdapter() != null);
        return news.mViewPager;
    }

    /** The list of the module page at that position, once it has loaded. */
    private RecyclerView list(ViewPager pager, int position) throws Exception {
        // instantiateItem hands back the fragment the pager holds for that position; its view
        // contains the page's list.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // A page counts as loaded when it has rows, or when it shows its empty view for a module
        // with no articles.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0
                || page.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Drags a finger down the view by dy pixels and lets go. */
    public static void pull(View v, float dy) {
        // All events share this down time so the view reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Ten moves in equal steps 10 ms apart; for dy 500, y goes 100, 150, up to 550, so the
        // refresh layout sees a steady drag rather than a jump.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 50 + dy * i / 10, 0));
        }
        // The finger lifts at the final point, 120 ms after it went down.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 50 + dy, 0));
    }

    private ArticlesBean opened() {
        // Pops the latest intent from the main screen and checks that it targets the article
        // screen before returning the bean it carries.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewArticleActivity_.class.getName(), intent.getComponent().getClassName());
        return (ArticlesBean) intent.getSerializableExtra("articlesBean");
    }

    @Test
    public void tabShowsOneListPerModule() throws Exception {
        ViewPager pager = openNewsTab();
        // Three modules give three pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("政策", pager.getAdapter().getPageTitle(1));
        // list waits for the page to load before the count is read.
        assertEquals(2, list(pager, 1).getAdapter().getItemCount());
        // the third module has no articles yet
        View empty = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.emptyView);
        list(pager, 2);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void listLoadsWithCarouselPagesAndRefreshes() throws Exception {
        ViewPager pager = openNewsTab();
        RecyclerView list = list(pager, 0);
        // Three parents up from the list is the page view, which holds the carousel and the scroll
        // view and takes the pull.
        View page = (View) list.getParent().getParent().getParent();
        assertEquals(10, list.getAdapter().getItemCount());
        ViewPager carousel = page.findViewById(R.id.vp_carousel);
        assertEquals(2, carousel.getAdapter().getCount());

        NestedScrollView scroll = page.findViewById(R.id.nestedScrollView);
        // Scrolling to the bottom (content height minus view height) asks for the next page,
        // taking the list from 10 to 12 rows.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 12);

        JsonObject added = new JsonObject();
        added.addProperty("id", 900);
        added.addProperty("moduleId", 1);
        added.addProperty("title", "长安镇今日新闻");
        added.addProperty("createdAt", "2026-12-31 08:00");
        // Adds an article for module 1 straight to the backend's store, so the next refresh
        // returns it.
        TestBackend.start().store().list("newsArticles").add(added);
        // The pull only refreshes when the scroll is at the top.
        scroll.scrollTo(0, 0);
        pull(page, 500);
        // A refresh replaces the rows with a fresh first page, so the count goes back to 10.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // the pinned article stays first, the new one comes next
        list.measure(0, 0);
        // Laid out by hand so that row 1 exists as a child and its title can be read.
        list.layout(0, 0, 480, 4000);
        assertEquals("长安镇今日新闻", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void eachArticleComesOnceWhateverThePullsAndScrolls() throws Exception {
        ViewPager pager = openNewsTab();
        RecyclerView list = list(pager, 0);
        View page = (View) list.getParent().getParent().getParent();
        NewListFragment module = (NewListFragment) pager.getAdapter().instantiateItem(pager, 0);
        // all is the number of module 1 articles in the store, which is the row count once every
        // page has loaded.
        int all = 0;
        for (JsonElement e : TestBackend.start().store().list("newsArticles")) {
            all += e.getAsJsonObject().get("moduleId").getAsLong() == 1 ? 1 : 0;
        }
        // no network: the pull fails and the first page stays as it was
        module.userBiz = TestBackend.unreachable();
        pull(page, 500);
        TestBackend.settle();
        module.userBiz = main.userBiz;
        assertEquals(10, list.getAdapter().getItemCount());
        // the end reached twice before the next page comes asks for that page once
        NestedScrollView scroll = page.findViewById(R.id.nestedScrollView);
        // end is the scroll offset of the bottom of the content.
        int end = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        scroll.scrollTo(0, end);
        // Leaving the end and reaching it again before the page answers must not ask twice; a
        // second request would repeat rows and push the count past all.
        scroll.scrollTo(0, end - 1);
        scroll.scrollTo(0, end);
        TestBackend.settle();
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefreshThatFindsNothingLeavesNoRow() throws Exception {
        ViewPager pager = openNewsTab();
        RecyclerView list = list(pager, 0);
        View page = (View) list.getParent().getParent().getParent();
        // the module's articles are withdrawn meanwhile
        JsonArray articles = TestBackend.start().store().list("newsArticles");
        // A deep copy keeps the full list so it can be put back.
        JsonArray kept = articles.deepCopy();
        // Walks from the end so removing an item does not shift the ones still to be checked.
        for (int i = articles.size() - 1; i >= 0; i--) {
            if (articles.get(i).getAsJsonObject().get("moduleId").getAsLong() == 1) {
                articles.remove(i);
            }
        }
        // The finally puts the store back whether the assertions pass or fail.
        try {
            pull(page, 500);
            TestBackend.waitFor(() -> page.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
            // No row at position 0: the old rows are dropped, not left standing behind the empty
            // view.
            assertNull(list.findViewHolderForAdapterPosition(0));
        } finally {
            // Empties the same array object the backend reads, then refills it from the copy,
            // rather than putting a new array in its place.
            while (articles.size() > 0) {
                articles.remove(0);
            }
            articles.addAll(kept);
        }
    }

    @Test
    public void rowTapOpensTheArticle() throws Exception {
        RecyclerView list = list(openNewsTab(), 0);
        // Row 0 is the pinned article, which stays first.
        list.getChildAt(0).performClick();
        assertEquals("长安镇完成农村道路硬化改造", opened().getTitle());
    }

    @Test
    public void carouselTapOpensTheArticle() throws Exception {
        RecyclerView list = list(openNewsTab(), 0);
        ViewPager carousel = ((View) list.getParent()).findViewById(R.id.vp_carousel);
        // Child 0 of the carousel is its first slide.
        carousel.getChildAt(0).performClick();
        // peek leaves the intent queued, so opened() can still pop and check it.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The slide tells the article screen that it opens a news article.
        assertEquals(WebViewArticleActivity_.ARTICLE_TYPE_NEWS, intent.getIntExtra("articleType", 0));
        assertEquals("长安镇召开2027年春耕生产动员会", opened().getTitle());
        // the article screen shows what it is handed
        TextView title = Robolectric.buildActivity(WebViewArticleActivity_.class, intent).setup().get()
                .findViewById(R.id.tv_article_title);
        assertEquals("长安镇召开2027年春耕生产动员会", title.getText().toString());
    }
}
