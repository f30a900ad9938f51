package com.talnora.sdk.entrance.entity;

import com.talnora.service.callback.OnLoginCallback;

/**
 * A login request: the callback that gets the result, and whether auto login may be tried.
 */
public class EfunLoginEntity {
    private OnLoginCallback efunLoginCallback;
    /**
     * Auto login stays allowed unless setAutoLogin(false) is called before the entity is handed
     * on.
     */
    private boolean autoLogin = true;

    public EfunLoginEntity(OnLoginCallback efunLoginCallback) {
        this.efunLoginCallback = efunLoginCallback;
    }

    public OnLoginCallback getEfunLoginCallback() {
        return efunLoginCallback;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
