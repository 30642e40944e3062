/*
 * Tests of the volunteer activity list, page 1 of the home pager. The test checks the county
 * label, paging from 10 to 12 rows, narrowing by the status and category menus through
 * HomeFragmentNewTest.choose, and the intent a row starts. The main activity is closed after each
 * test.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivityTest;
import com.renrevia.app.folk.common.ui.activity.VolunteerActivityWebviewActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renrevia.app.folk.common.home.fragment.HomeFragmentNewTest.choose;
import static com.renrevia.app.folk.common.home.fragment.HomeFragmentNewTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VolunteerActivityListFragmentTest {

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    @Test
    public void theCountysActivitiesPageAndFilter() throws Exception {
        MyMainActivity main = MyMainActivityTest.open();
        View page = HomeFragmentNewTest.page(main, 1).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals("长安区", ((TextView) page.findViewById(R.id.tv_region)).getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
        HomeFragmentNewTest.scrollDown(list);
        // The second page adds only 2 rows, so the whole list is 12.
        assertEquals(12, list.getAdapter().getItemCount());

        // Entry 1 of the status menu is 报名中 (registration open), which leaves 8 rows. Adding
        // category entry 4 leaves 2 and closes the menu container.
        choose(page, R.id.rl_auth, 1);
        assertEquals("报名中", ((TextView) page.findViewById(R.id.tv_auth_pressed)).getText().toString());
        assertEquals(8, list.getAdapter().getItemCount());
        choose(page, R.id.rl_category, 4);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.ll_choose_container).getVisibility());

        // The first row left after both filters is activity 6008, which opens in the web view
        // screen with its id.
        row(list, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VolunteerActivityWebviewActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(6008L, next.getLongExtra("id", 0));
    }

    @Test
    public void aFilterWithoutActivitiesShowsAnEmptyList() throws Exception {
        MyMainActivity main = MyMainActivityTest.open();
        View page = HomeFragmentNewTest.page(main, 1).getView();
        // Category 5 and status 2 together match no activity, and the list is left with 0 rows.
        choose(page, R.id.rl_category, 5);
        choose(page, R.id.rl_auth, 2);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
