/*
 * Carries the player's identity into the customer-service page as eight strings set by the
 * constructor, with no setters. Getters exist only for the server code and name and the role id
 * and name.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The user and role the customer-service page is opened for; the last two values are optional
 * extras.
 */
public class EfunCustomerServiceEntity {
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String customizedKey;
    private String customizedValue;

    /**
     * The order is user, server code, server name, role id, role name, role level, key, value; all
     * are Strings, so swapped arguments still compile without error.
     */
    public EfunCustomerServiceEntity(String userId, String serverCode, String serverName, String roleId,
                                     String roleName, String roleLevel, String customizedKey, String customizedValue) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.customizedKey = customizedKey;
        this.customizedValue = customizedValue;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}
