package com.renrevia.app.folk.common.PushNewManager.bean;

import java.io.Serializable;

/**
 * One kind of unread notice: name is its message key (e.g. "sys_push_0001"), type the tab
 * its dot belongs to (1 interaction, 2 service, 3 home, 4 media), count how many are unread.
 */
public class PushModal implements Serializable {

    public String name;
    public int type;
    public long count;
}
