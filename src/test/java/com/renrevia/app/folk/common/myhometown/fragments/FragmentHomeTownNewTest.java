/*
 * Robolectric tests of the main screen's Hometown tab, plus static helpers that
 * ResidentDiscussListActivityTest also imports. Sign-in goes through TestBackend, the main
 * activity is built, the hometown tab is selected and its fragment is found. The other helpers
 * walk pagers and lists, pick a given started intent out of an activity's queue and build the
 * screen it names. Screens built this way go into a static list that the @After hook destroys
 * newest first. Because the list is shared by all instances, any class that uses follow needs
 * closeScreens to run after each test. The tests cover info modules and their paging, moments, a
 * failed refresh, the grassroots entry, search and an expired session.
 */
package com.renrevia.app.folk.common.myhometown.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.renrevia.app.folk.common.BesafeApplication;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.bean.moment.MomentBean;
import com.renrevia.app.folk.common.myhometown.activity.GrassrootsActivity;
import com.renrevia.app.folk.common.myhometown.activity.GrassrootsActivity_;
import com.renrevia.app.folk.common.myhometown.activity.InfoSearchActivity;
import com.renrevia.app.folk.common.myhometown.activity.InfoSearchActivity_;
import com.renrevia.app.folk.common.news.fragments.NewsFragmentTest;
import com.renrevia.app.folk.common.ui.activity.LoginExActivity_;
import com.renrevia.app.folk.common.ui.activity.MomentDetailsActivity_;
import com.renrevia.app.folk.common.ui.activity.WebViewArticleActivity_;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity_;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTownNewTest {

    /**
     * Set by openHometownTab. The fields are public so the discussion tests can click through
     * tab.main and tab.home.
     */
    public MyMainActivity main;
    public FragmentHomeTownNew home;

    /** Signs in, opens the Hometown tab and waits for its pages. */
    public FragmentHomeTownNew openHometownTab(String account, String password) throws Exception {
        // signIn returns the intent for the screen that follows login, and the main activity is
        // built from it.
        Intent next = TestBackend.signIn(account, password);
        main = open(Robolectric.buildActivity(MyMainActivity_.class, next));
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        TestBackend.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The scan keeps the last FragmentHomeTownNew in the fragment list. If there is none,
            // home keeps its earlier value, which is null on a fresh instance.
            home = f instanceof FragmentHomeTownNew ? (FragmentHomeTownNew) f : home;
        }
        TestBackend.waitFor(() -> home.mViewPager.getAdapter() != null);
        return home;
    }

    public FragmentHomeTownNew openHometownTab() throws Exception {
        return openHometownTab("13800000001", "123456");
    }

    /** The view of the page at that position of a pager. */
    public static View page(ViewPager pager, int position) {
        // The adapter is asked for the fragment at that position. The result is null if that
        // fragment has no view yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Waits for the list of a page to load rows or show its empty view. */
    public static RecyclerView list(View page) throws Exception {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The wait ends either when rows are loaded or when the empty view shows, so the returned
        // list may have no rows.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                || page.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * This list is static, so screens opened through the static follow from any test class end up
     * here.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private static <T extends Activity> T open(ActivityController<T> screen) {
        OPEN.add(screen);
        return screen.setup().get();
    }

    /** Destroys the screens a test opened, so that none of them hears the next test's events. */
    @After
    public void closeScreens() {
        // Screens are destroyed newest first, so a screen goes before the one that started it.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** The next screen of that class the activity started (others, such as settings, passed over). */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent;
        do {
            // getNextStartedActivity takes each intent off the queue. Intents with no component,
            // or for another class, are passed over, and the loop stops at null.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())));
        // If no matching intent was started, the test fails with the class name as the message.
        assertNotNull(type.getName(), intent);
        return intent;
    }

    /** The screen of that class the activity started, built and shown. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from, type);
        T screen = open(Robolectric.buildActivity(type, intent));
        // settle lets the new screen's first requests finish before the caller checks it.
        TestBackend.settle();
        return screen;
    }

    @Test
    public void tabShowsTheEntryAndTheInfoModules() throws Exception {
        openHometownTab();
        assertEquals("我的家乡·长安村", home.tv_title.getText().toString());
        assertEquals(2, home.tabView.getChildCount());
        assertEquals(View.VISIBLE, home.tv_publish.getVisibility());
        ViewPager pager = home.mViewPager;
        assertEquals("村务公开", pager.getAdapter().getPageTitle(0));
        assertEquals("村里事", pager.getAdapter().getPageTitle(1));
        // the info page: one tab per module, the first module's articles, a page at a time
        ViewPager modules = page(pager, 0).findViewById(R.id.viewPager);
        assertEquals("党务公开", ((TextView) ((ViewGroup) ((ViewGroup) page(pager, 0).findViewById(R.id.tabLayout))
                .getChildAt(0)).getChildAt(0)).getText().toString());
        RecyclerView articles = list(page(modules, 0));
        // The first page holds ten articles.
        assertEquals(10, articles.getAdapter().getItemCount());
        // A 300-pixel height makes the list shorter than its rows, so the large scroll reaches the
        // end and triggers loading one more article, the 11th.
        articles.layout(0, 0, 480, 300);
        articles.scrollBy(0, 100000);
        TestBackend.waitFor(() -> articles.getAdapter().getItemCount() == 11);
        // a pull reloads the entry and the page shown from its first page
        home.refreshLayout.layout(0, 0, 480, 800);
        NewsFragmentTest.pull(home.refreshLayout, 500);
        // The pull reloads the shown module from its first page, so the count goes back from 11 to
        // 10.
        TestBackend.waitFor(() -> articles.getAdapter().getItemCount() == 10);
    }

    /** The row of the list at that position, laid out. */
    public static View row(RecyclerView list, int position) {
        // The list is laid out 4000 pixels tall so every row of these short lists is bound. A
        // position that is not bound has no holder, and the call then fails with an exception.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void momentsAreLikedAndDeleted() throws Exception {
        openHometownTab();
        RecyclerView moments = list(page(home.mViewPager, 1));
        // The tab shows three moments: 5101 pinned, then 5103, then 5102.
        assertEquals(3, moments.getAdapter().getItemCount());
        // newest after the pinned one: the user's own notice (5103)
        row(moments, 1).findViewById(R.id.v_like).performClick();
        Store store = TestBackend.start().store();
        JsonObject mine = store.byId("moments", 5103);
        TestBackend.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine.getAsJsonArray("likeUserIds").contains(new JsonPrimitive(1001)));

        // one deleted meanwhile (status 1100) leaves the list
        store.remove("moments", 5102);
        // Row 2 is the moment removed above. Liking it gets a deleted answer, and the list drops
        // that row, going from three to two.
        row(moments, 2).findViewById(R.id.v_like).performClick();
        TestBackend.waitFor(() -> moments.getAdapter().getItemCount() == 2);
        assertEquals("该动态已被删除", ShadowToast.getTextOfLatestToast());

        // the options of the user's own moment offer to delete it
        row(moments, 1).findViewById(R.id.iv_option).performClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.ll_options);
        // The dialog's option is found by its text, because its position among the options is not
        // fixed here.
        for (int i = 0; i < options.getChildCount(); i++) {
            if ("删除".equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
            }
        }
        // This confirms the delete. The waits below check both the store and the list, which goes
        // down to one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        TestBackend.waitFor(() -> store.byId("moments", 5103) == null);
        TestBackend.waitFor(() -> moments.getAdapter().getItemCount() == 1);

        // a row opens the moment's details with the hometown's rights
        row(moments, 0).performClick();
        Intent details = started(main, MomentDetailsActivity_.class);
        assertEquals(5101, details.getLongExtra("momentId", 0));
        // the comment count that the details hand back goes into the (pinned) row's moment
        shadowOf(main).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("id", 5101L).putExtra("k_comment_count", 5));
        // mDataSet is read by reflection from the moments fragment, and the pinned row's
        // replyTotal must now be 5.
        List<MomentBean> shown = ReflectionHelpers.getField(home.mViewPager.getAdapter().instantiateItem(home.mViewPager, 1), "mDataSet");
        assertEquals(5, shown.get(0).replyTotal);
    }

    @Test
    public void aFailedRefreshOfTheMomentsKeepsTheirPaging() throws Exception {
        openHometownTab();
        RecyclerView moments = list(page(home.mViewPager, 1));
        // This is the count with every moment loaded. A refresh that reset the paging would change
        // it on the next load.
        int all = moments.getAdapter().getItemCount();
        HomeTownMomentFragment page = (HomeTownMomentFragment) home.mViewPager.getAdapter().instantiateItem(home.mViewPager, 1);
        // no network: the pull on the moments fails and they stay, all of them loaded
        page.userBiz = TestBackend.unreachable();
        home.mViewPager.setCurrentItem(1);
        home.refreshLayout.layout(0, 0, 480, 800);
        NewsFragmentTest.pull(home.refreshLayout, 500);
        TestBackend.settle();
        // Networking is restored before onLoadMore, so a page request made by mistake would
        // succeed and change the count.
        page.userBiz = main.userBiz;
        // the end of the list asks for no page again
        page.endLessOnScrollListener.onLoadMore();
        TestBackend.settle();
        assertEquals(all, moments.getAdapter().getItemCount());
    }

    @Test
    public void entryOpensTheGrassrootsOrganisations() throws Exception {
        openHometownTab();
        // unread news of the second module marks its tab from the start
        PreferencesUtils.putInt(BesafeApplication.applicationContext, "106", 2);
        home.tabView.getChildAt(0).performClick();
        GrassrootsActivity grassroots = follow(main, GrassrootsActivity_.class);
        ViewGroup tabs = grassroots.findViewById(R.id.tab_layout);
        // Three tabs are expected. Only the second shows its notice mark, and the first has its
        // title text.
        assertEquals(3, tabs.getChildCount());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.tv_notice).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(2).findViewById(R.id.tv_notice).getVisibility());
        assertEquals("组织建设", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab_title)).getText().toString());
        ViewGroup page = grassroots.findViewById(R.id.fl_main);
        RecyclerView articles = page.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> articles.getAdapter().getItemCount() == 1);
        tabs.getChildAt(2).performClick();
        // A tap on the third tab selects it.
        assertTrue(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void searchFindsTheArticlesOfTheModules() throws Exception {
        openHometownTab();
        // iv_right1 on the hometown fragment opens info search.
        home.iv_right1.performClick();
        InfoSearchActivity search = follow(main, InfoSearchActivity_.class);
        EditText text = search.findViewById(R.id.et_search);
        text.setText("党员");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = search.findViewById(R.id.lv);
        // The search text matches five articles, and tapping one starts the article viewer.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5);
        row(rows, 0).performClick();
        started(search, WebViewArticleActivity_.class);
        // a new search drops the rows shown at once, before its answer comes
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A null holder right after the new search shows that the rows were cleared before the
        // backend answers.
        assertNull(rows.findViewHolderForAdapterPosition(0));
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 5);
    }

    @Test
    public void emptySearchTextIsRefused() throws Exception {
        openHometownTab();
        home.iv_right1.performClick();
        InfoSearchActivity search = follow(main, InfoSearchActivity_.class);
        // a pull with no text asks for some
        NewsFragmentTest.pull(search.findViewById(R.id.refreshView), 500);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionSignsInAgain() throws Exception {
        Intent next = TestBackend.signIn("13800000001", "123456");
        // The main activity is built without open, so it is not in OPEN.
        main = Robolectric.buildActivity(MyMainActivity_.class, next).setup().get();
        // The stored session id is replaced before the tab loads its data. Selecting the tab is
        // then expected to start the login screen.
        main.myPrefs.sessionId().put("expired");
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        TestBackend.settle();
        started(main, LoginExActivity_.class);
    }
}
