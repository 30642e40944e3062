/*
 * Tests the volunteer activity list opened from the Home tab's 活动 tab. open() signs in, taps that
 * tab and builds the started VolunteerActivityList1dot0Activity_, then waits until rows arrive.
 * The tests set the category, status and sort filters through the chooser list, pick a region
 * through RegionChooseActivity_, and send a deleted result back from the detail screen. They also
 * follow the header buttons, both for an ordinary account and for the second seed account, which
 * sees the create button. rows and title read the adapter directly, so most checks need no layout.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VolunteerActivityList1dot0ActivityTest {

    /** Signs in and taps the Home tab's 活动 tab, then again, as the app opens the whole list. */
    static VolunteerActivityList1dot0Activity open(String account, String password) throws Exception {
        // The main screen is built here without MyMainActivityTest's controller.
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity_.class, TestBackend.signIn(account, password)).setup().get();
        TestBackend.settle();
        shadowOf(main).clearNextStartedActivities();
        // The clickable tab is the parent of title view 1, so the clicks go to that parent.
        View tab = (View) ((SlidingTabLayout) main.findViewById(R.id.tabLayout)).getTitleView(1).getParent();
        tab.performClick();
        tab.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VolunteerActivityList1dot0Activity list = Robolectric.buildActivity(VolunteerActivityList1dot0Activity_.class, intent).setup().get();
        // rows() reads 0 while no adapter is set, so the wait can begin before the list is built.
        TestBackend.waitFor(() -> rows(list) > 0);
        return list;
    }

    static int rows(VolunteerActivityList1dot0Activity list) {
        return list.recyclerView.getAdapter() == null ? 0 : list.recyclerView.getAdapter().getItemCount();
    }

    /** Opens a filter tab and picks its option. */
    private static void pick(VolunteerActivityList1dot0Activity list, View tab, int option) throws Exception {
        tab.performClick();
        // getView builds the option row with its click handling, so clicking it applies the filter
        // as a user's tap would. settle then waits for the filtered page.
        list.lv_choose.getAdapter().getView(option, null, list.lv_choose).performClick();
        TestBackend.settle();
    }

    @Test
    public void listsTheTownsActivitiesByCategoryAndStatus() throws Exception {
        VolunteerActivityList1dot0Activity list = open("13800000001", "123456");
        assertEquals("长安镇", list.tv_region.getText().toString());
        assertEquals(10, rows(list));
        // tv_confirm, the create button, is hidden for this account; the header test shows it for
        // the second account.
        assertEquals(View.GONE, list.tv_confirm.getVisibility());
        assertEquals(6, list.mDataListCategory.size());
        pick(list, list.rl_category, 1);
        // Picking category option 1 sets the label, shortened with dots, narrows the list to 3
        // rows and closes the chooser.
        assertEquals("助老助...", list.tv_category_normal.getText().toString());
        assertEquals(3, rows(list));
        assertEquals(View.GONE, list.ll_choose_container.getVisibility());
        pick(list, list.rl_auth, 2);
        assertEquals("已结束...", list.tv_auth_normal.getText().toString());
        // Status option 2 together with that category leaves no rows. Setting the category back to
        // 0 keeps the status filter and gives 4 rows.
        assertEquals(0, rows(list));
        pick(list, list.rl_category, 0);
        assertEquals(4, rows(list));
        pick(list, list.rl_sort, 1);
        // Sort option 1 only reorders; the 4 matching rows stay.
        assertEquals(4, rows(list));
        // most signed up first: the training (two) before the talk of 12-08 (one)
        pick(list, list.rl_sort, 2);
        assertEquals("村史馆讲解志愿者培训", title(list, 1));
    }

    private static String title(VolunteerActivityList1dot0Activity list, int position) {
        // A fresh holder of view type 0 is created and bound to the position. This lets any row's
        // title be read without laying out the RecyclerView.
        RecyclerView.ViewHolder row = list.recyclerView.getAdapter().createViewHolder(list.recyclerView, 0);
        list.recyclerView.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aRegionPickedInTheChooserFiltersTheList() throws Exception {
        VolunteerActivityList1dot0Activity list = open("13800000001", "123456");
        list.rl_region.performClick();
        Intent choose = shadowOf(list).getNextStartedActivity();
        // The chooser starts from parent region 201, passed as mCurentParentId.
        assertEquals(201, choose.getIntExtra("mCurentParentId", 0));
        Activity chooser = Robolectric.buildActivity(RegionChooseActivity_.class, choose).setup().get();
        // The options appear in a dialog after a backend reply, so the test waits until both the
        // dialog and its list exist.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose) != null);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose);
        assertEquals(3, options.getCount());
        // Clicking item 1 picks the second option and finishes the chooser. Robolectric does not
        // pass results between screens by itself, so the chooser's result intent is handed to the
        // list by hand.
        options.performItemClick(null, 1, 1);
        assertTrue(chooser.isFinishing());
        shadowOf(list).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        TestBackend.waitFor(() -> rows(list) == 1);
        assertEquals("杜曲村", list.tv_region.getText().toString());
    }

    @Test
    public void opensAnActivityAndDropsItWhenDeleted() throws Exception {
        VolunteerActivityList1dot0Activity list = open("13800000001", "123456");
        // Layout makes row 0 exist so that it can be tapped.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        list.recyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(VolunteerActivityWebviewActivity_.class.getName(), detail.getComponent().getClassName());
        long id = detail.getLongExtra("id", 0);
        // The result carries object_deleted and the row's id. The list drops that row itself and
        // goes from 10 rows to 9 without any wait.
        shadowOf(list).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("object_deleted", true).putExtra("id", id));
        assertEquals(9, rows(list));
    }

    @Test
    public void theHeaderLeadsToMyActivitiesSearchCapableInfoAndCreating() throws Exception {
        VolunteerActivityList1dot0Activity list = open("13800000001", "123456");
        assertEquals(VolunteerActivityListActivity_.class.getName(), next(list, list.findViewById(R.id.tv_right_title)));
        assertEquals(CapableSearchActivity_.class.getName(), next(list, list.mSearchView));
        assertEquals(CapableInfoActivity_.class.getName(), next(list, list.mApplyCapable));
        // back() must finish with RESULT_OK for the screen that opened the list.
        list.back();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // For the second account, the apply button leads to CapableApplyActivity_ instead of
        // CapableInfoActivity_, and the create button leads to VolunteerEventCreateActivity_.
        VolunteerActivityList1dot0Activity leader = open("13800000002", "654321");
        assertEquals(View.VISIBLE, leader.tv_confirm.getVisibility());
        assertEquals(CapableApplyActivity_.class.getName(), next(leader, leader.mApplyCapable));
        assertEquals(VolunteerEventCreateActivity_.class.getName(), next(leader, leader.tv_confirm));
    }

    private static String next(Activity screen, View view) {
        view.performClick();
        // If the click started nothing, getNextStartedActivity gives null and this throws, which
        // fails the test.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
