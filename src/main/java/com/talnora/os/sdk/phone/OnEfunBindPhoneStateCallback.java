package com.talnora.os.sdk.phone;

/**
 * Phone-binding state from the server ("ALRESDY_BIND" when bound); null when the request fails.
 */
public interface OnEfunBindPhoneStateCallback {
    /**
     * Also null when the answer has no "status" field.
     */
    void stateCallback(String val);
}
