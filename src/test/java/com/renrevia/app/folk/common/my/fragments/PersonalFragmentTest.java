/*
 * Tests of the personal tab. openPersonal and tap are public static so that other tests, such as
 * VerifyCenterActivityTest, can reuse them. openPersonal expects the intent that
 * TestBackend.signIn returns and selects the tab. tab finds the PersonalFragment among the
 * activity's fragments, so tap works only after openPersonal has run. The checks cover the profile
 * for two accounts, the screen each row opens, and sign-out when the session stops being accepted.
 */
package com.renrevia.app.folk.common.my.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.my.activity.VerifyCenterActivity_;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.ui.activity.LoginExActivity_;
import com.renrevia.app.folk.common.ui.activity.MyAddressActivity_;
import com.renrevia.app.folk.common.ui.activity.MyBabyGoodsActivity_;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity;
import com.renrevia.app.folk.common.ui.activity.MyMainActivityTest;
import com.renrevia.app.folk.common.ui.activity.MyPointsActivity_;
import com.renrevia.app.folk.common.ui.activity.MyPublishActivity_;
import com.renrevia.app.folk.common.ui.activity.MyQRCodeActivity4dot1_;
import com.renrevia.app.folk.common.ui.activity.MyQRCodeActivity_;
import com.renrevia.app.folk.common.ui.activity.PaymentCodeActivity_;
import com.renrevia.app.folk.common.ui.activity.PersonalInfoActivity_1_;
import com.renrevia.app.folk.common.ui.activity.SettingActivity_;
import com.renrevia.app.folk.common.ui.activity.VolunteerActivityListActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    /** Signs in and shows the personal tab. */
    public static MyMainActivity openPersonal(Intent signedIn) throws Exception {
        MyMainActivity main = MyMainActivityTest.open(signedIn);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(4).performClick();
        TestBackend.settle();
        return main;
    }

    private static View tab(MyMainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f.getView();
            }
        }
        // Null when no PersonalFragment is attached; callers then throw NullPointerException on
        // findViewById.
        return null;
    }

    /** Taps the row of the personal tab and returns the screen it starts. */
    public static Intent tap(MyMainActivity main, int row) {
        tab(main).findViewById(row).performClick();
        // Each call takes the next started intent off the queue, so every tap reads only what its
        // own click started. The result is null if the click starts nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theProfileIsShown() throws Exception {
        MyMainActivity main = openPersonal(TestBackend.signIn("13800000001", "123456"));
        assertEquals("我的一家", ((TextView) tab(main).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("张晓明", ((TextView) tab(main).findViewById(R.id.tv_name)).getText().toString());
        // a certified capable person, no office
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.iv_capable).getVisibility());
        assertTrue(tab(main).findViewById(R.id.iv_capable).isSelected());
        assertEquals(View.GONE, tab(main).findViewById(R.id.ll_identity).getVisibility());
        // The first main activity is closed before the second account opens its own.
        MyMainActivityTest.closeMain();

        main = openPersonal(TestBackend.signIn("13800000002", "654321"));
        // The second account holds the 网格员 role and shows no capable badge.
        assertEquals("网格员", ((TextView) tab(main).findViewById(R.id.tv_identity)).getText().toString());
        assertEquals(View.GONE, tab(main).findViewById(R.id.iv_capable).getVisibility());
    }

    @Test
    public void theRowsOpenTheirScreens() throws Exception {
        MyMainActivity main = openPersonal(TestBackend.signIn("13800000001", "123456"));
        // rows and screens are paired by index. A new row needs its screen at the same position,
        // and a shorter screens array throws ArrayIndexOutOfBoundsException.
        int[] rows = {R.id.iv_right1, R.id.ll_mine, R.id.rl_my_activity, R.id.ll_qr_code, R.id.ll_scan,
                R.id.ll_my_points, R.id.ll_satisfy_center, R.id.rl_my_baby, R.id.ll_receive_qr_code};
        Class<?>[] screens = {SettingActivity_.class, PersonalInfoActivity_1_.class, VolunteerActivityListActivity_.class,
                MyQRCodeActivity_.class, MyQRCodeActivity4dot1_.class, MyPointsActivity_.class,
                VerifyCenterActivity_.class, MyBabyGoodsActivity_.class, PaymentCodeActivity_.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), tap(main, rows[i]).getComponent().getClassName());
        }
        assertEquals("长安村一组", tap(main, R.id.ll_address).getStringExtra("address"));
        // My posts and my favorites both open MyPublishActivity_, told apart by moduleType 0 and
        // 1. The default -1 shows when the extra is missing.
        assertEquals(0, tap(main, R.id.rl_my_publish).getIntExtra("moduleType", -1));
        Intent favorites = tap(main, R.id.rl_my_favorite);
        assertEquals(MyPublishActivity_.class.getName(), favorites.getComponent().getClassName());
        assertEquals(1, favorites.getIntExtra("moduleType", -1));
        // Faith points opens no screen and only shows the 暂未开放 toast.
        tab(main).findViewById(R.id.ll_faith_points).performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionLeavesForSignIn() throws Exception {
        MyMainActivity main = openPersonal(TestBackend.signIn("13800000001", "123456"));
        // The stored session id is overwritten with a value the backend does not know. The pause
        // and resume that follow make the tab's next request fail, so the activity must finish,
        // show the expired-account toast and start the sign-in screen.
        new LoginUserPrefs_(main).sessionId().put("gone");
        MyMainActivityTest.controller.pause().resume();
        TestBackend.waitFor(main::isFinishing);
        assertTrue(ShadowToast.showedToast("您的账户已过期，请重新登录"));
        assertEquals(LoginExActivity_.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
