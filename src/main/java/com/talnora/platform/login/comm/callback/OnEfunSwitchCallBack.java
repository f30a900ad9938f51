package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

/**
 * Told on the main thread with the switch-config answer, or null when the request failed.
 */
public interface OnEfunSwitchCallBack {

    /**
     * A non-null answer may still hold a code other than "e1000".
     */
    void switchCallBack(SwitchParameters parameters);
}
