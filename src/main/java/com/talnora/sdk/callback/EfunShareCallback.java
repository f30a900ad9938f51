package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * Result of EfunSDK.efunShare: success once the platform's app is started, failure (with a "message") when it
 * is not installed.
 */
public interface EfunShareCallback {
    /**
     * Success means the app was started, not that the post was made.
     */
    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
