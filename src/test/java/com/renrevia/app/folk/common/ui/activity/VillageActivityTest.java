/*
 * Walks the village screens reached from the Hometown tab. It reuses FragmentHomeTownNewTest to
 * open the tab and follow started screens, and calls its closeScreens after each test. openVillage
 * opens the user's village and waits until the screen is filled. The tests follow each entry to
 * its module screen, upload a hometown picture as the second account, and try the overview tiles.
 * The one store entry changed for a moment is set back in a finally block.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.bean.ImageModel;
import com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest.follow;
import static com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest.list;
import static com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest.page;
import static com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNewTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VillageActivityTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh helper. The main and home
     * fields it reads after openHometownTab belong to that test alone.
     */
    private final FragmentHomeTownNewTest tab = new FragmentHomeTownNewTest();

    @After
    public void closeScreens() {
        tab.closeScreens();
    }

    /** From the Hometown tab, the title opens the user's village. */
    private VillageActivity openVillage(String account, String password) throws Exception {
        tab.openHometownTab(account, password);
        tab.home.getView().findViewById(R.id.tv_title).performClick();
        VillageActivity village = follow(tab.main, VillageActivity_.class);
        // The rule entry's label is awaited as the sign that the village data has arrived.
        TestBackend.waitFor(() -> "村规民约".equals(((TextView) village.findViewById(R.id.tv_rule)).getText().toString()));
        return village;
    }

    @Test
    public void villageEntriesOpenTheirModules() throws Exception {
        VillageActivity village = openVillage("13800000001", "123456");
        assertEquals("美丽长安", ((TextView) village.findViewById(R.id.tv_hometown)).getText().toString());
        // The upload button stays hidden for this account; the second account in
        // leaderUploadsTheHometownPicture sees it and taps it.
        assertEquals(View.GONE, village.findViewById(R.id.iv_upload).getVisibility());

        village.findViewById(R.id.tv_rule).performClick();
        VillageRegulationsActivity rules = follow(village, VillageRegulationsActivity_.class);
        assertEquals(1, list(rules.findViewById(R.id.contentContainer)).getAdapter().getItemCount());
        // turned: the screen is made again and still holds one list
        ActivityController<VillageRegulationsActivity_> turned = Robolectric.buildActivity(VillageRegulationsActivity_.class, rules.getIntent()).setup().recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
        // The recreated copy is destroyed at once, because it only serves this check.
        turned.destroy();

        village.findViewById(R.id.tv_org).performClick();
        GrassrootsActivity org = follow(village, GrassrootsActivity_.class);
        ViewPager pages = org.findViewById(R.id.viewPager);
        assertEquals("党务公开", pages.getAdapter().getPageTitle(1));
        assertEquals(1, list(page(pages, 1)).getAdapter().getItemCount());
        // the organisation page names no module: the server knows none (status 0), nothing shows
        assertEquals(View.VISIBLE, list(page(pages, 0)).getRootView().findViewById(R.id.emptyView).getVisibility());

        village.findViewById(R.id.tv_law).performClick();
        VillageSelfGovernanceActivity law = follow(village, VillageSelfGovernanceActivity_.class);
        RecyclerView advice = list(page((ViewPager) law.findViewById(R.id.viewPager), 1));
        assertEquals(1, advice.getAdapter().getItemCount());

        village.findViewById(R.id.tv_model).performClick();
        // Only the started intent is checked for this entry. getLongExtra would give 0 if moduleId
        // were missing.
        assertEquals(7302, started(village, MoralModelActivity_.class).getLongExtra("moduleId", 0));

        // the picture opens the village's page: its introduction, pinned posts and moments
        village.findViewById(R.id.iv_hometown).performClick();
        VillageMomentsDetailsActivity page = follow(village, VillageMomentsDetailsActivity_.class);
        TestBackend.waitFor(() -> "长安村".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals(1, ((ListView) page.findViewById(R.id.lv_top)).getAdapter().getCount());
        assertTrue(((ListView) page.findViewById(R.id.lv_moment)).getAdapter().getCount() > 0);
        TextView text = page.findViewById(R.id.tv_content);
        // The introduction is cut to 60 characters until tv_expand is tapped; after that the full,
        // longer text shows.
        assertEquals(60, text.getText().length());
        page.findViewById(R.id.tv_expand).performClick();
        assertTrue(text.getText().length() > 60);
    }

    @Test
    public void leaderUploadsTheHometownPicture() throws Exception {
        VillageActivity village = openVillage("13800000002", "654321");
        village.findViewById(R.id.iv_upload).performClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.ll_options);
        // Option 1 of the upload dialog must start a gallery pick, which is checked through its
        // ACTION_PICK action.
        options.getChildAt(1).performClick();
        Intent pick = shadowOf(village).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The file only has to exist in the cache directory; its content is eight plain bytes, and
        // only its path is handed back.
        File picture = new File(village.getCacheDir(), "hometown.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        ArrayList<ImageModel> images = new ArrayList<>();
        images.add(new ImageModel(picture.getPath()));
        // The pick is answered with request code 2 and an images list of ImageModel paths. The
        // upload counts as done only when the file name shows up in the store's villageEntries.
        shadowOf(village).receiveResult(pick, 2, new Intent().putExtra("images", images));
        Store store = TestBackend.start().store();
        TestBackend.waitFor(() -> store.list("villageEntries").toString().contains("hometown.jpg"));
    }

    @Test
    public void overviewTilesOpenTheirScreens() throws Exception {
        tab.openHometownTab();
        tab.home.getView().findViewById(R.id.iv_title_left).performClick();
        VillageOverviewActivity overview = follow(tab.main, VillageOverviewActivity_.class);
        ViewGroup rows = overview.findViewById(R.id.option_container);
        // The tiles are built from a backend reply, so the test waits for both rows. Rows and
        // tiles are then addressed by position.
        TestBackend.waitFor(() -> rows.getChildCount() == 2);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        // Row 0's second tile only shows a coming-soon toast and starts no screen.
        assertEquals("建设中，敬请期待", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("村(居)务公开", started(overview, VillageInfoActivity_.class).getStringExtra("title"));
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
        Intent page = started(overview, VillageMomentsDetailsActivity_.class);
        // a village whose page is not open yet: the server refuses it (status 0), the page stays empty
        JsonObject open = TestBackend.start().store().find("villagePages", "regionId", "2011");
        open.addProperty("regionId", 2099);
        VillageMomentsDetailsActivity empty;
        try {
            empty = Robolectric.buildActivity(VillageMomentsDetailsActivity_.class, page).setup().get();
            TestBackend.settle();
        } finally {
            open.addProperty("regionId", 2011);
        }
        // With no page data returned, the title stays empty.
        assertEquals("", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
    }
}
