/*
 * Carries the same role picture, server name, role name and level as the member-center request,
 * paired with the setting-page callback. Every value is set by the constructor and read back
 * through getters.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunSystemSettingCallback;

/**
 * The role shown on the account setting page, and the callback for its choices.
 */
public class EfunSettingEntity {
    /**
     * The caller's Bitmap object itself, not a copy.
     */
    private Bitmap rolePhoto;
    private String serverName;
    private String roleName;
    private String roleLevel;
    /**
     * Stored as passed, so a null callback is kept as null.
     */
    private EfunSystemSettingCallback efunSettingCallBack;

    public EfunSettingEntity(Bitmap rolePhoto, String serverName, String roleName, String roleLevel,
                             EfunSystemSettingCallback efunSettingCallBack) {
        this.rolePhoto = rolePhoto;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.efunSettingCallBack = efunSettingCallBack;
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

    public EfunSystemSettingCallback getEfunSettingCallBack() {
        return efunSettingCallBack;
    }
}
