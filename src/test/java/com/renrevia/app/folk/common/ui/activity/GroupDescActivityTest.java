/*
 * Tests GroupDescActivity, the screen that edits a group's name or description, by reaching it as
 * a user does: sign in on MyMainActivity, open the groups list, pick the group's row, then tap its
 * name or description on the moments screen. open keeps that moments activity and the intent that
 * started the editor, so a test can hand the editor's result back to it. Both tests change group
 * 3008 in the shared store and set each changed field back before they end.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.capable.activity.CapableGroupActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupDescActivityTest {

    /** The group's screen, and the intent that opened GroupDescActivity from it. */
    private GroupMomentsActivity1 moments;
    private Intent descIntent;

    /** Home tab → 群组 → the group's row → its name or description, as the app opens it. */
    private GroupDescActivity open(String account, String password, String group, int text) throws Exception {
        // TestBackend.signIn supplies the intent that starts the main screen as the given account.
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity_.class, TestBackend.signIn(account, password)).setup().get();
        // Lets the main screen's startup requests finish before anything is clicked.
        TestBackend.settle();
        // Drops intents started during startup, so the next one read is the groups screen opened
        // by rl_group.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rl_group).performClick();
        FragmentActivity groups = Robolectric.buildActivity(CapableGroupActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = groups.findViewById(R.id.viewPager);
        // The groups list is on the pager's second page, index 1.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass the RecyclerView has no child views to search; the
        // fixed 1080×5000 size gives it room to lay rows out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Every row whose name matches is clicked; if none matches, no activity starts and the
        // next build fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (group.equals(((TextView) list.getChildAt(i).findViewById(R.id.nameView)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        moments = Robolectric.buildActivity(GroupMomentsActivity1_.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        // Clears the moments screen's own startup intents so the peek below sees only the one from
        // the clicked view.
        shadowOf(moments).clearNextStartedActivities();
        moments.findViewById(text).performClick();
        // The editor may be started after a response arrives, so the test polls for the started
        // intent.
        TestBackend.waitFor(() -> shadowOf(moments).peekNextStartedActivity() != null);
        // Kept so a test can deliver the editor's result back to the moments screen.
        descIntent = shadowOf(moments).getNextStartedActivity();
        return Robolectric.buildActivity(GroupDescActivity_.class, descIntent).setup().get();
    }

    private static JsonObject group(long id) throws Exception {
        return TestBackend.start().store().byId("groups", id);
    }

    /**
     * Types the text, taps the confirm title, and settles so any save request has finished before
     * the test checks.
     */
    private static void save(GroupDescActivity desc, String text) throws Exception {
        desc.mEtContent.setText(text);
        desc.mTvRightTitle.performClick();
        TestBackend.settle();
    }

    @Test
    public void theOwnerSavesTheDescriptionWhenItIsNewAndLongEnough() throws Exception {
        GroupDescActivity desc = open("13800000001", "123456", "长安镇青年志愿者", R.id.tv_desc);
        assertEquals("群简介", ((TextView) desc.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定", desc.mTvRightTitle.getText().toString());
        assertEquals("助老、助学、环境整治志愿服务", desc.mEtContent.getText().toString());
        // Empty text must show no toast at all.
        save(desc, "");
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A single character is refused with the 2-100 limit for descriptions.
        save(desc, "助");
        assertEquals("请输入2-100个字", ShadowToast.getTextOfLatestToast());
        // Saving text equal to the current description must not close the screen.
        save(desc, "助老、助学、环境整治志愿服务");
        assertFalse(desc.isFinishing());

        save(desc, "每周六上午助老志愿服务");
        assertEquals("每周六上午助老志愿服务", group(3008).get("description").getAsString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(desc.isFinishing());
        // A successful save finishes with result code 1.
        assertEquals(1, shadowOf(desc).getResultCode());
        // Feeding that result to the moments screen must update its description view without a
        // reload.
        shadowOf(moments).receiveResult(descIntent, 1, shadowOf(desc).getResultIntent());
        assertEquals("每周六上午助老志愿服务", ((TextView) moments.findViewById(R.id.tv_desc)).getText().toString());
        // Restores the seeded description for the other test.
        group(3008).addProperty("description", "助老、助学、环境整治志愿服务");
    }

    @Test
    public void theNameKeepsToItsLengthAndOthersOnlyReadIt() throws Exception {
        GroupDescActivity name = open("13800000001", "123456", "长安镇青年志愿者", R.id.tv_name);
        assertEquals("群名称", ((TextView) name.findViewById(R.id.tv_title)).getText().toString());
        // Names use a tighter 2-15 limit.
        save(name, "长");
        assertEquals("请输入2-15个字", ShadowToast.getTextOfLatestToast());
        // the group changed hands meanwhile: the server refuses (status 0) and the screen stays
        group(3008).addProperty("ownerId", 1002);
        save(name, "长安镇志愿者");
        assertFalse(name.isFinishing());
        assertEquals("长安镇青年志愿者", group(3008).get("name").getAsString());
        // Gives the group back to user 1001, the first account, so the same save is accepted.
        group(3008).addProperty("ownerId", 1001);
        // the same text again, once the group is the owner's again: it is saved now
        save(name, "长安镇志愿者");
        assertEquals("长安镇志愿者", group(3008).get("name").getAsString());
        assertTrue(name.isFinishing());
        // Restores the seeded name.
        group(3008).addProperty("name", "长安镇青年志愿者");

        // The second account is not the owner: the confirm title is hidden and the text cannot
        // take focus.
        GroupDescActivity other = open("13800000002", "654321", "长安镇青年志愿者", R.id.tv_desc);
        assertEquals(View.GONE, other.mTvRightTitle.getVisibility());
        assertFalse(other.mEtContent.isFocusable());
    }
}
