/*
 * Delivers a third-party login's result entity on success, or an error message on failure.
 */
package com.talnora.os.jp.callback;

import com.talnora.service.login.entity.LoginResultEntity;

public interface EfunThirdLoginCallback {
    /**
     * 第三方登陆登入成功回调
     */
    void onSuccess(LoginResultEntity result);
    /**
     * 第三方登陆登入失败回调
     */
    void onFailed(String errorMsg);
}
