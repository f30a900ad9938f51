// Stand-in for the Efun Google plug-in's remote config (Firebase Remote Config): logs and counts the fetches.
package com.talnora.google;

import android.content.Context;
import android.util.Log;

public class EfunGoogleProxy {

    private static int remoteConfigCount;

    public static synchronized void remoteConfig(Context context) {
        Log.d("EfunGoogleProxy", "remoteConfig");
        remoteConfigCount++;
    }

    public static synchronized int remoteConfigCount() {
        return remoteConfigCount;
    }

    public static synchronized void clear() {
        remoteConfigCount = 0;
    }
}
