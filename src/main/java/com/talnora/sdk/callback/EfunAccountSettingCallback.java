package com.talnora.sdk.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Choices made on the account setting page.
 */
public interface EfunAccountSettingCallback extends EfunSystemSettingCallback {
    /**
     * Extends the marker type so an EfunSettingEntity can take it.
     */
    void onLogin(LoginParameters loginParameters);

    void onSwitchServer();

    void onBind();

    void onCancel();
}
