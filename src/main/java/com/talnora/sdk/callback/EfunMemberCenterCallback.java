package com.talnora.sdk.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Member center result: 1 login (with its parameters), 3 switch server, 4 bind, 5 cancel.
 */
public interface EfunMemberCenterCallback {
    /**
     * loginParameters matters only for code 1; the other codes carry none.
     */
    void onProcessFinished(int code, LoginParameters loginParameters);
}
