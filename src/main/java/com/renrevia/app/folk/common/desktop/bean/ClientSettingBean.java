/*
 * Serializable holder of five integer settings and one access URL string, exposed as public fields
 * with no logic.
 */
package com.renrevia.app.folk.common.desktop.bean;

import java.io.Serializable;

public class ClientSettingBean implements Serializable {

    public int access;
    public int policy_assigned;
    public int group_create;
    public int contact_access;
    public int msg_assignable;
    public String access_url;
}
