/*
 * Robolectric tests and shared helpers for the two-tab screen that lists capable people and
 * groups. open signs in through the main screen and clicks a home tile. It then builds a fresh
 * CapableGroupActivity_ from the intent that tile recorded and waits for the lists to load. page
 * finds a tab's list fragment by type. The list test classes call both helpers, and the test here
 * checks which search each tab starts and how back finishes.
 */
package com.renrevia.app.folk.common.capable.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.capable.fragments.CapableListFragment;
import com.renrevia.app.folk.common.capable.fragments.GroupListFragment;
import com.renrevia.app.folk.common.ui.activity.CapableSearchActivity_;
import com.renrevia.app.folk.common.ui.activity.GroupSearchListActivity_;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CapableGroupActivityTest {

    /**
     * Runs after every test here and closes the main screen that open started through
     * MyMainActivityTest.
     */
    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    /** Signs in and opens the screen from the home tab's tile (rl_capable or rl_group), its lists loaded. */
    public static CapableGroupActivity open(int tile) throws Exception {
        MyMainActivity main = MyMainActivityTest.open();
        main.findViewById(tile).performClick();
        // Under Robolectric the tile click only records the intent, so the screen must be built
        // from that intent for the tile's extras, such as the starting tab, to reach it.
        Intent next = shadowOf(main).getNextStartedActivity();
        // setup drives create through resume and visible, so views and fragments exist before
        // settle lets the lists load.
        CapableGroupActivity screen = Robolectric.buildActivity(CapableGroupActivity_.class, next).setup().get();
        TestBackend.settle();
        return screen;
    }

    /** The list of the tab: 0 capable people, 1 groups. */
    public static View page(CapableGroupActivity screen, int i) {
        // Matching by fragment class rather than pager position works whichever tab is showing.
        // Any i other than 0 means the group list, and null comes back when no fragment of that
        // type is attached.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if ((i == 0 ? CapableListFragment.class : GroupListFragment.class).isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void theGroupTileOpensOnGroupsAndSearchFollowsTheTab() throws Exception {
        CapableGroupActivity screen = open(R.id.rl_group);
        // The group tile opens the pager on index 1, the group tab.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        // The right icon starts the search that matches the current tab.
        screen.findViewById(R.id.iv_right1).performClick();
        assertEquals(GroupSearchListActivity_.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ((View) ((com.flyco.tablayout.SlidingTabLayout) screen.findViewById(R.id.tabLayout))
                .getTitleView(0).getParent()).performClick();
        // Clicking the parent of tab 0's title view switches the pager, so the same icon now
        // starts the capable-people search.
        screen.findViewById(R.id.iv_right1).performClick();
        assertEquals(CapableSearchActivity_.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Back finishes the screen with RESULT_OK set, not just closing it.
        screen.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
