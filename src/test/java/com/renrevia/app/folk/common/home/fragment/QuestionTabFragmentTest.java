/*
 * Robolectric tests of the group questions tab, reached through QuestionPath helpers that sign in
 * and return the question list or the intent that a tapped question starts. They cover paging,
 * routing questions and events to their detail screens, the invitations tab and voice-clip
 * playback. players() must be called before the play tap, because only players created after it
 * are recorded. playToTheEnd advances the main looper by the same 1000 ms that players() gives
 * every clip, so the player reaches its end.
 */
package com.renrevia.app.folk.common.home.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.renrevia.app.folk.common.QuestionPath;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.ui.activity.EventDetailsActivity_;
import com.renrevia.app.folk.common.ui.activity.GroupQuestionDetailsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionTabFragmentTest {

    @Test
    public void listsTheGroupsQuestionsPagesAndOpensOne() throws Exception {
        RecyclerView rows = QuestionPath.questions("13800000001", "123456");
        assertEquals(10, rows.getAdapter().getItemCount());
        // The list is scrolled again on each check until the next page has arrived and the count
        // passes 10.
        TestBackend.waitFor(() -> {
            rows.scrollBy(0, 2000);
            return rows.getAdapter().getItemCount() > 10;
        });
        Intent next = QuestionPath.open(rows, "村里的自来水这两天总停，什么时候能恢复？");
        assertEquals(GroupQuestionDetailsActivity_.class.getName(), next.getComponent().getClassName());
        // Question 5001 opens the group question details with its id in questionId; the default 0
        // would mean the extra is missing.
        assertEquals(5001L, next.getLongExtra("questionId", 0));
    }

    /** The players that the app creates from now on. */
    private static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Shadows are collected in creation order, so players.get(0) is the first player made
        // after this call. MediaInfo(1000, 0) gives every source a 1000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return players;
    }

    /** Lets the one-second clip play to its end. */
    private static void playToTheEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void playsAQuestionsVoiceClip() throws Exception {
        RecyclerView rows = QuestionPath.questions("13800000001", "123456");
        // The row at position 1 has a voice clip. Its 8s label comes from the question data, not
        // from the 1000 ms that the player is given.
        TestBackend.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("8s", ((TextView) row.findViewById(R.id.tv_voice_duration)).getText().toString());
        List<ShadowMediaPlayer> players = players();
        row.findViewById(R.id.play_layout).performClick();
        TestBackend.settle();
        // The holder is looked up again after the click, because the row may have been rebound. A
        // running animation on the icon marks the clip as playing.
        View icon = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.play_icon);
        assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());
        // a clip played to its end lets its player go
        playToTheEnd();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void anEventOpensTheEventScreen() throws Exception {
        // An event item goes to the event screen instead, with id 5004 and category 16 as extras.
        Intent next = QuestionPath.question("三组排水沟堵塞，下雨天路面积水。");
        assertEquals(EventDetailsActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(5004L, next.getLongExtra("id", 0));
        assertEquals(16, next.getIntExtra("category", 0));
    }

    @Test
    public void theInvitationsTabListsTheQuestionsToAnswer() throws Exception {
        RecyclerView rows = QuestionPath.questions("13800000001", "123456");
        // The tab bar and both tab containers are found two parents above the list.
        View page = (View) rows.getParent().getParent();
        page.findViewById(R.id.tv_tab_invite).performClick();
        RecyclerView invited = page.findViewById(R.id.fl_invite).findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> invited.getAdapter().getItemCount() > 0);
        // Choosing the invitations tab hides the all-questions container.
        assertEquals(View.GONE, page.findViewById(R.id.fl_all).getVisibility());
        // its voice clip plays, and its player goes at the end
        List<ShadowMediaPlayer> players = players();
        invited.getChildAt(0).findViewById(R.id.play_layout).performClick();
        TestBackend.settle();
        playToTheEnd();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // An invited question opens the same way, here question 5002.
        Intent next = QuestionPath.open(invited, "生猪疫苗去哪里打？镇上的兽医站还开吗？");
        assertEquals(5002L, next.getLongExtra("questionId", 0));
    }
}
