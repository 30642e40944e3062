/*
 * Holds one member row of a self-governance organization: id, name, phone, duties, icon, job and a
 * display flag. The outer class has no fields of its own, so all data sits in ListBean.
 */
package com.renrevia.app.folk.common.bean;

/**
 * The members of a self-governance organization; opened is whether a row shows its duties.
 */
public class SelfGovernDetailBean {

    public static class ListBean {
        private long id;
        private String name;
        private String phone;
        private String duties;
        private String icon;
        private String job;
        /**
         * Has no setter, so it keeps Java's default of false unless the field is filled by other
         * means.
         */
        private boolean opened;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getDuties() {
            return duties;
        }

        public String getIcon() {
            return icon;
        }

        public String getJob() {
            return job;
        }

        public boolean isOpened() {
            return opened;
        }
    }
}
