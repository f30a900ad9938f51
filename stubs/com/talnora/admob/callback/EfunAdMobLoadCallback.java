// Stand-in for the Efun AdMob plug-in's rewarded-video load callback.
package com.talnora.admob.callback;

public interface EfunAdMobLoadCallback {
    void onLoadSuccess(String adUnitId);

    void onLoadFail(String message);
}
