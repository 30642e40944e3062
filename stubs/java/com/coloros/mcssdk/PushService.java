/*
 * Stand-in for OPPO push (com.coloros.mcssdk): the service the push host starts with its messages.
 * An intent's "type" says which message it carries ("command", "app" or "spt"), with "command",
 * "code" and "content"; a register command's answer goes to PushManager's callback. App and
 * transparent messages are shown by the host itself, so nothing more is done with them here.
 */
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String content = intent.getStringExtra("content");
            String type = String.valueOf(intent.getStringExtra("type"));
            if (type.equals("command")) {
                processMessage(this, new CommandMessage(intent.getIntExtra("command", 0), intent.getIntExtra("code", 0), content));
            } else if (type.equals("app")) {
                processMessage(this, new AppMessage(content));
            } else if (type.equals("spt")) {
                processMessage(this, new SptDataMessage(content));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, CommandMessage message) {
        PushCallback callback = PushManager.getInstance().getPushCallback();
        if (message.getCommand() == CommandMessage.COMMAND_REGISTER && callback != null) {
            callback.onRegister(message.getResponseCode(), message.getContent());
        }
    }

    public void processMessage(Context context, AppMessage message) {
    }

    public void processMessage(Context context, SptDataMessage message) {
    }
}
