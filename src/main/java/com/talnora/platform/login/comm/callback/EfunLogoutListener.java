package com.talnora.platform.login.comm.callback;

/**
 * Told when the account logout has finished.
 */
public interface EfunLogoutListener {

    /**
     * Carries no result; the call means the logout is over.
     */
    void afterLogout();
}
