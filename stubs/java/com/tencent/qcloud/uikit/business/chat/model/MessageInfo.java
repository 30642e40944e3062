/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: one chat message; msgType 0 is text, and then extra is the text.
 */
package com.tencent.qcloud.uikit.business.chat.model;

public class MessageInfo {

    private int msgType;
    private Object extra;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
