/*
 * Drives EventDetailsActivity under Robolectric against TestBackend, opening the screen through
 * intents that QuestionPath builds from a question's content. Each test then clicks the views and
 * checks both the screen and the records the backend keeps. Field a holds the activity of the
 * running test, and text reads one of its TextViews by id. The tests share one store: the first
 * removes the comments it caused, while the hand-on revoke and the deleted event stay changed.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrevia.app.folk.common.QuestionPath;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.ui.fragment.main.CustomEventDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {

    private EventDetailsActivity a;

    /**
     * Builds and sets up the activity, then polls until tv_name has text, which is taken as the
     * sign that the loaded record is bound; asserting earlier would read empty views.
     */
    private void open(Intent next) throws Exception {
        a = Robolectric.buildActivity(EventDetailsActivity_.class, next).setup().get();
        TestBackend.waitFor(() -> text(R.id.tv_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aPolicyAdviceShowsItsRepliesAndTraces() throws Exception {
        open(QuestionPath.question("建议在村口到三组的路上增设路灯，晚上出行不安全。"));
        assertEquals("政策建议详情", text(R.id.tv_title));
        assertEquals("回复(1)", text(R.id.tv_tab_title1));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_reply)).getAdapter().getItemCount());
        // The reply button must start CommentCreateActivity_ instead of editing inline;
        // getNextStartedActivity also consumes that intent.
        a.findViewById(R.id.tv_reply).performClick();
        assertEquals(CommentCreateActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // tab2 switches to the trace list, which must become visible.
        a.findViewById(R.id.tab2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_trace).getVisibility());

        // the asker rates the reply with the first, highest option
        a.findViewById(R.id.tab1).performClick();
        // The rating dialog is opened from the reply tab, so tab1 is selected first.
        a.findViewById(R.id.iv_stars_comment).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((ViewGroup) rating.findViewById(R.id.ll_satisfaction)).getChildAt(0).performClick();
        // With child 0 of ll_satisfaction chosen, the stored comment must carry stars 3.
        rating.findViewById(R.id.tv_submit).performClick();
        // The store lookup expects this advice under id 5003.
        JsonObject advice = TestBackend.start().store().byId("questions", 5003);
        // The rating is written asynchronously, so the test polls the live record until a comments
        // array appears.
        TestBackend.waitFor(() -> advice.has("comments"));
        assertEquals(3, advice.getAsJsonArray("comments").get(0).getAsJsonObject().get("stars").getAsInt());
        // Dropping comments puts the seeded advice back as it was for the other tests.
        advice.remove("comments");
    }

    @Test
    public void aReplyRowBoundAgainKeepsOneImageSpacing() throws Exception {
        open(QuestionPath.question("建议在村口到三组的路上增设路灯，晚上出行不安全。"));
        RecyclerView replies = a.findViewById(R.id.rv_reply);
        // One holder is bound twice to the same position, as happens when RecyclerView recycles a
        // row.
        RecyclerView.ViewHolder row = replies.getAdapter().createViewHolder(replies, replies.getAdapter().getItemViewType(0));
        replies.getAdapter().bindViewHolder(row, 0);
        replies.getAdapter().bindViewHolder(row, 0);
        // The image list must hold exactly one item decoration; a bind that adds one each time
        // would give 2 here.
        assertEquals(1, ((RecyclerView) row.itemView.findViewById(R.id.rv_images)).getItemDecorationCount());
    }

    @Test
    public void anEventPlaysItsVoiceClip() throws Exception {
        open(QuestionPath.question("三组排水沟堵塞，下雨天路面积水。"));
        // The duration label comes from the seeded event's clip.
        assertEquals("12秒", text(R.id.tv_voice_duration));
        // Every source reports 1000 ms with no prepare delay, so the clip is finished well inside
        // the 2-second idle below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.findViewById(R.id.rl_audio).performClick();
        // Running the queued main-looper tasks lets playback start and the icon animation run.
        shadowOf(Looper.getMainLooper()).idle();
        AnimationDrawable playing = (AnimationDrawable) a.findViewById(R.id.play_icon).getBackground();
        assertTrue(playing.isRunning());
        // After 2 s of simulated time the 1 s clip has completed and the animation must have
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(playing.isRunning());
        // A second click must play again from the finished state.
        a.findViewById(R.id.rl_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing.isRunning());

        // leaving the screen while it plays releases the player
        Fragment detail = a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The fragment's player is read by reflection, so the field name mMediaPlayer must match
        // the fragment's field.
        Field player = CustomEventDetailsFragment.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        MediaPlayer clip = (MediaPlayer) player.get(detail);
        // commitNow removes the fragment at once, so its teardown has run before the state check;
        // END is the state a released MediaPlayer reaches.
        a.getSupportFragmentManager().beginTransaction().remove(detail).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
    }

    @Test
    public void theOneWhoHandedItOnRatesTheHandling() throws Exception {
        open(QuestionPath.question("五保户家的取暖设备老化，存在安全隐患。"));
        // On the trace tab tv_reply opens the dialog that rates the handling.
        a.findViewById(R.id.tab2).performClick();
        a.findViewById(R.id.tv_reply).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Submitting with nothing chosen must only toast and leave the dialog open.
        rating.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) rating.findViewById(R.id.ll_satisfaction)).getChildAt(2).performClick();
        // Child 2 is the option that produces the 不满意 trace.
        rating.findViewById(R.id.tv_submit).performClick();
        Store store = TestBackend.start().store();
        TestBackend.waitFor(() -> store.find("traces", "content", "处理过程评价：不满意") != null);
        // The trace list must refresh to two rows after the new trace is stored.
        TestBackend.waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv_trace)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void aLeaderTakesBackAHandOn() throws Exception {
        // Signs in with the second account and opens the drainage event, so the recall action acts
        // as that account.
        open(QuestionPath.open(QuestionPath.questions("13800000002", "654321"), "三组排水沟堵塞，下雨天路面积水。"));
        RecyclerView steps = a.findViewById(R.id.rv_trace);
        // A holder of view type 0 bound to position 1 gives the second trace row without needing a
        // layout pass.
        RecyclerView.ViewHolder handOn = steps.getAdapter().createViewHolder(steps, 0);
        steps.getAdapter().bindViewHolder(handOn, 1);
        handOn.itemView.findViewById(R.id.tv_recall).performClick();
        // tv_recall asks for confirmation; tv_dialog_right confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        TestBackend.waitFor(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        // The confirmed recall sets revoked to 1 on assign record 8001.
        assertEquals(1, TestBackend.start().store().byId("assignRecords", 8001).get("revoked").getAsInt());
    }

    @Test
    public void aDeletedEventSaysSoAndCloses() throws Exception {
        // The intent is built while the event still exists, then the event is removed, so the
        // screen asks for an id the store no longer has.
        Intent next = QuestionPath.question("镇口路灯坏了好几天。");
        TestBackend.start().store().remove("questions", 5013);
        a = Robolectric.buildActivity(EventDetailsActivity_.class, next).setup().get();
        // No record binds, so instead of tv_name the test waits for the dialog saying the event is
        // gone.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        assertTrue(a.isFinishing());
    }
}
