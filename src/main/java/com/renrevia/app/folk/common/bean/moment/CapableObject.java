package com.renrevia.app.folk.common.bean.moment;

import java.io.Serializable;
import java.util.List;

/**
 * One capable person and the groups he runs. expandable is the row's open state on screen.
 */
public class CapableObject implements Serializable {

    private long id;
    private String name;
    private String icon;
    private List<GroupItem> groups;
    private boolean expandable;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<GroupItem> getGroups() {
        return groups;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * isMember is non-zero when the signed-in user has joined the group.
     */
    public static class GroupItem implements Serializable {

        private long id;
        private String name;
        private String icon;
        private int isMember;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getIsMember() {
            return isMember;
        }
    }
}
