/*
 * Receives the token check result, which is also false when the client is uninitialised.
 */
package com.talnora.line.callback;

public interface EfunLineVerifyTokenCallback {
    void onVerifyFinish(boolean isValid);
}
