/*
 * Declares the ads feature that EfunAdsFactory's product implements: init first, then rewarded
 * video load and show, plus activity-result and lifecycle hooks; in that product the three
 * lifecycle methods come from EfunBaseDelegate, which only logs them.
 */
package com.talnora.interfaces.feature.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.sdk.entrance.entity.EfunAdEntity;

/**
 * The ads feature: init, rewarded video load/show and the activity lifecycle.
 */
public interface IEfunAds {

    void init(Activity activity);

    void loadAds(Activity activity, EfunAdEntity entity);

    void showAds(Activity activity, EfunAdMobShowCallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
