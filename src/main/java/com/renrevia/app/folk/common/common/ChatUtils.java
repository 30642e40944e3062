package com.renrevia.app.folk.common.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renrevia.app.folk.common.ui.activity.ConversationActivityEx_;
import com.renrevia.app.folk.common.utils.MyToastUtils;

/**
 * Chat with another user by the user's IM account.
 */
public class ChatUtils {

    /**
     * Opens the chat with peer (name is who it is). The one-to-one chat screen belongs to the IM's
     * chat module, which this build does not hold: the conversations screen stands in for it.
     */
    public static void toChat(Context context, String peer, String name) {
        if (TextUtils.isEmpty(peer)) {
            MyToastUtils.showToast("暂时无法与" + (name == null ? "" : name) + "聊天");
            return;
        }
        ConversationActivityEx_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }
}
