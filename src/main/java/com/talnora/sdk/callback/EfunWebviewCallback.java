package com.talnora.sdk.callback;

/**
 * Told when a web page opened by EfunSDK.efunOpenWebPage is closed, or at once when none opens.
 */
public interface EfunWebviewCallback {
    /**
     * Comes from the dialog's dismiss, or at once when the url is empty.
     */
    void onFinish();
}
