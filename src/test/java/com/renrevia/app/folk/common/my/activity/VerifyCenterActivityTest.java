/*
 * Checks where the verification centre's capable-person row leads: to the info screen for the
 * first account, which is already certified, and to the application form for the second.
 * capableRow signs in, opens the personal tab, taps the centre row, builds VerifyCenterActivity_
 * from the resulting intent and returns the class name the capable row starts.
 */
package com.renrevia.app.folk.common.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.my.fragments.PersonalFragmentTest;
import com.renrevia.app.folk.common.ui.activity.CapableApplyActivity_;
import com.renrevia.app.folk.common.ui.activity.CapableInfoActivity_;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyCenterActivityTest {

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    private static String capableRow(String account, String password) throws Exception {
        MyMainActivity main = PersonalFragmentTest.openPersonal(TestBackend.signIn(account, password));
        Intent next = PersonalFragmentTest.tap(main, R.id.ll_satisfy_center);
        Activity centre = Robolectric.buildActivity(VerifyCenterActivity_.class, next).setup().get();
        assertEquals("认证中心", ((TextView) centre.findViewById(R.id.tv_title)).getText().toString());
        centre.findViewById(R.id.rl_capable).performClick();
        // The main activity is closed before returning, so a second call in the same test opens a
        // fresh one. The @After hook still closes it when an assertion fails first.
        MyMainActivityTest.closeMain();
        return shadowOf(centre).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aCapablePersonSeesTheInfoOthersApply() throws Exception {
        assertEquals(CapableInfoActivity_.class.getName(), capableRow("13800000001", "123456"));
        assertEquals(CapableApplyActivity_.class.getName(), capableRow("13800000002", "654321"));
    }
}
