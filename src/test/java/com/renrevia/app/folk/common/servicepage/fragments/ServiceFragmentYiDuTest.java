/*
 * Tests the Service tab of the main screen: the grid of services, the counters and friends'
 * avatars, the 110, 119 and 120 alarm buttons that confirm, dial and post an alarm, the slider
 * that starts and ends a help request, and the rows that open other screens. openServiceTab and
 * serviceTab are public static so tests of the screens behind the tab can start from here. The
 * position comes from two places: located() gives the device a GPS fix and the permission, and the
 * nowhere flag blanks the position saved at sign-in. Results are checked in the backend's stored
 * lists through find, and in the app's preference values.
 */
package com.renrevia.app.folk.common.servicepage.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.bean.CommunityInfoBean;
import com.renrevia.app.folk.common.civil.activity.CivilDepartmentActivity_;
import com.renrevia.app.folk.common.mentality.activity.MentalityNewActivity_;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.ui.activity.AlarmDetailActivity_;
import com.renrevia.app.folk.common.ui.activity.AlarmInfoList02Activity_;
import com.renrevia.app.folk.common.ui.activity.GroupRescueListActivity_;
import com.renrevia.app.folk.common.ui.activity.LiveMonitorActivity_;
import com.renrevia.app.folk.common.ui.activity.LocationSignActivity_;
import com.renrevia.app.folk.common.ui.activity.MyMainActivity_;
import com.renrevia.app.folk.common.ui.activity.RelativedFriendsActivity_;
import com.renrevia.app.folk.common.ui.activity.RescueDetailsActivity_;
import com.renrevia.app.folk.common.ui.activity.WebviewCommonActivity_;
import com.tencent.qcloud.uikit.common.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentYiDuTest {

    /**
     * Both set by openTab, which every test calls before using view or clickAndNext.
     */
    private FragmentActivity main;
    private View tab;

    /**
     * Signs in, opens the main screen and its Service tab, and lets the tab load. The user's
     * position is the one kept from sign-in (the village's), none with nowhere.
     */
    private void openTab(String account, String password, boolean nowhere) throws Exception {
        main = openServiceTab(account, password, nowhere);
        tab = serviceTab(main);
    }

    /** As openTab, for the screens that the tab leads to; returns the main screen. */
    public static FragmentActivity openServiceTab(String account, String password, boolean nowhere) throws Exception {
        Intent next = TestBackend.signIn(account, password);
        if (nowhere) {
            // Runs after signIn, which keeps a position, so the empty latitude and longitude
            // replace it before the main screen reads them.
            new LoginUserPrefs_(RuntimeEnvironment.getApplication()).edit().latitude().put("").longitude().put("").apply();
        }
        FragmentActivity main = Robolectric.buildActivity(MyMainActivity_.class, next).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // gv_tab may not exist until the tab's view is made, hence the null check; the grid is
        // ready once it holds its 9 services.
        TestBackend.waitFor(() -> main.findViewById(R.id.gv_tab) != null
                && ((GridView) main.findViewById(R.id.gv_tab)).getCount() == 9);
        TestBackend.settle();
        // Drops the intents started while loading, so a later getNextStartedActivity returns only
        // what the test itself triggers.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The Service tab's view (the Home tab's views carry some of the same ids). */
    public static View serviceTab(FragmentActivity main) {
        // Searching the fragments instead of calling main.findViewById keeps the Home tab's views
        // with the same ids from being found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragmentYiDu) {
                return f.getView();
            }
        }
        // Fails the test at once when no Service fragment was added.
        throw new AssertionError("no Service tab");
    }

    /** The device knows where it is: the location permission and a position. */
    private static void located() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.3);
        here.setLongitude(108.9);
        // The provider must be enabled and hold a last known fix; 34.3 and 108.9 are the values
        // the tests later find stored on the alarm or help request.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private View view(int id) {
        return tab.findViewById(id);
    }

    private Intent clickAndNext(int id) {
        view(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_right).performClick();
    }

    /** Drags the view by dx and lets go (dx 0: a tap). */
    private static void drag(View v, int dx) {
        // All three events share one time, so the gesture is instant: dx 2000 is a full swipe
        // right, -2000 a swipe left, 0 a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    /**
     * Returns the first record in the named store list that belongs to the user, has status 1 and,
     * when type is 0 or more, has that type; a negative type accepts any. Returns null when none
     * matches, as the refusal tests expect.
     */
    private static JsonObject find(String list, long userId, long type) throws Exception {
        for (JsonElement e : TestBackend.start().store().list(list)) {
            JsonObject o = e.getAsJsonObject();
            // Only records with status 1 count; ending a help request sets it to 0, as the slide
            // test checks.
            if (o.get("userId").getAsLong() == userId && o.get("status").getAsInt() == 1
                    && (type < 0 || o.get("type").getAsLong() == type)) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void loadsTheServicesTheCountersAndTheFriendsAskingForHelp() throws Exception {
        openTab("13800000001", "123456", false);
        // For this account the call-police row stays hidden.
        assertEquals(View.GONE, view(R.id.ll_call_police).getVisibility());
        GridView grid = (GridView) view(R.id.gv_tab);
        // Grid position 4 is the item that servicesOpenTheirScreens expects to open the civil
        // department screen.
        assertEquals("民政服务", ((CommunityInfoBean.ListBean) grid.getAdapter().getItem(4)).getName());
        assertEquals(View.VISIBLE, view(R.id.iv_110).getVisibility());
        // Hidden counters mean nothing is counted.
        assertEquals(View.GONE, view(R.id.tv_msg_count).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_rescue_count).getVisibility());
        // of the seed's help requests going on, only 王秀英's is a friend's
        assertEquals(1, ((ViewGroup) view(R.id.fl_avatars)).getChildCount());
    }

    @Test
    public void alarm110AsksThenDialsPostsTheAlarmAndOpensIt() throws Exception {
        // The fix has to exist before the alarm reads the position.
        located();
        openTab("13800000002", "654321", false);
        view(R.id.ll_alarm_110).performClick();
        // Every alarm asks first; the dialog's right button confirms.
        confirmDialog();
        // The dial is started for a result, which is how the tab learns that the call screen has
        // returned.
        Intent dial = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        // The new alarm's id is kept in preferences once it is posted, so waiting on the value
        // waits on the post.
        TestBackend.waitFor(() -> PreferencesUtils.getLong(main, "k_polcie110_current") > 0);
        JsonObject alarm = find("alarms", 1002, 0);
        // The stored alarm carries the latitude that located() gave the device.
        assertEquals(34.3, alarm.get("latitude").getAsDouble(), 0);
        assertEquals(alarm.get("id").getAsLong(), PreferencesUtils.getLong(main, "k_polcie110_current"));

        // Answering the dial with RESULT_OK makes the tab open the detail of the alarm it just
        // posted.
        shadowOf(main).receiveResult(dial, Activity.RESULT_OK, null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(alarm.get("id").getAsLong(), detail.getLongExtra("id", 0));
    }

    @Test
    public void alarmWithNoLocationIsRefused() throws Exception {
        // No GPS fix, and the saved position is blanked.
        openTab("13800000001", "123456", true);
        view(R.id.ll_alarm_119).performClick();
        confirmDialog();
        // The number is still dialed without a position; only the post is refused.
        assertEquals("tel:119", shadowOf(main).getNextStartedActivityForResult().intent.getDataString());
        TestBackend.settle();
        // Neither a type 1 alarm for the user nor a saved 119 alarm id may exist.
        assertNull(find("alarms", 1001, 1));
        assertFalse(PreferencesUtils.getLong(main, "k_polcie119_current") > 0);
    }

    @Test
    public void anAlarmGoingOnIsShownNotPostedAgain() throws Exception {
        // the seed's 120 alarm of 李村长 goes on
        openTab("13800000002", "654321", false);
        // The seeded alarm that is going on shows as a banner.
        assertEquals(View.VISIBLE, view(R.id.rl_has_alarm).getVisibility());
        assertEquals(1, clickAndNext(R.id.rl_has_alarm).getIntExtra("type", 0));

        // Confirming a 120 alarm while one is going on opens that alarm's detail (7101 in the
        // seed) instead of posting a new one.
        view(R.id.ll_alarm_120).performClick();
        confirmDialog();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(7101, detail.getLongExtra("id", 0));
    }

    @Test
    public void slidesToAskForHelpOpensItAndSlidesToEndIt() throws Exception {
        located();
        openTab("13800000001", "123456", false);
        // A full swipe right on the slider starts a help request.
        drag(view(R.id.iv_rescue), 2000);
        // iv_buchong shows once the request has been posted.
        TestBackend.waitFor(() -> view(R.id.iv_buchong).getVisibility() == View.VISIBLE);
        JsonObject rescue = find("rescues", 1001, -1);
        assertEquals(108.9, rescue.get("longitude").getAsDouble(), 0);
        assertEquals("左滑结束", ((TextView) view(R.id.tv_arrow)).getText().toString());
        // The progress dialog has closed once the request is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A tap (dx 0) on the new button opens the request's details.
        drag(view(R.id.iv_buchong), 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(RescueDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals(rescue.get("id").getAsLong(), details.getLongExtra("id", 0));

        // A swipe left ends the request and brings the starting slider back.
        drag(view(R.id.iv_buchong), -2000);
        TestBackend.waitFor(() -> view(R.id.iv_rescue).getVisibility() == View.VISIBLE);
        // rescue is the record held in the backend's own store, so reading it again shows the
        // status the backend set.
        assertEquals(0, rescue.get("status").getAsInt());
    }

    @Test
    public void askingForHelpWithNoLocationIsRefused() throws Exception {
        openTab("13800000001", "123456", true);
        drag(view(R.id.iv_rescue), 2000);
        // Waiting for the progress dialog to close waits for the refusal to come back.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.iv_rescue).getVisibility());
        assertNull(find("rescues", 1001, -1));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        // Preference keys "201" and "202" set to 1 make the two red dots show; opening each screen
        // sets its key back to 0, as checked below.
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "202", 1);
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "201", 1);
        openTab("13800000001", "123456", false);
        assertEquals(View.VISIBLE, view(R.id.iv_red_ball_sharp).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_red_ball_service).getVisibility());
        assertEquals(MentalityNewActivity_.class.getName(), clickAndNext(R.id.ll_psychological_service).getComponent().getClassName());
        assertEquals(0, PreferencesUtils.getInt(main, "201", 0));
        assertEquals(LiveMonitorActivity_.class.getName(), clickAndNext(R.id.ll_shiny_video).getComponent().getClassName());
        assertEquals(0, PreferencesUtils.getInt(main, "202", 0));
        // This row opens a web page, passing its address in the url extra.
        assertEquals("http://zwfw.sd.gov.cn", clickAndNext(R.id.ll_info_report).getStringExtra("url"));
        assertEquals(LocationSignActivity_.class.getName(), clickAndNext(R.id.tv_kaoqin).getComponent().getClassName());
        assertEquals(RelativedFriendsActivity_.class.getName(), clickAndNext(R.id.v_relatives).getComponent().getClassName());
        assertEquals(GroupRescueListActivity_.class.getName(), clickAndNext(R.id.v_rescue).getComponent().getClassName());
        Intent alarms = clickAndNext(R.id.v_msg);
        assertEquals(AlarmInfoList02Activity_.class.getName(), alarms.getComponent().getClassName());
        // The message counter row opens the alarm list with type 0.
        assertEquals(0, alarms.getIntExtra("type", 0));
    }

    @Test
    public void servicesOpenTheirScreens() throws Exception {
        openTab("13800000001", "123456", false);
        GridView grid = (GridView) view(R.id.gv_tab);
        // Position 0 opens the common web screen with that service's address.
        grid.performItemClick(null, 0, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewCommonActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://service.example/convenience", web.getStringExtra("url"));
        grid.performItemClick(null, 4, 4);
        assertEquals(CivilDepartmentActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Position 8 starts no screen.
        grid.performItemClick(null, 8, 8);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
