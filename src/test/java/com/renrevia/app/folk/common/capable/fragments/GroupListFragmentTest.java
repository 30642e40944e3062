/*
 * Robolectric tests of the group list page, opened on tab 1 through the group tile. One test
 * checks paging: 10 rows first and 12 after scrolling to the end. It then checks the auth, sort
 * and category filters and the group id passed to the moments screen. The other test joins a group
 * through its status control and the confirm dialog. It then reads the backend store directly to
 * see the signed-in user 1001 added to the group's member ids.
 */
package com.renrevia.app.folk.common.capable.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.capable.activity.CapableGroupActivity;
import com.renrevia.app.folk.common.capable.activity.CapableGroupActivityTest;
import com.renrevia.app.folk.common.home.fragment.HomeFragmentNewTest;
import com.renrevia.app.folk.common.ui.activity.GroupMomentsActivity1_;
import com.renrevia.app.folk.common.ui.activity.MyMainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.renrevia.app.folk.common.home.fragment.HomeFragmentNewTest.choose;
import static com.renrevia.app.folk.common.home.fragment.HomeFragmentNewTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupListFragmentTest {

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    /**
     * Group rows show their name in nameView, not the tv_name used by the capable-people rows.
     */
    private static String name(RecyclerView list, int pos) {
        return ((TextView) row(list, pos).findViewById(R.id.nameView)).getText().toString();
    }

    @Test
    public void theTownsGroupsPageFilterAndOpen() throws Exception {
        CapableGroupActivity screen = CapableGroupActivityTest.open(R.id.rl_group);
        View page = CapableGroupActivityTest.page(screen, 1);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The first page holds 10 of the town's 12 groups, and reaching the end of the list loads
        // the other 2.
        assertEquals(10, list.getAdapter().getItemCount());
        HomeFragmentNewTest.scrollDown(list);
        assertEquals(12, list.getAdapter().getItemCount());

        choose(page, R.id.rl_auth, 1);
        assertEquals(6, list.getAdapter().getItemCount());
        choose(page, R.id.rl_sort, 1);
        assertEquals("东大村电商带货群", name(list, 0));
        choose(page, R.id.rl_category, 1);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupMomentsActivity1_.class.getName(), next.getComponent().getClassName());
        // The first row left after these filters is group 3008, and its id goes to the moments
        // screen as a long extra.
        assertEquals(3008L, next.getLongExtra("groupId", 0));
    }

    @Test
    public void joiningAnOpenGroupMakesAMember() throws Exception {
        CapableGroupActivity screen = CapableGroupActivityTest.open(R.id.rl_group);
        View page = CapableGroupActivityTest.page(screen, 1);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Category option 3 narrows the list to a set that includes the target group.
        choose(page, R.id.rl_category, 3);
        // 杜曲村广场舞队, which 张晓明 is not in
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The row is found by name rather than position because the order comes from the
            // backend data, and its ll_status control is what starts the join.
            if ("杜曲村广场舞队".equals(name(list, i))) {
                row(list, i).findViewById(R.id.ll_status).performClick();
            }
        }
        // Confirming the dialog sends the request, and the toast is waited for because the reply
        // comes back asynchronously.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestBackend.waitFor(() -> "成功发送申请".equals(ShadowToast.getTextOfLatestToast()));
        // Reading group 3007 from the backend store checks the server side of the join, not just
        // the row's display.
        assertTrue(TestBackend.start().store().byId("groups", 3007).get("memberIds").toString().contains("1001"));
    }
}
