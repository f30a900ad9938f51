/*
 * Receives the outcome of a LINE login as success with user data, cancel, or failure with a
 * message.
 */
package com.talnora.line.callback;

import com.talnora.line.bean.EfunLineUserBean;

import java.io.Serializable;

public interface EfunLineLoginCallback extends Serializable {

    void loginSuccess(EfunLineUserBean bean);

    void loginCancel();

    void loginFailed(String msg);

}
