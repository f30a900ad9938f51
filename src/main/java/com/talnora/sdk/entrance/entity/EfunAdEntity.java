/*
 * Holds the values for one rewarded-video load; the fields are private and have no setters, so
 * once the constructor sets all five, a caller who needs a different ad unit or role must build a
 * new instance.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.admob.callback.EfunAdMobLoadCallback;

/**
 * A rewarded video to load: its ad unit id, who watches it (user, role, server) and the load callback.
 */
public class EfunAdEntity {

    private String adUnitId;
    private String userId;
    private String roleId;
    private String serverCode;
    private EfunAdMobLoadCallback efunAdMobLoadCallback;

    /**
     * Stores each argument as given and checks none of them, so a null id or callback is kept as
     * null.
     */
    public EfunAdEntity(String adUnitId, String userId, String roleId, String serverCode,
                        EfunAdMobLoadCallback efunAdMobLoadCallback) {
        this.adUnitId = adUnitId;
        this.userId = userId;
        this.roleId = roleId;
        this.serverCode = serverCode;
        this.efunAdMobLoadCallback = efunAdMobLoadCallback;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public EfunAdMobLoadCallback getEfunAdMobLoadCallback() {
        return efunAdMobLoadCallback;
    }
}
