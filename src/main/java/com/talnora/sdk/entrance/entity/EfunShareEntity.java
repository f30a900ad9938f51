/*
 * Keeps the five share values given to the constructor; none of them can change afterwards, and
 * each has a getter.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunShareCallback;

/**
 * One share handed to EfunSDK.efunShare: the platform app's package, the text, the URL and an optional image file.
 */
public class EfunShareEntity {

    private String sharePackage;
    private String shareUrl;
    private String shareText;
    /**
     * Stored without any check that the file exists or can be read.
     */
    private String imagePath;
    private EfunShareCallback shareCallback;

    /**
     * The order is package, URL, then text; URL and text are both Strings, so passing them swapped
     * still compiles.
     */
    public EfunShareEntity(String sharePackage, String shareUrl, String shareText, String imagePath,
                           EfunShareCallback shareCallback) {
        this.sharePackage = sharePackage;
        this.shareUrl = shareUrl;
        this.shareText = shareText;
        this.imagePath = imagePath;
        this.shareCallback = shareCallback;
    }

    public String getSharePackage() {
        return sharePackage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public String getImagePath() {
        return imagePath;
    }

    public EfunShareCallback getShareCallback() {
        return shareCallback;
    }
}
