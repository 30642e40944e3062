/*
 * Carries the sign-in result as read-only data: session and group ids, the user in LoginUserBean,
 * the user's region with its parent and county names and ids, a Broker, and the notification
 * account in ConfigBean. The class and its nested types have only getters, so code holding an
 * instance can read it but not change it. Any field left unset reads as null, 0 or false.
 */
package com.renrevia.app.folk.common.bean;

import com.renrevia.app.folk.common.bean.user.Broker;

/**
 * What sign-in returns: the session, the user, the user's region and push settings.
 */
public class LoginBean {

    private String sessionId;
    private long groupId;
    private LoginUserBean loginUser;
    private RegionBean region;
    private String regionFather;
    /**
     * The parent and county ids differ in width: regionFatherId is an int and regionCountyId a
     * long, so moving an id from one to the other needs a cast and a check that nothing is lost.
     */
    private int regionFatherId;
    private String regionCounty;
    private long regionCountyId;
    private int touristRegion;
    private Broker broker;
    private ConfigBean config;

    public String getSessionId() {
        return sessionId;
    }

    public long getGroupId() {
        return groupId;
    }

    public LoginUserBean getLoginUser() {
        return loginUser;
    }

    public RegionBean getRegion() {
        return region;
    }

    public String getRegionFather() {
        return regionFather;
    }

    public int getRegionFatherId() {
        return regionFatherId;
    }

    public String getRegionCounty() {
        return regionCounty;
    }

    public long getRegionCountyId() {
        return regionCountyId;
    }

    public int getTouristRegion() {
        return touristRegion;
    }

    public Broker getBroker() {
        return broker;
    }

    public ConfigBean getConfig() {
        return config;
    }

    /**
     * The signed-in user. The flag-like fields from complete to groupsChecked are ints, not
     * booleans, and this class does not check their values, so each caller decides which numbers
     * count as set.
     */
    public static class LoginUserBean {
        private long id;
        private String icon;
        private String position;
        private int gender;
        private String account;
        private String name;
        private String thirdParty;
        private String cellPhone;
        private int complete;
        private int type;
        private int isLeader;
        private int capable;
        private int certified;
        private int groupsChecked;
        private String address;

        public long getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getPosition() {
            return position;
        }

        public int getGender() {
            return gender;
        }

        public String getAccount() {
            return account;
        }

        public String getName() {
            return name;
        }

        public String getThirdParty() {
            return thirdParty;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public int getComplete() {
            return complete;
        }

        public int getType() {
            return type;
        }

        public int getIsLeader() {
            return isLeader;
        }

        public int getCapable() {
            return capable;
        }

        public int getCertified() {
            return certified;
        }

        public int getGroupsChecked() {
            return groupsChecked;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * Latitude and longitude are kept as strings, so map or distance code must parse them and
     * handle null or malformed text; tier and alias are returned exactly as stored.
     */
    public static class RegionBean {
        private String latitude;
        private String longitude;
        private int tier;
        private String alias;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public int getTier() {
            return tier;
        }

        public String getAlias() {
            return alias;
        }
    }

    /**
     * Holds one value, notifyAccount, as a string that is null when not provided.
     */
    public static class ConfigBean {
        private String notifyAccount;

        public String getNotifyAccount() {
            return notifyAccount;
        }
    }
}
