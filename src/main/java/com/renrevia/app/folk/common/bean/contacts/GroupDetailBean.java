/*
 * Wraps one group's details in object, which getObject returns and which is null when absent.
 * ObjectBean is Serializable and read-only except for name and description, which setters can
 * change on a held instance; isContainMember answers membership from memberIds.
 */
package com.renrevia.app.folk.common.bean.contacts;

import java.io.Serializable;
import java.util.List;

/**
 * What groupDetail returns: one group.
 */
public class GroupDetailBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    /**
     * thirdParty is the group's IM id, userThirdParty its owner's IM account; memberIds the
     * app user ids of its members.
     */
    public static class ObjectBean implements Serializable {

        private long id;
        private String name;
        private String description;
        private int groupCategoryId;
        /**
         * validate and hide are ints whose values this class does not check.
         */
        private int validate;
        private int hide;
        private String thirdParty;
        private String userThirdParty;
        private List<Long> memberIds;

        /**
         * memberIds holds Long values, so the long argument is boxed and contains compares by
         * value: with [3, 7], 7 gives true and 5 false; a null list gives false instead of
         * throwing.
         */
        public boolean isContainMember(long userId) {
            return memberIds != null && memberIds.contains(userId);
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getGroupCategoryId() {
            return groupCategoryId;
        }

        public int getValidate() {
            return validate;
        }

        public int getHide() {
            return hide;
        }

        public String getThirdParty() {
            return thirdParty;
        }

        public String getUserThirdParty() {
            return userThirdParty;
        }
    }
}
