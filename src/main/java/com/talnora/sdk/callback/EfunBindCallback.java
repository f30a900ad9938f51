package com.talnora.sdk.callback;

/**
 * Result of a phone-binding state check: code 1 bound, 2 not bound.
 */
public interface EfunBindCallback {
    /**
     * code tells bound (1) from not bound (2); message only goes with it.
     */
    void onBindResult(int code, String message);
}
