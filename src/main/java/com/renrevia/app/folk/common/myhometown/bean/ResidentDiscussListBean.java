/*
 * Summary of one discussion topic: id, title, content, region name, creation and expiry times as
 * longs, read count and a resolved value.
 */
package com.renrevia.app.folk.common.myhometown.bean;

import java.io.Serializable;

public class ResidentDiscussListBean implements Serializable {
    public int id;
    public String title;
    public String content;
    public String regionName;
    public long createdAt;
    public long expiredAt;
    public long readTotal;
    public long resolved;

}
