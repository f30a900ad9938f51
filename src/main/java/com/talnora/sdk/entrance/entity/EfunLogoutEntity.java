package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.EfunLogoutListener;

/**
 * A logout request with the listener told after the logout.
 */
public class EfunLogoutEntity {
    private EfunLogoutListener efunLogoutCallBack;

    /**
     * The listener is stored as given; null is not rejected here.
     */
    public EfunLogoutEntity(EfunLogoutListener efunLogoutCallBack) {
        this.efunLogoutCallBack = efunLogoutCallBack;
    }

    public EfunLogoutListener getEfunLogoutCallBack() {
        return efunLogoutCallBack;
    }
}
