/*
 * Exercises GroupQuestionDetailsActivity, which shows a group question with its answers in an
 * ExpandableListView, where each group is an answer and its children are replies to it. There is
 * also a trace tab, menus, voice clips and ratings. Helpers open a question by its content, read
 * views, build answer rows straight from the adapter and post text through the comment box; store
 * and reply read records from TestBackend. Tests check the screen and the records left in the
 * shared store, and the nested MediaRecorder shadow gives voice answers real bytes to upload.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrevia.app.folk.common.QuestionPath;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.workstation.activity.RegionsActivity_;
import com.renrevia.app.folk.common.workstation.utils.AssignDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;

import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupQuestionDetailsActivityTest {

    /**
     * Contents of seeded questions, used to find them when opening the screen.
     */
    private static final String WATER = "村里的自来水这两天总停，什么时候能恢复？";
    private static final String VACCINE = "生猪疫苗去哪里打？镇上的兽医站还开吗？";

    private GroupQuestionDetailsActivity a;

    /**
     * QuestionPath.question turns the content into the intent that opens that question.
     */
    private void open(String content) throws Exception {
        open(QuestionPath.question(content));
    }

    private void open(Intent next) throws Exception {
        a = Robolectric.buildActivity(GroupQuestionDetailsActivity_.class, next).setup().get();
        // Polls until tv_name has text, taken as the sign the question is bound.
        TestBackend.waitFor(() -> text(R.id.tv_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ExpandableListView answers() {
        return a.findViewById(R.id.detail_page_lv_comment_question);
    }

    /** The row of the answer at group position g. */
    private View answer(int g) {
        // Asks the adapter for a row without a view to reuse, so tests call it again after a
        // change instead of keeping an old row.
        return answers().getExpandableListAdapter().getGroupView(g, true, null, answers());
    }

    private static Store store() throws Exception {
        return TestBackend.start().store();
    }

    private static JsonObject reply(long id) throws Exception {
        return store().byId("questionReplies", id);
    }

    private void send(String answer) throws Exception {
        ((EditText) a.findViewById(R.id.et_comment)).setText(answer);
        // Tapping send and settling lets any post finish before the caller checks.
        a.findViewById(R.id.tv_send).performClick();
        TestBackend.settle();
    }

    private static void clickDialog(int id) {
        // Acts on the most recent dialog, so it must be called right after the action that opened
        // it.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void showsTheQuestionItsAnswersAndTraces() throws Exception {
        open(WATER);
        // The title counts 6 answers while the first page loads 5; the 6th arrives on load-more.
        assertEquals("回答(6)", text(R.id.tv_tab_title1));
        assertEquals(5, answers().getExpandableListAdapter().getGroupCount());
        // The first answer already has two replies.
        assertEquals(2, answers().getExpandableListAdapter().getChildrenCount(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_menu).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_emergency).getVisibility());
        GridView images = a.findViewById(R.id.gv_images);
        // Tapping the first image must open ImageBrowserActivity_.
        images.performItemClick(null, 0, 0);
        assertEquals(ImageBrowserActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tab2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_trace).getVisibility());
        assertEquals("处理过程评价", text(R.id.tv_reply));
        a.findViewById(R.id.tv_reply).performClick();
        // The signed-in user did not hand this question on, so rating the handling is refused with
        // a toast.
        assertEquals("您未转交此事件，不可评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingUpLoadsTheNextAnswers() throws Exception {
        open(WATER);
        PtrFrameLayout ptr = a.findViewById(R.id.refreshView);
        ((PtrDefaultHandler2) ReflectionHelpers.getField(ptr, "mPtrHandler")).onLoadMoreBegin(ptr);
        // Calling the pull-up handler directly loads the next page, bringing the answers to the 6
        // the title counts.
        TestBackend.waitFor(() -> answers().getExpandableListAdapter().getGroupCount() == 6);
    }

    @Test
    public void postsAnAnswerButNotAnEmptyOne() throws Exception {
        open(VACCINE);
        // Kept to detect the title changing once the new answer is counted.
        String before = text(R.id.tv_tab_title1);
        // tv_reply shows the comment box.
        a.findViewById(R.id.tv_reply).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentEditLayout).getVisibility());
        // An empty answer is refused with a toast.
        send("");
        assertEquals(a.getString(R.string.please_enter_comment_content), ShadowToast.getTextOfLatestToast());
        send("镇兽医站在卫生院东边。");
        TestBackend.waitFor(() -> !text(R.id.tv_tab_title1).equals(before));
        assertNotNull(store().find("questionReplies", "content", "镇兽医站在卫生院东边。"));
        // After a post the comment box hides again.
        assertEquals(View.GONE, a.findViewById(R.id.commentEditLayout).getVisibility());
    }

    @Test
    @Config(shadows = RecorderWritingAClip.class)
    public void recordsAVoiceAnswer() throws Exception {
        open(VACCINE);
        // RECORD_AUDIO is granted so the recording dialog can use the recorder.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((EditText) a.findViewById(R.id.et_comment)).setText("听语音");
        // The typed text becomes the content of the voice answer, which is how the test finds it
        // below.
        a.findViewById(R.id.iv_comment).performClick();
        Dialog recording = ShadowDialog.getLatestDialog();
        // The first tap starts recording and the second stops it, which makes the shadow write
        // CLIP.
        recording.findViewById(R.id.tv_record).performClick();
        recording.findViewById(R.id.tv_record).performClick();
        Store store = store();
        TestBackend.waitFor(() -> store.find("questionReplies", "content", "听语音") != null);
        JsonObject voice = store.find("questionReplies", "content", "听语音");
        // the clip was uploaded: anyone may fetch it from the address the answer holds
        String url = voice.getAsJsonArray("audio").get(0).getAsJsonObject().get("url").getAsString();
        // The stored address must point at the test backend.
        assertTrue(url.startsWith(TestBackend.start().baseUrl()));
        // The bytes fetched over HTTP must equal CLIP, showing the recorded file itself was
        // uploaded.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertArrayEquals(RecorderWritingAClip.CLIP, in.readAllBytes());
        }
    }

    /** Robolectric's MediaRecorder writes no bytes: this one writes a clip when it stops. */
    @Implements(MediaRecorder.class)
    public static class RecorderWritingAClip extends ShadowMediaRecorder {
        /**
         * Fixed bytes written as the clip; the test compares the downloaded file against them.
         */
        static final byte[] CLIP = "#!AMR\nclip".getBytes();

        @Implementation
        @Override
        protected void stop() {
            // The normal shadow stop runs first so the recorder's state moves on as usual, then
            // CLIP is written to the output path the activity set.
            super.stop();
            try {
                java.nio.file.Files.write(java.nio.file.Paths.get(getOutputPath()), CLIP);
            } catch (java.io.IOException e) {
                // stop declares no checked exception, so a failed write is rethrown unchecked and
                // fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void repliesToAnAnswer() throws Exception {
        open(WATER);
        // Clicking answer 1 at its flat position turns the comment box into a reply to it, with a
        // hint naming its author.
        answers().performItemClick(answer(1), answers().getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertEquals("回复 李村长 :", ((EditText) a.findViewById(R.id.et_comment)).getHint().toString());
        send("谢谢提醒");
        // The posted reply must appear as the first child of answer 1.
        TestBackend.waitFor(() -> answers().getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals("谢谢提醒", ((TextView) answers().getExpandableListAdapter()
                .getChildView(1, 0, false, null, answers()).findViewById(R.id.revert_item_content)).getText().toString());
        assertNotNull(store().find("questionReplies", "content", "谢谢提醒"));
    }

    @Test
    public void likesAnAnswer() throws Exception {
        open(WATER);
        answer(0).findViewById(R.id.ll_like).performClick();
        // The like count of the first answer rises to 2 once the like is stored.
        TestBackend.waitFor(() -> ((TextView) answer(0).findViewById(R.id.tv_like)).getText().toString().equals("2"));
        // User 1001 must be listed among the likers of reply 6106.
        assertTrue(reply(6106).getAsJsonArray("likeUserIds").toString().contains("1001"));
    }

    @Test
    public void adoptsAnAnswer() throws Exception {
        open("志愿者服装在哪里领？");
        View row = answer(0);
        // The adopt action is shown on this question's first answer.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_adopt).getVisibility());
        row.findViewById(R.id.ll_adopt).performClick();
        TestBackend.waitFor(() -> "采纳成功".equals(ShadowToast.getTextOfLatestToast()));
        // Adopting sets adopted to 1 on reply 6109.
        assertEquals(1, reply(6109).get("adopted").getAsInt());
        assertEquals(View.VISIBLE, answer(0).findViewById(R.id.iv_best_answer).getVisibility());
        // A fresh row shows the best-answer badge and no longer offers adopt.
        assertEquals(View.GONE, answer(0).findViewById(R.id.ll_adopt).getVisibility());
    }

    @Test
    public void deletesOnesOwnAnswer() throws Exception {
        open("敬老院慰问需要带什么？");
        // Deleting one's own answer asks for confirmation first.
        answer(0).findViewById(R.id.ll_replay_delete).performClick();
        clickDialog(R.id.tv_dialog_right);
        TestBackend.waitFor(() -> answers().getExpandableListAdapter().getGroupCount() == 0);
        // The record is gone from the store, not only from the list.
        assertNull(reply(6107));
    }

    @Test
    public void longPressCopiesAnAnswer() throws Exception {
        open(WATER);
        answer(0).findViewById(R.id.ll_main).performLongClick();
        // Long-pressing an answer opens a popup menu with one entry.
        ListView menu = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        assertEquals(1, menu.getAdapter().getCount());
        // Choosing it copies the answer's text to the clipboard.
        menu.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("可以打水务站电话问问。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anAnswerWithoutTextOffersNoOtherAnswersMenu() throws Exception {
        // Removes the content of reply 6105 before the screen loads; the finally block puts it
        // back even when an assertion fails.
        JsonObject textless = reply(6105);
        com.google.gson.JsonElement text = textless.remove("content");
        try {
            open(WATER);
            answer(0).findViewById(R.id.ll_main).performLongClick();
            android.widget.PopupWindow first = shadowOf(a.getApplication()).getLatestPopupWindow();
            first.dismiss();
            answer(1).findViewById(R.id.ll_main).performLongClick();
            // The check is by identity: if the long press on answer 1 had opened a new popup, the
            // latest popup would be a different object.
            assertTrue(first == shadowOf(a.getApplication()).getLatestPopupWindow());
        } finally {
            textless.add("content", text);
        }
    }

    @Test
    public void deletesTheQuestion() throws Exception {
        open("这周末的志愿者活动几点集合？");
        // The menu's first option deletes the question; the confirm dialog then has to be
        // accepted.
        a.findViewById(R.id.iv_menu).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_options)).getChildAt(0).performClick();
        clickDialog(R.id.tv_dialog_right);
        // The delete is asynchronous, so the test polls until the screen finishes.
        TestBackend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // RESULT_OK with object_deleted true lets the caller drop the question from its list.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("object_deleted", false));
        assertNull(store().byId("questions", 5008));
    }

    @Test
    public void ratesTheAnswersOnceAChoiceIsMade() throws Exception {
        open(WATER);
        a.findViewById(R.id.iv_stars_comment).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Submitting with no choice only toasts.
        rating.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) rating.findViewById(R.id.ll_satisfaction)).getChildAt(0).performClick();
        rating.findViewById(R.id.tv_submit).performClick();
        // After a choice the stars container shows, the rating reads 满意 and the rating button
        // hides, so it cannot be rated twice.
        TestBackend.waitFor(() -> a.findViewById(R.id.ll_stars_container).getVisibility() == View.VISIBLE);
        assertEquals("满意", text(R.id.tv_satisfaction));
        assertEquals(View.GONE, a.findViewById(R.id.iv_stars_comment).getVisibility());
    }

    @Test
    public void aLeaderHandsTheQuestionOn() throws Exception {
        // The second account opens the water question and can hand it on.
        open(QuestionPath.open(QuestionPath.questions("13800000002", "654321"), WATER));
        a.findViewById(R.id.rl_turn_over).performClick();
        // Handing on opens RegionsActivity_ and fills the static assignRequestBean with the
        // question's id 5001 and category 9.
        assertEquals(RegionsActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5001, AssignDataUtils.assignRequestBean.entityId);
        assertEquals(9, AssignDataUtils.assignRequestBean.entityCategory);
    }

    @Test
    public void opensTheAskerAndTheMedia() throws Exception {
        open(VACCINE);
        // Tapping the avatar opens the asker's contact page for user 1003.
        a.findViewById(R.id.iv_avatar).performClick();
        Intent asker = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactDetailActivity_.class.getName(), asker.getComponent().getClassName());
        assertEquals(1003L, asker.getLongExtra("contactUserID", 0));
        // Each clip reports 1000 ms, so it has ended within the 2-second idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GridView voices = a.findViewById(R.id.gv_voices);
        // A view is built from the adapter on every call, so isSelected shows the playing state
        // the adapter holds.
        voices.getAdapter().getView(0, null, voices).performClick();
        assertTrue(voices.getAdapter().getView(0, null, voices).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(voices.getAdapter().getView(0, null, voices).isSelected());
    }

    @Test
    public void aDeletedQuestionSaysSoAndCloses() throws Exception {
        Intent next = QuestionPath.question("做电商直播带货需要办什么手续？");
        // The intent is built before question 5006 is removed, so the screen loads a missing id.
        store().remove("questions", 5006);
        a = Robolectric.buildActivity(GroupQuestionDetailsActivity_.class, next).setup().get();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The content stays invisible behind the dialog.
        assertEquals(View.INVISIBLE, ((ViewGroup) a.findViewById(R.id.root)).getChildAt(0).getVisibility());
        clickDialog(R.id.tv_dialog_right);
        assertTrue(a.isFinishing());
    }
}
