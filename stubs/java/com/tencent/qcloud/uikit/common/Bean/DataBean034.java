/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: EventBus event telling that unread counts changed.
 */
package com.tencent.qcloud.uikit.common.Bean;

public class DataBean034 {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
