package com.renrevia.app.folk.common.net.param;

/**
 * Saves a group: its id, category, validate (1 joining needs the owner's consent) and hide, and
 * the name or description when one is changed (left out when not set).
 */
public class GroupCreateParam extends SessionParam {

    private long groupId;
    private int groupCategory;
    private int validate;
    private int hide;
    private String name;
    private String description;

    public GroupCreateParam(String sessionId) {
        super(sessionId);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupCategory(int groupCategory) {
        this.groupCategory = groupCategory;
    }

    public void setValidate(int validate) {
        this.validate = validate;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
