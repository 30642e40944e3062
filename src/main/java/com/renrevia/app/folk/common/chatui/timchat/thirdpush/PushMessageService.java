/*
 * Receives command, app and SptData messages from the ColorOS push SDK by overriding the three
 * processMessage overloads of PushService, and hands each message on to the superclass
 * implementation.
 */
package com.renrevia.app.folk.common.chatui.timchat.thirdpush;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

/**
 * 描述：推送SDK
 */
public class PushMessageService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage message) {
        super.processMessage(context, message);
    }

    @Override
    public void processMessage(Context context, AppMessage message) {
        super.processMessage(context, message);
        String content = message.getContent();
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
        // Unlike the other two overloads, this one passes the application context to the
        // superclass instead of the given context.
        super.processMessage(context.getApplicationContext(), message);
        String sptDataMessage = message.getContent();
    }

}
