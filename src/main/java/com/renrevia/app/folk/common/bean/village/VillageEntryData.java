/*
 * Holds a list of VillageEntry records. Each entry carries a name, an image, several int
 * permission flags and its module ids. The fields moduleVillage, moduleParty and moduleLaw hold
 * further VillageEntry objects of the same shape, so entries can nest. The classes only store
 * values: each getter returns the field as set, and nothing is checked or derived.
 */
package com.renrevia.app.folk.common.bean.village;

import java.io.Serializable;
import java.util.List;

public class VillageEntryData {

    /**
     * Stays null until setList is called; the wrapper itself is not Serializable, only the entries
     * are.
     */
    private List<VillageEntry> list;

    public List<VillageEntry> getList() {
        return list;
    }

    public void setList(List<VillageEntry> list) {
        this.list = list;
    }

    /**
     * Serializable, so an entry is written out together with the objects it references, including
     * the nested module entries and the images list.
     */
    public static class VillageEntry implements Serializable {
        /**
         * An int field that is never set stays 0, which equals DISABLE here and NONE below, so an
         * absent flag reads as off or as no permission.
         */
        public static final int DISABLE = 0; /// 禁用
        public static final int ENABLE = 1;     /// 启用

        public static final int NONE = 0;       // 没有权限
        public static final int EDIT_PICTURE = 1;   /// 编辑图片
        public static final int EDIT_MOMENT = 2;    /// 编辑朋友圈
        /**
         * 3 is 1 | 2, the bitwise OR of EDIT_PICTURE and EDIT_MOMENT, so a value can be tested
         * against each with &.
         */
        public static final int EDIT_ALL = 3;   /// 编辑图片和朋友圈

        private int editable;// 是否可以发布
        private int momentDelete;     //  是否有删除动态的权限
        private int momentPublish;    //  是否有发布动态的权限

        private int momentStick;    //  是否有置顶动态的权限
        private int villageManage;  //  是否有村务管理的权限

        private String name;
        private String image;
        private int moduleId;
        private int partyModuleId;
        private int villageModuleId;
        private int lawModuleId;

        /**
         * The three module fields have this same type, so each may carry module fields of its own;
         * their getters return null for a module that was never set.
         */
        private VillageEntry moduleVillage;
        private VillageEntry moduleParty;
        private VillageEntry moduleLaw;
        /// 图片列表
        private List<ImagesEntry> images;

        /**
         * The accessors for images are named getIamges and setIamges; there is no getImages.
         */
        public List<ImagesEntry> getIamges() {
            return images;
        }

        public void setIamges(List<ImagesEntry> images) {
            this.images = images;
        }

        public int getEditable() {
            return editable;
        }

        public void setEditable(int editable) {
            this.editable = editable;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getModuleId() {
            return moduleId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public int getPartyModuleId() {
            return partyModuleId;
        }

        public void setPartyModuleId(int partyModuleId) {
            this.partyModuleId = partyModuleId;
        }

        public int getVillageModuleId() {
            return villageModuleId;
        }

        public void setVillageModuleId(int villageModuleId) {
            this.villageModuleId = villageModuleId;
        }

        public int getLawModuleId() {
            return lawModuleId;
        }

        public void setLawModuleId(int lawModuleId) {
            this.lawModuleId = lawModuleId;
        }

        public VillageEntry getModuleVillage() {
            return moduleVillage;
        }

        public void setModuleVillage(VillageEntry moduleVillage) {
            this.moduleVillage = moduleVillage;
        }

        public VillageEntry getModuleParty() {
            return moduleParty;
        }

        public void setModuleParty(VillageEntry moduleParty) {
            this.moduleParty = moduleParty;
        }

        public VillageEntry getModuleLaw() {
            return moduleLaw;
        }

        public void setModuleLaw(VillageEntry moduleLaw) {
            this.moduleLaw = moduleLaw;
        }

        public int getMomentPublish() {
            return momentPublish;
        }

        public void setMomentPublish(int momentPublish) {
            this.momentPublish = momentPublish;
        }

        public int getMomentDelete() {
            return momentDelete;
        }

        public void setMomentDelete(int momentDelete) {
            this.momentDelete = momentDelete;
        }

        public int getMomentStick() {
            return momentStick;
        }

        public void setMomentStick(int momentStick) {
            this.momentStick = momentStick;
        }

        public int getVillageManage() {
            return villageManage;
        }

        public void setVillageManage(int villageManage) {
            this.villageManage = villageManage;
        }

        /**
         * Inner, non-static class holding one image url, so creating one needs an enclosing
         * VillageEntry instance.
         */
        public class ImagesEntry implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
