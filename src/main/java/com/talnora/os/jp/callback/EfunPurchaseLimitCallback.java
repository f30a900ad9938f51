/*
 * The purchase-limit check calls this to start or cancel a payment.
 */
package com.talnora.os.jp.callback;

public interface EfunPurchaseLimitCallback {

    void startPay();

    void cancelPay();

}
