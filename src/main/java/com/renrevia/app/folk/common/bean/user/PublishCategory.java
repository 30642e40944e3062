/*
 * String constants for publish categories that must be matched by exact text; note that NOTIFY
 * holds "Notice", not "Notify". PUBLIC_MENU is a separate key.
 */
package com.renrevia.app.folk.common.bean.user;

public class PublishCategory {
    public final static String NONE = "None";
    public final static String MOMENT = "Moment";
    public final static String SHARE = "Share";
    public final static String VOTE = "Vote";
    public final static String NOTIFY = "Notice";
    public final static String ACTIVITY = "Activity";
    public final static String INFO = "Info";
    public final static String INFO_VILLAGE = "InfoVillage";
    public final static String INFO_PARTY = "InfoParty";

    public static final String PUBLIC_MENU = "public_menu";
}
