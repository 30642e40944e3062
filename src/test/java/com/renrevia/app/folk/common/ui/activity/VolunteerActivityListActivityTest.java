/*
 * Checks the my-activities screen opened from the Personal tab. The screen is expected to show its
 * two fragment tabs, joined first, and each VolunteerActivityFragment's list size is collected in
 * the fragment manager's order. closeMain runs after each test, so a main screen held by
 * MyMainActivityTest's controller does not outlive the test.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.my.fragments.PersonalFragmentTest;
import com.renrevia.app.folk.common.ui.fragment.main.VolunteerActivityFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VolunteerActivityListActivityTest {

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    @Test
    public void myActivitiesListWhatIJoinedAndWhatIStarted() throws Exception {
        MyMainActivity main = PersonalFragmentTest.openPersonal(TestBackend.signIn("13800000001", "123456"));
        VolunteerActivityListActivity mine = Robolectric.buildActivity(VolunteerActivityListActivity_.class,
                PersonalFragmentTest.tap(main, R.id.rl_my_activity)).setup().get();
        // settle waits until both fragments' lists have loaded before they are counted.
        TestBackend.settle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_fragments).getVisibility());
        assertEquals("我参与的", ((SlidingTabLayout) mine.findViewById(R.id.tabLayout)).getTitleView(0).getText().toString());
        List<Integer> counts = new ArrayList<>();
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            // Only the list fragments are counted. Their order in the fragment manager puts the
            // joined count first and the started count second.
            if (f instanceof VolunteerActivityFragment) {
                counts.add(((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            }
        }
        // 张晓明 joined 6002, 6004, 6011 and 6012 and started 6001, 6005 and 6009
        assertEquals("[4, 3]", counts.toString());
    }
}
