package com.talnora.os.global.callback;

/**
 * Called once the platform logout has cleared the session.
 */
public interface EfunUiLogoutCallback {
    /**
     * No result is passed; the call itself is the signal.
     */
    void callback();
}
