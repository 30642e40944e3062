/*
 * Stand-in for the maker's chat UI module (com.tencent.qcloud.uikit, a customised TUIKit that is
 * not published), written from the app's callers: a contact as the chat shows it.
 */
package com.tencent.qcloud.uikit.business.chat.model;

public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;
    private long myAppUserId;
    private String tImUserId;

    /** username: the contact's IM account. */
    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getMyAppUserId() {
        return myAppUserId;
    }

    public void setMyAppUserId(long myAppUserId) {
        this.myAppUserId = myAppUserId;
    }

    public String gettImUserId() {
        return tImUserId;
    }

    public void settImUserId(String tImUserId) {
        this.tImUserId = tImUserId;
    }
}
