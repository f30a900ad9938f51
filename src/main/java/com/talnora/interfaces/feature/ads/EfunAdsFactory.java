package com.talnora.interfaces.feature.ads;

import android.app.Activity;
import android.content.Intent;

import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.os.ads.EfunAdsEntrance;
import com.talnora.sdk.entrance.entity.EfunAdEntity;

/**
 * Creates the ads product that EfunAds delegates to.
 */
public class EfunAdsFactory {

    /**
     * Created on the first getInstance call and kept after that.
     */
    private static EfunAdsFactory instance;

    public static EfunAdsFactory getInstance() {
        if (instance == null) {
            instance = new EfunAdsFactory();
        }
        return instance;
    }

    /**
     * Returns a new product on every call; the activity argument is not used here.
     */
    public IEfunAds create(Activity activity) {
        return new EfunAdsProduct();
    }

    /**
     * The one ads product: its init starts the ad networks (AppsFlyer, Facebook). Videos are loaded and shown by
     * EfunAds through AdMob.
     */
    private static class EfunAdsProduct extends EfunBaseDelegate implements IEfunAds {

        @Override
        public void init(Activity activity) {
            // This is the product's only setup step. It starts the EfunAdsEntrance
            // server-to-server run for this activity.
            EfunAdsEntrance.getInstance(activity).efunS2SRunEvery(activity);
        }

        @Override
        public void loadAds(Activity activity, EfunAdEntity entity) {
        }

        @Override
        public void showAds(Activity activity, EfunAdMobShowCallback callback) {
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }
    }
}
