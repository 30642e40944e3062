package com.renrevia.app.folk.common.capable.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.capable.activity.CapableGroupActivity;
import com.renrevia.app.folk.common.capable.activity.CapableGroupActivityTest;
import com.renrevia.app.folk.common.ui.activity.CapableDetailsActivityCopy_;
import com.renrevia.app.folk.common.ui.activity.MyMainActivityTest;
import com.renrevia.app.folk.common.ui.activity.RegionChooseActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.renrevia.app.folk.common.home.fragment.HomeFragmentNewTest.choose;
import static com.renrevia.app.folk.common.home.fragment.HomeFragmentNewTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CapableListFragmentTest {

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    private static String name(RecyclerView list, int pos) {
        return ((TextView) row(list, pos).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theTownsCapablePeopleFilterAndOpen() throws Exception {
        CapableGroupActivity screen = CapableGroupActivityTest.open(R.id.rl_capable);
        View page = CapableGroupActivityTest.page(screen, 0);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());

        choose(page, R.id.rl_auth, 1);
        assertEquals(4, list.getAdapter().getItemCount());
        choose(page, R.id.rl_sort, 1);
        assertEquals("赵建国", name(list, 0));
        choose(page, R.id.rl_category, 2);
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CapableDetailsActivityCopy_.class.getName(), next.getComponent().getClassName());
        assertEquals("赵建国的主页", next.getStringExtra("title"));
    }

    @Test
    public void theRegionChooserNarrowsToAVillage() throws Exception {
        CapableGroupActivity screen = CapableGroupActivityTest.open(R.id.rl_capable);
        View page = CapableGroupActivityTest.page(screen, 0);
        page.findViewById(R.id.rl_region).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // the chooser lists the town's villages
        Activity chooser = Robolectric.buildActivity(RegionChooseActivity_.class, asked.intent).setup().get();
        TestBackend.settle();
        ListView regions = chooser.findViewById(R.id.lv_region);
        assertEquals(3, regions.getAdapter().getCount());
        regions.getAdapter().getView(1, null, regions).performClick();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        TestBackend.settle();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals("杜曲村", ((TextView) page.findViewById(R.id.tv_region)).getText().toString());
        assertEquals("赵建国", name(list, 0));
        assertEquals(1, list.getAdapter().getItemCount());
        choose(page, R.id.rl_auth, 2);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
