/*
 * Checks that a token delivered through the OPPO push service is held until sign-in and then
 * reaches both the IM native layer and the server. The native call cannot run under Robolectric,
 * so ShadowNativeManager replaces it. Its static fields record the last token and business id it
 * was given, and it reports success at once. The test relies on the order: the service registers
 * the token first, and sign-in happens second.
 */
package com.renrevia.app.folk.common.chatui.timchat.thirdpush;

import android.content.Intent;

import com.coloros.mcssdk.mode.CommandMessage;
import com.renrevia.app.folk.common.TestBackend;
import com.renrevia.app.folk.common.ui.activity.MyMainActivityTest;
import com.tencent.imsdk.common.ICallback;
import com.tencent.imsdk.manager.NativeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The IM's native part cannot run here: its token call is heard by a shadow instead. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThirdPushTokenMgrTest.ShadowNativeManager.class)
public class ThirdPushTokenMgrTest {

    /**
     * isInAndroidSdk = false is what lets Robolectric shadow this class from a library outside the
     * Android SDK.
     */
    @Implements(value = NativeManager.class, isInAndroidSdk = false)
    public static class ShadowNativeManager {
        static String token;
        static int bussid;

        @Implementation
        protected static void nativeSetToken(int instType, int bussid, String token, ICallback callback) {
            // The fields are static because the shadowed method is static, and the test reads them
            // directly to see what the app passed.
            ShadowNativeManager.bussid = bussid;
            ShadowNativeManager.token = token;
            // Calling done with null completes the callback at once, so the token manager carries
            // on as though the native side accepted the token.
            callback.done(null);
        }
    }

    @After
    public void close() {
        MyMainActivityTest.closeMain();
    }

    @Test
    public void theOppoTokenReachesTheChatAfterSignInAndTheServer() throws Exception {
        // Setting the brand before the service runs selects the OPPO path under test.
        ShadowBuild.setBrand("OPPO");
        // the push host answers the app's registration
        Robolectric.buildService(PushMessageService.class, new Intent().putExtra("type", "command")
                .putExtra("command", CommandMessage.COMMAND_REGISTER).putExtra("content", "oppo-token-1"))
                .create().startCommand(0, 1);
        // Before anyone signs in, the registered token is only kept and not yet passed to the
        // native layer.
        assertNull(ShadowNativeManager.token);

        MyMainActivityTest.open(TestBackend.signIn("13800000001", "123456"));
        assertEquals("oppo-token-1", ShadowNativeManager.token);
        assertEquals(8540, ShadowNativeManager.bussid);
        // The manager's flag is waited on before the store is read, so the server has recorded the
        // token for user 1001 by the time it is checked.
        TestBackend.waitFor(() -> ThirdPushTokenMgr.getInstance().ismIsTokenSet());
        assertEquals("oppo-token-1", TestBackend.start().store().byId("users", 1001).get("pushToken").getAsString());
    }
}
