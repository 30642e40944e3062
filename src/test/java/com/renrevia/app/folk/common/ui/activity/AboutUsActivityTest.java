/*
 * Checks that the About screen, reached from the Personal tab's settings icon and then its about
 * row, shows this build's version and reveals the upgrade marker once the backend reports a newer
 * release. Each screen is built from the intent the previous one started, and
 * MyMainActivityTest.closeMain closes the main screen after each test.
 */
package com.renrevia.app.folk.common.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.my.fragments.PersonalFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    @Test
    public void settingsAboutShowsTheNewerRelease() throws Exception {
        MyMainActivity main = PersonalFragmentTest.openPersonal(TestBackend.signIn("13800000001", "123456"));
        // tap returns the intent the settings icon started, from which the settings screen is
        // built.
        Activity settings = Robolectric.buildActivity(SettingActivity_.class,
                PersonalFragmentTest.tap(main, R.id.iv_right1)).setup().get();
        settings.findViewById(R.id.ll_about).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity_.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The version text comes from the build itself and needs no backend answer.
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // the server's release 1.1 (code 2) is newer than this build (code 1)
        TestBackend.waitFor(() -> about.findViewById(R.id.tv_upgrade).getVisibility() == View.VISIBLE);
    }
}
