/*
 * Robolectric tests of the civil-affairs institution screen and its consultation detail screen,
 * reached from the Service tab's grid. startCivil signs in, opens the Service tab, clicks grid
 * item 4 and builds the screen from the recorded intent. It waits until the name text is filled,
 * which signals that the data has arrived, and openCivil adds a settle so the tabs' lists load
 * too. page and click reach into the pager's fragments and rows and return the intent a click
 * records. The tests check those intents instead of launching their targets.
 */
package com.renrevia.app.folk.common.civil.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.ui.activity.WebviewCommonActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.renrevia.app.folk.common.servicepage.fragments.ServiceFragmentYiDuTest.openServiceTab;
import static com.renrevia.app.folk.common.servicepage.fragments.ServiceFragmentYiDuTest.serviceTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CivilDepartmentActivityTest {

    /** The Service tab's 民政服务 entry, as the app opens the institution. */
    private static FragmentActivity openCivil() throws Exception {
        // settle comes after the institution data so the lists in the consultation and office tabs
        // are filled too.
        FragmentActivity screen = startCivil().get();
        TestBackend.settle();
        return screen;
    }

    /** The institution's screen, started from the Service tab, once its data has come. */
    private static ActivityController<CivilDepartmentActivity_> startCivil() throws Exception {
        FragmentActivity main = openServiceTab("13800000001", "123456", false);
        ((GridView) serviceTab(main).findViewById(R.id.gv_tab)).performItemClick(null, 4, 4);
        // The grid click only records this intent, and the screen is then built from it so its
        // extras arrive as the app sends them.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<CivilDepartmentActivity_> controller = Robolectric.buildActivity(CivilDepartmentActivity_.class, intent).setup();
        // The controller, not the activity, is returned so a test can drive the rest of the
        // lifecycle itself.
        TestBackend.waitFor(() -> ((TextView) controller.get().findViewById(R.id.tv_name)).length() > 0);
        return controller;
    }

    private static RecyclerView page(Activity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // getView is read at once, so this relies on getItem handing back the fragment the pager
        // has already attached.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recyclerView);
    }

    private static Intent click(Activity screen, RecyclerView list, int row, int id) {
        // getChildAt indexes laid-out children, so row is a visible position.
        // getNextStartedActivity gives null when the click started nothing.
        list.getChildAt(row).findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void showsTheInstitutionItsTabsAndCallsAndLeadsThere() throws Exception {
        FragmentActivity screen = openCivil();
        assertEquals("029-85271234", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("长安区韦曲街道民政大厦", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals("工作职责", pager.getAdapter().getPageTitle(0));
        assertEquals(3, pager.getAdapter().getCount());
        // Tab 0 is a web page, and the shadow reports which URL it was asked to load.
        android.webkit.WebView duties = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.webView);
        assertEquals("http://civil.example/changan/duties", shadowOf(duties).getLastLoadedUrl());

        // The call control opens the dialer with the number filled in rather than placing the
        // call. The address control starts a map route to the institution's coordinates.
        screen.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:029-85271234", dial.getDataString());
        screen.findViewById(R.id.tv_address2).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("destination=latlng:34.16,108.91"));
    }

    @Test
    public void backRightAfterTheDataCameClosesQuietly() throws Exception {
        // Back is clicked and the lifecycle is torn down right after the data came, while work may
        // still be queued.
        ActivityController<CivilDepartmentActivity_> controller = startCivil();
        controller.get().findViewById(R.id.iv_back).performClick();
        controller.pause().stop().destroy();
        // Idling the main looper for a further second runs anything posted late, and none of it
        // may fail against the destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void theOfficesCallLeadThereAndShowTheirPage() throws Exception {
        FragmentActivity screen = openCivil();
        RecyclerView offices = page(screen, 2);
        // Tab 2 lists the offices. A row's call, map and detail controls start a dial, a Baidu map
        // route and a web page for that office.
        assertEquals(2, offices.getAdapter().getItemCount());
        assertEquals("tel:029-85270001", click(screen, offices, 0, R.id.ll_call).getDataString());
        assertTrue(click(screen, offices, 0, R.id.ll_map).getDataString().startsWith("baidumap://map/direction"));
        assertEquals("http://civil.example/changan/relief", click(screen, offices, 0, R.id.ll_detail).getStringExtra("url"));
    }

    @Test
    public void aConsultationShowsItsOfficeAndLeadsOn() throws Exception {
        FragmentActivity screen = openCivil();
        RecyclerView consultations = page(screen, 1);
        assertEquals(2, consultations.getAdapter().getItemCount());
        Intent intent = click(screen, consultations, 0, R.id.rl_main);
        // The consultation id travels as id_2 into the detail screen, while the answer screen
        // started from there reads it as id.
        assertEquals(8001, intent.getLongExtra("id_2", 0));
        Activity detail = Robolectric.buildActivity(CivilDepartmentInfoActivity_.class, intent).setup().get();
        // The detail screen loads its office data itself, so the wait holds until the phone text
        // is filled.
        TestBackend.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_phone)).length() > 0);
        assertEquals("029-85270001", ((TextView) detail.findViewById(R.id.tv_phone)).getText().toString());

        // On the detail screen the address opens the route inside the app's web view screen rather
        // than handing off to a map app.
        detail.findViewById(R.id.tv_address).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebviewCommonActivity_.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("url").contains("destination=34.15,108.92"));
        detail.findViewById(R.id.tv_anwser).performClick();
        assertEquals(8001, shadowOf(detail).getNextStartedActivity().getLongExtra("id", 0));
        detail.findViewById(R.id.tv_more).performClick();
        assertEquals(CivilPolicyConsultationReplyListActivity_.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConsultationRowShownAgainForOneWithoutRepliesHasNoNewAnswerMark() throws Exception {
        RecyclerView consultations = page(openCivil(), 1);
        RecyclerView.Adapter adapter = consultations.getAdapter();
        // A single holder is created by hand and bound twice, the way a recycled row is reused.
        RecyclerView.ViewHolder row = adapter.createViewHolder(consultations, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_new_answer).getVisibility());
        // Rebinding the holder from row 0 to row 1 checks that the new-answer mark shown for row 0
        // is cleared for a consultation without replies, not left over from reuse.
        adapter.bindViewHolder(row, 1);
        assertNotEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_new_answer).getVisibility());
    }

    @Test
    public void anUnknownConsultationSaysSo() throws Exception {
        // This test signs in without opening the main screen and builds the detail screen directly
        // for id 99, which the backend does not know.
        TestBackend.signIn("13800000001", "123456");
        Intent intent = CivilDepartmentInfoActivity_.intent(RuntimeEnvironment.getApplication()).id_2(99).get();
        Activity detail = Robolectric.buildActivity(CivilDepartmentInfoActivity_.class, intent).setup().get();
        TestBackend.waitFor(() -> "咨询不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no consultation loaded, the address click starts nothing.
        detail.findViewById(R.id.tv_address).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
