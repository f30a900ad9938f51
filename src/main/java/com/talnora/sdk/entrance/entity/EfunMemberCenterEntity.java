/*
 * Bundles the role picture, server name, role name and level with the member-center callback. All
 * five are set once in the constructor and read back through getters, with no setters.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunMemberCenterCallback;

/**
 * The role shown in the member center, and the callback for its result codes.
 */
public class EfunMemberCenterEntity {
    /**
     * The same Bitmap object the caller passed; the constructor makes no copy, so later changes to
     * that bitmap show through here.
     */
    private Bitmap rolePhoto;
    private String serverName;
    private String roleName;
    private String roleLevel;
    private EfunMemberCenterCallback memberCenterCallback;

    public EfunMemberCenterEntity(Bitmap rolePhoto, String serverName, String roleName, String roleLevel,
                                  EfunMemberCenterCallback memberCenterCallback) {
        this.rolePhoto = rolePhoto;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.memberCenterCallback = memberCenterCallback;
    }

    public Bitmap getRolePhoto() {
        return rolePhoto;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public EfunMemberCenterCallback getMemberCenterCallback() {
        return memberCenterCallback;
    }
}
