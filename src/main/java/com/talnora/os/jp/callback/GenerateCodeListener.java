/*
 * Delivers a generated inherit code on success, or signals failure with no details.
 */
package com.talnora.os.jp.callback;

public interface GenerateCodeListener {

    void onSuccess(String inheritCode);

    void onFailed();
}
