package com.talnora.sdk.callback;

/**
 * Result of deleting (unbinding) the current account.
 */
public interface EfunUnbindAccountCallback {
    void onUnbindSuccess(int code, String message);

    /**
     * Success carries a code and a message. Failure carries only a message.
     */
    void onUnbindFailed(String message);
}
