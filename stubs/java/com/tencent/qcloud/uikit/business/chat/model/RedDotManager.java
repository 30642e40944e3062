/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: unread counts of the IM's one-to-one conversations (the system push accounts are such peers).
 */
package com.tencent.qcloud.uikit.business.chat.model;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

public class RedDotManager {

    private static final String TAG = "RedDotManager";

    /** Unread messages from peer; 0 when the IM is not signed in or not available. */
    public static long getUnreadNumC2C(String peer) {
        TIMConversation conversation = conversation(peer);
        return conversation == null ? 0 : conversation.getUnreadMessageNum();
    }

    /** Marks everything from peer as read. */
    public static void setReadMessage(String peer) {
        TIMConversation conversation = conversation(peer);
        if (conversation == null) {
            return;
        }
        conversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "setReadMessage failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private static TIMConversation conversation(String peer) {
        if (peer == null || peer.length() == 0) {
            return null;
        }
        try {
            TIMManager manager = TIMManager.getInstance();
            String user = manager.getLoginUser();
            if (user == null || user.length() == 0) {
                return null;
            }
            return manager.getConversation(TIMConversationType.C2C, peer);
        } catch (Throwable t) {
            // The IM's native part is missing (e.g. on a JVM host).
            return null;
        }
    }
}
