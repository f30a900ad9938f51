package com.talnora.sdk.entrance.constant;

/**
 * The store a payment goes through.
 */
public enum EfunPayType {
    /**
     * This is the only store type; EfunPayEntity keeps one of these as its payType.
     */
    PAY_GOOGLE
}
