package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * Result of a third-platform bind; a success Bundle holds "thirdPlatform" and "thirdPlatformId".
 */
public interface EfunSocialCallback {
    void onSuccess(Bundle bundle);

    void onFailed(Bundle bundle);
}
