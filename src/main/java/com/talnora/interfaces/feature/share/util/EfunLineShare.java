/*
 * Builds an EfunShareEntity aimed at the LINE app's package, which EfunSDK.efunShare then sets on
 * its send intent.
 */
package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Builds a share to the LINE app.
 */
public class EfunLineShare {

    public static final String LINE_PACKAGE = "jp.naver.line.android";

    public static EfunShareEntity getLineShareEntity(String url, String text, String imagePath, EfunShareCallback callback) {
        // Arguments go to the entity in the same order they arrive.
        return new EfunShareEntity(LINE_PACKAGE, url, text, imagePath, callback);
    }
}
