package com.renrevia.app.folk.common.PushNewManager;

import com.renrevia.app.folk.common.PushNewManager.bean.PushModal;
import com.tencent.qcloud.uikit.business.chat.model.RedDotManager;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread system notices behind the main tabs' dots. The server's push config (pushData) says
 * which message key (an IM system account, e.g. "sys_push_0001") belongs to which tab and how many
 * are unread; new messages add one, reading clears them. Every change is posted on the simple
 * event bus with tag TYPE_SYS_PUSH and the message key, so the screens redraw their dots.
 */
public class PushCommonManager {

    public static final String TAG_SYS_PUSH = "TYPE_SYS_PUSH";

    /** Tab of interaction notices (first tab). */
    public static final int TYPE_HOME = 1;

    /** Work-bench notices: counted on the first tab only for users with work-bench access. */
    private static final String[] WORK_PEERS = {"sys_push_0055", "sys_push_0056", "sys_push_0057", "sys_push_0058"};

    private static final List<PushModal> sModals = new ArrayList<>();

    /** Keeps the server's config and counts, replacing the previous ones. */
    public static void pushData(List<PushModal> list) {
        synchronized (sModals) {
            sModals.clear();
            if (list != null) {
                for (PushModal modal : list) {
                    if (modal != null && modal.name != null) {
                        sModals.add(modal);
                    }
                }
            }
        }
    }

    /** A message arrived from the account: one more unread, and the screens are told. */
    public static void onNewMessage(String peer) {
        if (peer == null) {
            return;
        }
        synchronized (sModals) {
            for (PushModal modal : sModals) {
                if (peer.equals(modal.name)) {
                    modal.count++;
                }
            }
        }
        EventBus.getDefault().post(peer, TAG_SYS_PUSH);
    }

    /** The user opened what these accounts notify about: their messages are read. */
    public static void onMessageRead(String... peers) {
        if (peers == null) {
            return;
        }
        for (String peer : peers) {
            if (peer == null) {
                continue;
            }
            synchronized (sModals) {
                for (PushModal modal : sModals) {
                    if (peer.equals(modal.name)) {
                        modal.count = 0;
                    }
                }
            }
            RedDotManager.setReadMessage(peer);
            EventBus.getDefault().post(peer, TAG_SYS_PUSH);
        }
    }

    /** Unread notices of the first tab; work-bench notices count only when withWork is true. */
    public static long getHomeCount(boolean withWork) {
        long count = 0;
        synchronized (sModals) {
            for (PushModal modal : sModals) {
                if (modal.type == TYPE_HOME && (withWork || !isWorkPeer(modal.name))) {
                    count += modal.count;
                }
            }
        }
        return count;
    }

    /** Unread notices of one tab (1 interaction, 2 service, 3 home town, 4 media). */
    public static long getCountByType(int type) {
        long count = 0;
        synchronized (sModals) {
            for (PushModal modal : sModals) {
                if (modal.type == type) {
                    count += modal.count;
                }
            }
        }
        return count;
    }

    /** Whether the message key belongs to the tab. */
    public static boolean checkByName(int type, String name) {
        if (name == null) {
            return false;
        }
        synchronized (sModals) {
            for (PushModal modal : sModals) {
                if (modal.type == type && name.equals(modal.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isWorkPeer(String name) {
        for (String peer : WORK_PEERS) {
            if (peer.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
