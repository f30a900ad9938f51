/*
 * Reports whether an age report succeeded, with a message on failure.
 */
package com.talnora.os.jp.callback;

public interface EfunPurchaseReportAgeCallback {

    void onSuccess();

    void onFailed(String failedMsg);

}
