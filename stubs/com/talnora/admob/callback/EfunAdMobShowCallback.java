// Stand-in for the Efun AdMob plug-in's rewarded-video show callback.
package com.talnora.admob.callback;

public interface EfunAdMobShowCallback {
    void onShowSuccess(String adUnitId);

    void onShowFail(String message);
}
