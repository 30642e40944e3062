package com.renrevia.app.folk.common.bean.news;

import java.io.Serializable;
import java.util.List;

/**
 * One article of a news or info list. isTop 1 when pinned; display picks the row layout
 * (how many thumbs it shows); tag is the article's type label.
 */
public class ArticlesBean implements Serializable {

    private String title;
    private String source;
    private String createdAt;
    private int isTop;
    private int readCount;
    private int display;
    private List<String> thumbs;
    private Tag tag;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getDisplay() {
        return display;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public Tag getTag() {
        return tag;
    }

    public static class Tag implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
