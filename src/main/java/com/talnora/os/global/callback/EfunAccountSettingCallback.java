package com.talnora.os.global.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Choices of the platform's account setting dialog.
 */
public interface EfunAccountSettingCallback {
    /**
     * Only a login choice carries data; the other choices pass nothing.
     */
    void onFinishLogin(LoginParameters loginParameters);

    void onFinishSwitchServer();

    void onFinishBind();

    void onCancel();
}
