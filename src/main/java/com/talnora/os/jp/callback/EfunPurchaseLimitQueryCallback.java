/*
 * Outcomes of a purchase-limit query: pass, failure with a message, or one of three age cases.
 */
package com.talnora.os.jp.callback;

public interface EfunPurchaseLimitQueryCallback {

    void onSuccess();

    void onFailed(String failedMsg);

    void bindAge();

    void rebindAge();

    void canNotRebindAge();

}
