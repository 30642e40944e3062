package com.renrevia.app.folk.common.bean.user;

/**
 * One of the user's publications or favourites: what it is (category, a PublishCategory key), its
 * id, title, time, source and thumbnail; editable is the row's own editing state.
 */
public class PublishInfoItem {

    private long id;
    private String category;
    private String title;
    private long createdAt;
    private String source;
    private String thumb;
    private transient boolean editable;

    public long getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getSource() {
        return source;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
