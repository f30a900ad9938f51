// Stand-in for the Facebook SDK's FacebookSdk (not to be had here): init state only.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static boolean initialized;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context applicationContext, InitializeCallback callback) {
        Log.d("FacebookSdk", "sdkInitialize " + applicationContext.getPackageName());
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
