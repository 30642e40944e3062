/*
 * Robolectric tests of the home tab, together with helpers the other test classes import. page
 * switches the inner tab and returns its child fragment. row scrolls a RecyclerView position into
 * view and returns its item view. scrollDown asks for the next page, and choose picks an option
 * from a filter drop-down. page, scrollDown and choose end with settle so callers can assert right
 * away. The tests cover the entry counts, the work bench that depends on the user's role, the
 * publish button on each sub-tab, the screens the tiles open, and a pull and an activity result
 * that arrive before the first server reply.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.baishi.activity.BaishiActivity_;
import com.renrevia.app.folk.common.capable.activity.CapableGroupActivity_;
import com.renrevia.app.folk.common.news.fragments.NewsFragmentTest;
import com.renrevia.app.folk.common.ui.activity.ConversationActivityEx_;
import com.renrevia.app.folk.common.ui.activity.FriendApplyActivityParent_;
import com.renrevia.app.folk.common.ui.activity.FriendListActivity_;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity_;
import com.renrevia.app.folk.common.ui.activity.MyMainActivityTest;
import com.renrevia.app.folk.common.ui.activity.NoticesActivity_;
import com.renrevia.app.folk.common.ui.activity.QuestionSearchActivity_;
import com.renrevia.app.folk.common.ui.activity.VillageMomentCreateActivity_;
import com.renrevia.app.folk.common.ui.activity.WebviewCommonActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    /** Shows the home tab's sub-page i (问答, 活动, 邻友圈) and returns it. */
    public static Fragment page(MyMainActivity main, int i) throws Exception {
        SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
        ((View) tabs.getTitleView(i).getParent()).performClick();
        // settle lets the chosen sub-page load before it is returned.
        TestBackend.settle();
        HomeFragmentNew home = (HomeFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        // The child fragments are taken to be kept in tab order, so index i is tab i.
        return home.getChildFragmentManager().getFragments().get(i);
    }

    /** The row at pos of the list, scrolled into view. */
    public static View row(RecyclerView list, int pos) {
        // scrollToPosition only requests a layout. Idling the main looper runs it, and without
        // that findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Scrolls the list to its end, which asks for the next page. */
    public static void scrollDown(RecyclerView list) throws Exception {
        // A large offset reaches the end of the lists these tests use, and settle then lets the
        // next page arrive.
        list.scrollBy(0, 100000);
        TestBackend.settle();
    }

    /** Opens the drop-down of the filter tab and picks its option pos. */
    public static void choose(View page, int tab, int pos) throws Exception {
        page.findViewById(tab).performClick();
        ListView options = page.findViewById(R.id.lv_choose);
        // The click goes to a fresh option view that the adapter builds for pos, not through the
        // ListView's item-click path.
        options.getAdapter().getView(pos, null, options).performClick();
        TestBackend.settle();
    }

    private static String text(MyMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void entryWeatherNoticesAndSettingsAreShown() throws Exception {
        MyMainActivity main = MyMainActivityTest.open();
        // These totals match the backend data the list tests use, with 5 capable people and 12
        // groups.
        assertEquals("5", text(main, R.id.tv_capable_total));
        assertEquals("12", text(main, R.id.tv_group_total));
        assertEquals("4℃", text(main, R.id.tv_temp));
        assertEquals(View.VISIBLE, main.findViewById(R.id.marqueeView).getVisibility());
        // The work bench is hidden for the default user and shown only for the second account
        // below.
        assertEquals(View.GONE, main.findViewById(R.id.fl_work).getVisibility());
        // The first main screen is closed before another is opened under a different user.
        MyMainActivityTest.closeMain();

        // the village head has the work bench
        main = MyMainActivityTest.open(TestBackend.signIn("13800000002", "654321"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_work).getVisibility());
        main.findViewById(R.id.fl_work).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewCommonActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.example.com/workbench/index.html", next.getStringExtra("url"));
    }

    @Test
    public void subTabsSwitchWithTheirPublishButton() throws Exception {
        MyMainActivity main = MyMainActivityTest.open();
        TextView publish = main.findViewById(R.id.tv_publish);
        assertEquals("我要提问", publish.getText().toString());
        assertEquals(View.VISIBLE, publish.getVisibility());
        // only leaders and grid members start activities
        page(main, 1);
        // The button text follows the sub-tab even when, as on the activities tab, the button is
        // hidden.
        assertEquals("发起活动", publish.getText().toString());
        assertEquals(View.GONE, publish.getVisibility());
        page(main, 2);
        assertEquals("发布动态", publish.getText().toString());
        publish.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VillageMomentCreateActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(3001L, next.getLongExtra("groupId", 0));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MyMainActivity main = MyMainActivityTest.open();
        // The two arrays are paired by index, so a tile and its expected screen must be added or
        // removed together.
        int[] tiles = {R.id.rl_capable, R.id.rl_baishi, R.id.v_friends, R.id.searchContainer, R.id.ll_tzgg, R.id.v_msg};
        Class<?>[] screens = {CapableGroupActivity_.class, BaishiActivity_.class, FriendListActivity_.class,
                QuestionSearchActivity_.class, NoticesActivity_.class, ConversationActivityEx_.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The group tile is checked separately because its intent carries position 1 for the group
        // tab, the region id and the entry data.
        main.findViewById(R.id.rl_group).performClick();
        Intent groups = shadowOf(main).getNextStartedActivity();
        assertEquals(1, groups.getIntExtra("position", 0));
        assertEquals(201, groups.getIntExtra("regionId", 0));
        assertNotNull(groups.getSerializableExtra("homepageEntryData"));

        // The add button opens a dialog menu of five entries, and the first one starts the
        // friend-apply screen.
        main.findViewById(R.id.iv_add).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_add);
        assertEquals(5, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        assertEquals(FriendApplyActivityParent_.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPullAndAResultBeforeTheFirstReplyWaitForIt() throws Exception {
        Intent next = TestBackend.signIn("13800000001", "123456");
        HomeFragmentNew home;
        // the server answers nothing meanwhile, as on a slow network
        synchronized (TestBackend.start().store()) {
            // The controller is stored on MyMainActivityTest so that closeMain tears this screen
            // down after the test.
            MyMainActivityTest.controller = Robolectric.buildActivity(MyMainActivity_.class, next).setup();
            MyMainActivity main = MyMainActivityTest.controller.get();
            home = (HomeFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
            // The refresh layout is given a size by hand so the pull gesture has room to register.
            home.refreshLayout.layout(0, 0, 480, 800);
            NewsFragmentTest.pull(home.refreshLayout, 500);
            main.findViewById(R.id.v_friends).performClick();
            // The friends screen's result is delivered while the first load is still waiting.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        }
        // Once the lock is released the replies arrive, and the home screen must end with exactly
        // three sub-fragments despite the early pull and result.
        TestBackend.waitFor(() -> home.mFragments.size() == 3);
    }
}
