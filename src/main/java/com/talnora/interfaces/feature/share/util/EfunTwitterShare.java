/*
 * Builds an EfunShareEntity aimed at the Twitter app's package, which EfunSDK.efunShare then sets
 * on its send intent.
 */
package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Builds a share to the Twitter app.
 */
public class EfunTwitterShare {

    public static final String TWITTER_PACKAGE = "com.twitter.android";

    public static EfunShareEntity getTwitterShareEntity(String url, String imagePath, String text, EfunShareCallback callback) {
        // The caller passes imagePath before text, but the entity takes text before imagePath, so
        // the two are swapped here.
        return new EfunShareEntity(TWITTER_PACKAGE, url, text, imagePath, callback);
    }
}
