package com.renrevia.app.folk.common.bean.village;

import com.renrevia.app.folk.common.bean.moment.MomentItem;

import java.util.List;

/**
 * The village's page: its picture, title and introduction, the pinned posts, and a page of its
 * moments (offset of the next page, 0 at the end).
 */
public class VillageMoment {

    private String icon;
    private String title;
    private String content;
    private int offset;
    private List<StickyPost> stickyPosts;
    private List<MomentItem> moments;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getOffset() {
        return offset;
    }

    public List<StickyPost> getStickyPosts() {
        return stickyPosts;
    }

    public List<MomentItem> getMoments() {
        return moments;
    }

    public static class StickyPost {
        public String title;
    }
}
