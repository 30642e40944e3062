/*
 * Stand-in for OPPO push (com.coloros.mcssdk), a device service that is not here, written from the
 * app's callers: registering keeps the callback, which hears the host's answers that reach the
 * app's PushService (processMessage of a register command).
 */
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushCallback mPushCallback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Asks the push host for this device's token (registerID); onRegister hears it. */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        mPushCallback = callback;
    }

    public PushCallback getPushCallback() {
        return mPushCallback;
    }
}
