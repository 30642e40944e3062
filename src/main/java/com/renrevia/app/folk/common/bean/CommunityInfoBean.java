/*
 * Holds one community-info response: a rescue status and request id, a SuperscriptBean with reply
 * and task counts, a ConfigBean of three int values, a list of service entries, and three long
 * values named police110, police119 and police120. Every member is a plain getter or setter with
 * no checks, so any field never set stays 0, false or null.
 */
package com.renrevia.app.folk.common.bean;

import com.renrevia.app.folk.common.civil.bean.CivilTabBean;

import java.util.List;

public class CommunityInfoBean {

    private int rescueStatus;
    private long requestId;
    private SuperscriptBean superscript;
    private ConfigBean config;
    /**
     * Null until set. getServices returns the list itself, not a copy, so changes made through it
     * alter this bean.
     */
    private List<ListBean> services;
    private long police110;
    private long police119;
    private long police120;

    public List<ListBean>  getServices() {
        return services;
    }

    public void setServices(List<ListBean> services) {
        this.services = services;
    }

    public int getRescueStatus() {
        return rescueStatus;
    }

    public void setRescueStatus(int rescueStatus) {
        this.rescueStatus = rescueStatus;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * The fields are public, and icon, newNum, hasNew and params have no accessors, so code reads
     * and writes them directly. The getters shown return exactly the same values as the fields.
     */
    public static class ListBean {
        public String name;
        public String icon;
        public String url;
        public int type;
        public long newNum;
        public boolean hasNew;
        public int unReadCount;
        /**
         * Typed as CivilTabBean.Params, so each service entry carries parameters in that class's
         * shape.
         */
        public CivilTabBean.Params params;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }
    }

    public SuperscriptBean getSuperscript() {
        return superscript;
    }

    public void setSuperscript(SuperscriptBean superscript) {
        this.superscript = superscript;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * Two int counters that start at 0 when not set.
     */
    public static class SuperscriptBean {
        private int newReply;
        private int newTask;

        public int getNewReply() {
            return newReply;
        }

        public void setNewReply(int newReply) {
            this.newReply = newReply;
        }

        public int getNewTask() {
            return newTask;
        }

        public void setNewTask(int newTask) {
            this.newTask = newTask;
        }
    }

    /**
     * Stores int values, while the matching police fields on the outer class are long, so moving
     * values between the two sets needs a conversion.
     */
    public static class ConfigBean {
        private int connect110;
        private int connect119;
        private int connect120;

        public int getConnect110() {
            return connect110;
        }

        public void setConnect110(int connect110) {
            this.connect110 = connect110;
        }

        public int getConnect120() {
            return connect120;
        }

        public void setConnect120(int connect120) {
            this.connect120 = connect120;
        }

        public int getConnect119() {
            return connect119;
        }

        public void setConnect119(int connect119) {
            this.connect119 = connect119;
        }
    }

    public long getPolice110() {
        return police110;
    }

    public void setPolice110(long police110) {
        this.police110 = police110;
    }

    public long getPolice119() {
        return police119;
    }

    public void setPolice119(long police119) {
        this.police119 = police119;
    }

    public long getPolice120() {
        return police120;
    }

    public void setPolice120(long police120) {
        this.police120 = police120;
    }
}
