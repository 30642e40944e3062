package com.renrevia.app.folk.common.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrevia.app.folk.common.R;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.bean.group.question.QuestionBeanDetail;
import com.renrevia.app.folk.common.home.fragment.HomeFragmentNew;
import com.renrevia.app.folk.common.my.fragments.PersonalFragment;
import com.renrevia.app.folk.common.myhometown.fragments.FragmentHomeTownNew;
import com.renrevia.app.folk.common.news.fragments.NewsFragment;
import com.renrevia.app.folk.common.servicepage.fragments.ServiceFragmentYiDu;
import com.renrevia.app.folk.common.prefs.LoginUserPrefs_;
import com.renrevia.app.folk.common.utils.ContactUtil;
import com.renrevia.app.folk.common.workstation.activity.EventCreateActivity_;
import com.renrevia.app.folk.common.workstation.utils.AssignDataUtils;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.Bean.DataBean035;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {

    public static ActivityController<MyMainActivity_> controller;

    /** Signs in as the seed's first user (张晓明) and opens the main screen with its replies in. */
    public static MyMainActivity open() throws Exception {
        return open(TestBackend.signIn("13800000001", "123456"));
    }

    public static MyMainActivity open(Intent next) throws Exception {
        controller = Robolectric.buildActivity(MyMainActivity_.class, next).setup();
        TestBackend.settle();
        return controller.get();
    }

    /** Closes the main screen, so that its bus subscriptions don't reach the next test. */
    @After
    public void close() {
        closeMain();
    }

    public static void closeMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static Fragment shown(MyMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void signInOpensHomeAndTheTabsSwitch() throws Exception {
        Intent next = TestBackend.signIn("13800000001", "123456");
        assertEquals(MyMainActivity_.class.getName(), next.getComponent().getClassName());
        MyMainActivity main = open(next);
        assertTrue(shown(main) instanceof HomeFragmentNew);
        assertEquals("5", ((TextView) main.findViewById(R.id.tv_capable_total)).getText().toString());

        View tabs = main.findViewById(R.id.tab_layout);
        Class<?>[] tabHosts = {HomeFragmentNew.class, ServiceFragmentYiDu.class, FragmentHomeTownNew.class,
                NewsFragment.class, PersonalFragment.class};
        for (int i = 1; i < 5; i++) {
            ((android.view.ViewGroup) tabs).getChildAt(i).performClick();
            TestBackend.settle();
            assertTrue(((android.view.ViewGroup) tabs).getChildAt(i).isSelected());
            assertFalse(((android.view.ViewGroup) tabs).getChildAt(0).isSelected());
            assertTrue(tabHosts[i].isInstance(shown(main)));
        }
        Fragment personal = shown(main);
        assertEquals("张晓明", ((TextView) personal.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void redDotsFollowThePushConfigAndTheInteractions() throws Exception {
        MyMainActivity main = open();
        // 张晓明: type 3 (home town) 3 unread, type 2 (service) 1, none of type 4 (media)
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_unread_home).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_unread_service).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_unread_media).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_unreaded).getVisibility());

        // reading the service notice clears its dot
        com.renrevia.app.folk.common.PushNewManager.PushCommonManager.onMessageRead("sys_push_0004");
        TestBackend.settle();
        assertEquals(View.GONE, main.findViewById(R.id.tv_unread_service).getVisibility());
    }

    @Test
    public void groupsAndFriendsAreCached() throws Exception {
        BaseActivity.GROUP_CACHE.clear();
        open();
        // 张晓明 is in 5 groups and has 5 friends
        assertTrue(BaseActivity.GROUP_CACHE.keySet().containsAll(java.util.Arrays.asList("g3001", "g3006", "g3012")));
        assertEquals(5, ContactUtil.getContactList().size());
    }

    @Test
    public void aChatMessageBecomesAnEvent() throws Exception {
        MyMainActivity main = open();
        MessageInfo msg = new MessageInfo();
        msg.setExtra("二组路灯坏了");
        DataBean035 bean = new DataBean035();
        bean.msgInfo = msg;
        EventBus.getDefault().post(bean);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EventCreateActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("二组路灯坏了", next.getStringExtra("content"));
        assertEquals("二组路灯坏了", AssignDataUtils.saveEventAssignRequestBean.content);
    }

    @Test
    public void anAssignmentIsRecalledOnce() throws Exception {
        open();
        QuestionBeanDetail.TracesBean trace = new Gson().fromJson(
                "{\"id\":8102,\"extra\":{\"assignRecordId\":8002}}", QuestionBeanDetail.TracesBean.class);
        for (String msg : new String[]{"撤回成功", "该转交已撤回"}) {
            org.simple.eventbus.EventBus.getDefault().post(trace, "recall_resgin");
            TestBackend.settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
            TestBackend.waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        }
        JsonObject record = TestBackend.start().store().byId("assignRecords", 8002);
        assertEquals(1, record.get("revoked").getAsInt());
    }

    @Test
    public void theSecondBackPressLeaves() throws Exception {
        MyMainActivity main = open();
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void anEndedSessionGoesBackToSignIn() throws Exception {
        Intent next = TestBackend.signIn("13800000001", "123456");
        new LoginUserPrefs_(org.robolectric.RuntimeEnvironment.getApplication()).sessionId().put("gone");
        MyMainActivity main = open(next);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginExActivity_.class.getName(), login.getComponent().getClassName());
    }
}
