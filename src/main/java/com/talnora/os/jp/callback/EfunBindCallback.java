/*
 * Reports a bind outcome: a user id and token on success, nothing on failure.
 */
package com.talnora.os.jp.callback;

public interface EfunBindCallback {
    //绑定成功
    void onSuccess(String efunUserId, String efunToken);
    //绑定失败
    void onFailed();
}
