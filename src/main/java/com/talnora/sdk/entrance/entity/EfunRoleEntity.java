/*
 * Stores the playing role's user, server and role values as six strings set at construction. Each
 * has a getter and none has a setter, so a level change needs a new instance.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The game role that is playing.
 */
public class EfunRoleEntity {
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    /**
     * The order is user, server code, server name, role id, role name, role level; none of them is
     * checked for null or empty.
     */
    public EfunRoleEntity(String userId, String serverCode, String serverName, String roleId, String roleName,
                          String roleLevel) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getUserId() {
        return userId;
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

    public String getRoleLevel() {
        return roleLevel;
    }
}
