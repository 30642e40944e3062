package com.renrevia.app.folk.common.bean.contacts;

import java.io.Serializable;
import java.util.List;

/**
 * A list of groups (one page when offset/ts are used; offset 0 means no more pages).
 */
public class GroupListBean {

    private int offset;
    private String ts;
    private List<ListBean> list;

    public int getOffset() {
        return offset;
    }

    public String getTs() {
        return ts;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * What every group row shows: icon, name and the owner's user id.
     */
    public static class BaseListBean implements Serializable {

        private String icon;
        private String name;
        private int userId;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUserId() {
            return userId;
        }
    }

    /**
     * One group. thirdParty is its IM id; isMember non-zero when the user has joined; type 1
     * marks a defence group; hostCertified/hostSuperior describe its owner.
     */
    public static class ListBean extends BaseListBean {

        private long id;
        private String thirdParty;
        private String description;
        private int type;
        private int isMember;
        private int memberTotal;
        private int recordTotal;
        private int hostCertified;
        private int hostSuperior;

        public long getId() {
            return id;
        }

        public String getThirdParty() {
            return thirdParty;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public int getIsMember() {
            return isMember;
        }

        public int getMemberTotal() {
            return memberTotal;
        }

        public int getRecordTotal() {
            return recordTotal;
        }

        public int getHostCertified() {
            return hostCertified;
        }

        public int getHostSuperior() {
            return hostSuperior;
        }
    }
}
