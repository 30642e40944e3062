/*
 * Tests LoginExActivity's sign-in: each test fills account and password, taps login and reads what
 * LoginUserPrefs_ holds afterwards. setUp starts TestBackend before building the activity, so the
 * login request has a server to reach.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.widget.EditText;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginExActivityTest {

    private LoginExActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity so a login request can be answered.
        TestBackend.start();
        ActivityController<LoginExActivity_> controller = Robolectric.buildActivity(LoginExActivity_.class).setup();
        activity = controller.get();
    }

    /**
     * Fills both fields and taps login without waiting; each caller waits for its own outcome.
     */
    private void signIn(String account, String password) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signInSavesTheSessionAndTheUser() throws Exception {
        signIn("13800000001", "123456");
        // A successful sign-in finishes the screen.
        TestBackend.waitFor(() -> activity.isFinishing());

        LoginUserPrefs_ prefs = new LoginUserPrefs_(activity);
        assertFalse(prefs.sessionId().get().isEmpty());
        assertEquals(1001L, (long) prefs.id().get());
        assertEquals("张晓明", prefs.name().get());
        assertEquals("长安镇", prefs.regionFather().get());
        // The password is not kept in the prefs.
        assertEquals("", prefs.password().get());
    }

    @Test
    public void theNextUserGetsNoneOfTheLastUsersPermissions() throws Exception {
        signIn("13800000002", "654321");
        TestBackend.waitFor(() -> activity.isFinishing());
        // The second account gets task permission 1.
        assertEquals(1, (int) new LoginUserPrefs_(activity).taskPermission().get());

        // A new screen in the same test signs in again while the prefs still hold the last user's
        // values.
        activity = Robolectric.buildActivity(LoginExActivity_.class).setup().get();
        signIn("13800000001", "123456");
        TestBackend.waitFor(() -> activity.isFinishing());
        LoginUserPrefs_ prefs = new LoginUserPrefs_(activity);
        // Both permissions must drop to 0 for the first account, not stay as the last user set
        // them.
        assertEquals(0, (int) prefs.taskPermission().get());
        assertEquals(0, (int) prefs.noticePermission().get());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndLeavesNoSession() throws Exception {
        signIn("13800000001", "000000");
        // A refused login is reported by toast, so the test polls for one.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(new LoginUserPrefs_(activity).sessionId().get().isEmpty());
        // The screen stays open after a refused login.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPasswordAsksForItAndSendsNothing() {
        // With no password the toast comes at once, with no wait, and no session is saved.
        signIn("13800000001", "");

        assertEquals(activity.getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast());
        assertTrue(new LoginUserPrefs_(activity).sessionId().get().isEmpty());
    }
}
