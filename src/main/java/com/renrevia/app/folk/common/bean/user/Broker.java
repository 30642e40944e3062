package com.renrevia.app.folk.common.bean.user;

import java.util.List;

/**
 * The user's admin role: adminId 0 means none; each permission grants a module (entity) a level (all).
 */
public class Broker {

    private int adminId;
    private List<UserPermission> permissions;

    public int getAdminId() {
        return adminId;
    }

    public List<UserPermission> getPermissions() {
        return permissions;
    }

    public static class UserPermission {
        private String entity;
        private int all;

        public String getEntity() {
            return entity;
        }

        public int getAll() {
            return all;
        }
    }
}
