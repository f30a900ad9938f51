/*
 * Reports an unbind: the login type on success, an error message on failure.
 */
package com.talnora.os.jp.callback;

public interface EfunUnBindCallBack {
    void onUnbindSuccess(String loginType);
    void onUnBindFail(String errorMsg);
}
