// Stand-in for the Efun AdMob plug-in (rewarded video): a load keeps the ad unit as the loaded video and
// reports success; a show plays the loaded video once (onShowSuccess) or fails when none is loaded.
package com.talnora.admob;

import android.app.Activity;
import android.util.Log;

import com.talnora.admob.callback.EfunAdMobLoadCallback;
import com.talnora.admob.callback.EfunAdMobShowCallback;

public class EfunAdMobProxy {

    private static EfunAdMobProxy instance;
    private String loadedAdUnitId;

    public static synchronized EfunAdMobProxy getInstance() {
        if (instance == null) {
            instance = new EfunAdMobProxy();
        }
        return instance;
    }

    public void loadAdVideo(Activity activity, String adUnitId, String userId, String roleId, String serverCode,
                            EfunAdMobLoadCallback callback) {
        Log.d("EfunAdMobProxy", "loadAdVideo " + adUnitId + " user " + userId + " role " + roleId + " server " + serverCode);
        loadedAdUnitId = adUnitId;
        if (callback != null) {
            callback.onLoadSuccess(adUnitId);
        }
    }

    public void showAdVideo(Activity activity, EfunAdMobShowCallback callback) {
        String adUnitId = loadedAdUnitId;
        loadedAdUnitId = null;
        Log.d("EfunAdMobProxy", "showAdVideo " + adUnitId);
        if (callback == null) {
            return;
        }
        if (adUnitId == null) {
            callback.onShowFail("no video loaded");
        } else {
            callback.onShowSuccess(adUnitId);
        }
    }
}
