/*
 * Tests of the psychological service screens: MentalityNewActivity_ reached from the Service tab,
 * MentalityActivity_ started on its own, and the expert profile MentalityPersonInfoActivity_.
 * openMentality waits until the expert list shows three rows and then settles, so tests begin with
 * loaded data. page(screen, i) reaches a pager page's list through the FragmentPagerAdapter, and
 * it serves every screen here that has a viewPager. The later tests cover an unknown expert, a
 * refresh pulled while the store is held, and screens destroyed before their loading finishes.
 */
package com.renrevia.app.folk.common.mentality.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.civil.adapter.CivilDepartmentListAdapter;
import com.renrevia.app.folk.common.news.fragments.NewsFragmentTest;
import com.tencent.qcloud.uikit.business.chat.c2c.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.renrevia.app.folk.common.servicepage.fragments.ServiceFragmentYiDuTest.openServiceTab;
import static com.renrevia.app.folk.common.servicepage.fragments.ServiceFragmentYiDuTest.serviceTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MentalityNewActivityTest {

    /** The Service tab's psychological row, as the app opens 心灵之窗. */
    private static FragmentActivity openMentality() throws Exception {
        FragmentActivity main = openServiceTab("13800000001", "123456", false);
        serviceTab(main).findViewById(R.id.ll_psychological_service).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        FragmentActivity screen = Robolectric.buildActivity(MentalityNewActivity_.class, intent).setup().get();
        // Three rows means the expert list has loaded; the fourth expert is only reachable through
        // 查看更多专家.
        TestBackend.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        TestBackend.settle();
        return screen;
    }

    /** The list of the pager's page. */
    static RecyclerView page(Activity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Goes through the adapter's getItem to that page fragment's view, whose layout must
        // contain a recyclerView.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void showsTheExpertsAndATabPerModule() throws Exception {
        FragmentActivity screen = openMentality();
        assertEquals("心灵之窗", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // four experts: three shown, and 查看更多专家
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_more).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_red_dot).getVisibility());
        // Two modules give two tabs. The second module's page uses CivilDepartmentListAdapter.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, page(screen, 0).getAdapter().getItemCount());
        assertTrue(page(screen, 1).getAdapter() instanceof CivilDepartmentListAdapter);
        assertEquals(1, page(screen, 1).getAdapter().getItemCount());

        // 查看更多专家 opens the full expert list, and the title's right-hand action opens the
        // appointment list.
        screen.findViewById(R.id.tv_more).performClick();
        assertEquals(MentalityPersonListActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tv_right_title).performClick();
        assertEquals(MentalityAppointmentListActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpertShowsTheProfileAndTheCommentsByRating() throws Exception {
        FragmentActivity screen = openMentality();
        RecyclerView experts = screen.findViewById(R.id.recyclerView);
        experts.getChildAt(0).findViewById(R.id.rl_main).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The list passes the expert's userId 501 to the profile screen.
        assertEquals(501, intent.getIntExtra("userId", 0));
        FragmentActivity info = Robolectric.buildActivity(MentalityPersonInfoActivity_.class, intent).setup().get();
        // The all-comments tab label gets its text only after the comments load, so an empty label
        // means the page is still waiting.
        TestBackend.waitFor(() -> ((TextView) info.findViewById(R.id.tv_all)).length() > 0);
        TestBackend.settle();
        assertEquals("陈桂兰", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // Two of the four comments are rated satisfied, and the expert has two style tags.
        assertEquals("满意(2)", ((TextView) info.findViewById(R.id.tv_satisfy)).getText().toString());
        assertEquals("全部(4)", ((TextView) info.findViewById(R.id.tv_all)).getText().toString());
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.ll_style)).getChildCount());
        assertEquals(4, page(info, 0).getAdapter().getItemCount());

        // The unsatisfied tab moves the pager to page 3, which holds one comment.
        info.findViewById(R.id.tv_unsatisfy).performClick();
        assertEquals(3, ((ViewPager) info.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(1, page(info, 3).getAdapter().getItemCount());
        info.findViewById(R.id.tv_order).performClick();
        // Booking passes 1005, not the 501 used to open the profile. The chat below uses the same
        // 1005 with a u prefix as its peer.
        assertEquals(1005, shadowOf(info).getNextStartedActivity().getIntExtra("userId", 0));
        // 咨询 opens the chat with this expert
        info.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals("u1005", chat.getStringExtra(ChatActivity.PEER));
        assertEquals("陈桂兰", chat.getStringExtra(ChatActivity.NAME));
    }

    @Test
    public void anUnknownExpertShowsNothing() throws Exception {
        TestBackend.signIn("13800000001", "123456");
        // userId 999 matches no expert, so the screen loads nothing.
        Intent intent = MentalityPersonInfoActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).userId(999).get();
        Activity info = Robolectric.buildActivity(MentalityPersonInfoActivity_.class, intent).setup().get();
        TestBackend.settle();
        assertEquals("", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // The empty view sits in the parent of page 0's list and is shown when there are no
        // comments.
        assertEquals(View.VISIBLE, ((View) page(info, 0).getParent()).findViewById(R.id.emptyView).getVisibility());
        // there is no one to chat with or to book
        info.findViewById(R.id.tv_chat).performClick();
        info.findViewById(R.id.tv_order).performClick();
        // With no expert loaded, neither 咨询 nor 预约 starts an activity.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void theOtherAppsScreenShowsTheSame() throws Exception {
        // the 邻里 app's Service tab (ServiceFragment) opens MentalityActivity
        TestBackend.signIn("13800000001", "123456");
        // This screen is built without an intent and loads the same expert list and modules.
        Activity screen = Robolectric.buildActivity(MentalityActivity_.class).setup().get();
        TestBackend.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        TestBackend.settle();
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, page(screen, 0).getAdapter().getItemCount());
    }

    @Test
    public void aPullBeforeTheModulesCameInWaitsForThem() throws Exception {
        TestBackend.signIn("13800000001", "123456");
        Activity screen;
        Activity other;
        // the server answers nothing meanwhile, as on a slow network
        synchronized (TestBackend.start().store()) {
            screen = Robolectric.buildActivity(MentalityNewActivity_.class).setup().get();
            // Each screen is pulled 800 px to refresh before its module list has arrived. The wait
            // below passes only once both screens have set a pager adapter, so a refresh that
            // starts early must not leave the pager empty.
            NewsFragmentTest.pull(screen.findViewById(R.id.refreshLayout), 800);
            other = Robolectric.buildActivity(MentalityActivity_.class).setup().get();
            NewsFragmentTest.pull(other.findViewById(R.id.ptrFrame), 800);
        }
        TestBackend.waitFor(() -> ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter() != null
                && ((ViewPager) other.findViewById(R.id.viewPager)).getAdapter() != null);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void leavingAtOnceIsSafe() throws Exception {
        TestBackend.signIn("13800000001", "123456");
        // The controllers are kept so the test can drive each activity's lifecycle after setup.
        ActivityController<MentalityActivity_> screen = Robolectric.buildActivity(MentalityActivity_.class).setup();
        TestBackend.waitFor(() -> ((ViewPager) screen.get().findViewById(R.id.viewPager)).getAdapter() != null);
        Intent intent = MentalityPersonInfoActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).userId(501).get();
        ActivityController<MentalityPersonInfoActivity_> info = Robolectric.buildActivity(MentalityPersonInfoActivity_.class, intent).setup();
        // both leave before their lists are set up, half a second on
        screen.pause().stop().destroy();
        info.pause().stop().destroy();
        // Half a second of main-looper time lets pending callbacks run against the destroyed
        // activities. The test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
