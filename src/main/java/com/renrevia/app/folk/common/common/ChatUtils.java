package com.renrevia.app.folk.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.renrevia.app.folk.common.utils.MyToastUtils;
import com.tencent.qcloud.uikit.business.chat.c2c.ChatActivity;

/**
 * Chat with another user by the user's IM account.
 */
public class ChatUtils {

    /** Opens the chat with peer (name is who it is), the IM chat module's one-to-one chat screen. */
    public static void toChat(Context context, String peer, String name) {
        if (TextUtils.isEmpty(peer)) {
            MyToastUtils.showToast("暂时无法与" + (name == null ? "" : name) + "聊天");
            return;
        }
        ChatActivity.start(context, peer, name);
    }
}
