/*
 * Holds the home page's data: adverts, notices, the capable and group totals, both category lists,
 * and the older sections of moments, groups, filters and two user counts. Each nested type is
 * Serializable, so the whole object can be written with Java serialization provided AdversInfo is
 * too. Lists other than notices read as null when unset.
 */
package com.renrevia.app.folk.common.bean.homepage;

import com.renrevia.app.folk.common.civil.bean.AdversInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page: banner adverts, notices, the capable/group totals and their categories.
 * The older home page also reads moments, groups, filters and the user's answer and
 * invitation counts. The category lists are ArrayLists: they go into a Bundle as Serializable.
 * notices starts empty, as the home page walks it unchecked.
 */
public class HomepageEntryData implements Serializable {

    private List<AdversInfo> adverts;
    /**
     * superiorTotal and groupTotal are public ints with no getters, so callers read them directly;
     * they are 0 when not set.
     */
    public int superiorTotal;
    public int groupTotal;
    /**
     * Being public, notices can be reassigned by any caller, including to null, which would undo
     * the empty-list start the home page depends on.
     */
    public List<Notice> notices = new ArrayList<>();
    private ArrayList<SuperiorCategories> superiorCategories;
    private ArrayList<GroupCategories> groupCategories;
    private List<HomepageEntry> moments;
    private List<GroupEntry> groups;
    private List<FilterEntry> filters;
    private int answerCount;
    private int invitationCount;

    public List<AdversInfo> getAdverts() {
        return adverts;
    }

    public ArrayList<SuperiorCategories> getSuperiorCategories() {
        return superiorCategories;
    }

    public ArrayList<GroupCategories> getGroupCategories() {
        return groupCategories;
    }

    public List<HomepageEntry> getMoments() {
        return moments;
    }

    public List<GroupEntry> getGroups() {
        return groups;
    }

    public List<FilterEntry> getFilters() {
        return filters;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getInvitationCount() {
        return invitationCount;
    }

    /**
     * title is the only field and is public, so a notice carries nothing else.
     */
    public static class Notice implements Serializable {

        public String title;
    }

    /**
     * SuperiorCategories and GroupCategories have the same fields but are separate types, so one
     * list cannot be passed where the other is expected.
     */
    public static class SuperiorCategories implements Serializable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class GroupCategories implements Serializable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class HomepageEntry implements Serializable {

        private long entityId;

        public long getEntityId() {
            return entityId;
        }
    }

    public static class GroupEntry implements Serializable {

        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class FilterEntry implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
