/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: unread counts of the system push accounts, read from the IM's one-to-one conversations.
 */
package com.tencent.qcloud.uikit.Utils;

import com.tencent.qcloud.uikit.business.chat.model.RedDotManager;

public class PushNewManager {

    /** The account whose messages are friend requests. */
    private static final String FRIEND_REQUEST_PEER = "sys_push_0013";

    public static long getUnreadNumC2C(String peer) {
        return RedDotManager.getUnreadNumC2C(peer);
    }

    /** The unread messages of all the peers together. */
    public static long getUnreadNumC2CList(String[] peers) {
        long count = 0;
        if (peers != null) {
            for (String peer : peers) {
                count += RedDotManager.getUnreadNumC2C(peer);
            }
        }
        return count;
    }

    /** Unread friend requests. */
    public static long getUnReadMessageNum() {
        return RedDotManager.getUnreadNumC2C(FRIEND_REQUEST_PEER);
    }
}
