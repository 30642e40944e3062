/*
 * Holds the single user object parsed from a contactDetail response. Neither class has setters, so
 * the private fields are filled by the parser.
 */
package com.renrevia.app.folk.common.bean;

import java.io.Serializable;

/**
 * What contactDetail returns: one user (looked up by id or by IM account).
 */
public class ContantDetailBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    /**
     * Serializable, so one user can be put into an Intent or Bundle; the outer wrapper is not.
     */
    public static class ObjectBean implements Serializable {

        private long id;
        private String name;
        private String icon;
        private String thirdParty;
        private String address;
        private int capable;
        private int certified;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getThirdParty() {
            return thirdParty;
        }

        public String getAddress() {
            return address;
        }

        public int getCapable() {
            return capable;
        }

        public int getCertified() {
            return certified;
        }
    }
}
