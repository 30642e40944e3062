/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: EventBus event for a push message that arrived through the IM.
 */
package com.tencent.qcloud.uikit.common.Bean;

import com.tencent.imsdk.TIMMessage;

public class DataBean022 {

    /** The push account the message came from. */
    public String peer;
    private int type;
    private long entityId;
    private String voice;
    private String title;
    private String icon;
    private String desc;
    private String url;
    private String content;
    private TIMMessage msg;
    private boolean alert;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TIMMessage getMsg() {
        return msg;
    }

    public void setMsg(TIMMessage msg) {
        this.msg = msg;
    }

    /** Whether a notification should be shown. */
    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }
}
