/*
 * Checks the Personal tab's published and favourite lists. open() signs in, switches the main
 * screen to tab 4, taps the given row and builds the started MyPublishActivity_. It then waits for
 * rows and lays the list out so that row views exist. The tests delete or unfavour through the row
 * buttons and check both the list and TestBackend's store. Afterwards they put the changed entries
 * back for the tests that follow.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPublishActivityTest {

    /** The Personal tab's 我的发布 or 我的收藏 row, as the app opens the list. */
    private static MyPublishActivity open(int row) throws Exception {
        // This main screen is built without MyMainActivityTest's controller, so closeMain does not
        // tear it down.
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity_.class, TestBackend.signIn("13800000001", "123456")).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(4).performClick();
        TestBackend.settle();
        // Clearing the started screens makes getNextStartedActivity below return the screen the
        // row tap starts. Without it, it could return one started while the main screen opened.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(row).performClick();
        MyPublishActivity list = Robolectric.buildActivity(MyPublishActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> list.recyclerView.getAdapter().getItemCount() > 0);
        // A RecyclerView only creates row views on layout. Without measure and layout, getChildAt
        // would give null in text() and in the delete taps.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(MyPublishActivity list, int row, int id) {
        return ((TextView) list.recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersMomentsAndDeletesOne() throws Exception {
        MyPublishActivity list = open(R.id.rl_my_publish);
        RecyclerView rows = list.recyclerView;
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("动态", text(list, 0, R.id.tv_category));
        assertEquals("删除", text(list, 0, R.id.tv_delete));
        assertEquals("长安镇青年...", text(list, 1, R.id.tv_source));
        Store store = TestBackend.start().store();
        // deepCopy keeps the moment's JSON intact, because the delete removes it from the store
        // and it has to be added back at the end.
        JsonObject kept = store.byId("moments", 5010).deepCopy();
        rows.getChildAt(2).findViewById(R.id.v_delete).performClick();
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(null, store.byId("moments", 5010));
        // one already deleted elsewhere (1100) leaves the list too
        JsonObject other = store.byId("moments", 5005).deepCopy();
        // Removing 5005 straight from the store leaves the list holding a row the backend no
        // longer has; the tap below must still drop that row.
        store.remove("moments", 5005);
        // The adapter changed after the first delete, so the rows are laid out again before the
        // second tap.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(1).findViewById(R.id.v_delete).performClick();
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Both moments go back into the store so that later tests find the seed's three.
        store.list("moments").add(kept);
        store.list("moments").add(other);
    }

    @Test
    public void listsTheKeptMomentsAndLetsOneGo() throws Exception {
        MyPublishActivity list = open(R.id.rl_my_favorite);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals("取消收藏", text(list, 0, R.id.tv_delete));
        assertEquals(View.VISIBLE, list.recyclerView.getChildAt(0).findViewById(R.id.iv_icon).getVisibility());
        list.recyclerView.getChildAt(0).findViewById(R.id.v_delete).performClick();
        TestBackend.waitFor(() -> list.recyclerView.getAdapter().getItemCount() == 0);
        JsonObject moment = TestBackend.start().store().byId("moments", 5002);
        assertEquals(0, moment.getAsJsonArray("collectUserIds").size());
        // Adding 1001 back restores the favourite this test removed, for later tests.
        moment.getAsJsonArray("collectUserIds").add(1001);
    }
}
