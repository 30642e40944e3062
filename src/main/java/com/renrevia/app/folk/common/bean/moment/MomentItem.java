package com.renrevia.app.folk.common.bean.moment;

/**
 * A moment as the village page lists it: poster, text and time.
 */
public class MomentItem {

    public String name;
    public String content;
    public String createdAt;
}
