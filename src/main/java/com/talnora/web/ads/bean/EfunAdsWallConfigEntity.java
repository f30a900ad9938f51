/*
 * Carries the ad wall type inside an Intent. KRADSWebView reads it back to decide whether to add
 * its not-today button.
 */
package com.talnora.web.ads.bean;

import com.talnora.web.ads.EfunAdsWallEntrance;

import java.io.Serializable;

/**
 * 广告墙配置，随Intent传给KRADSWebView
 */
public class EfunAdsWallConfigEntity implements Serializable {
    /**
     * A fixed serial version, so the extra reads back against this same class shape.
     */
    private static final long serialVersionUID = 1L;

    private EfunAdsWallEntrance.AdsWallType adsWallType;

    public EfunAdsWallConfigEntity(EfunAdsWallEntrance.AdsWallType adsWallType) {
        this.adsWallType = adsWallType;
    }

    public EfunAdsWallEntrance.AdsWallType getAdsWallType() {
        return adsWallType;
    }

    @Override
    public String toString() {
        return "EfunAdsWallConfigEntity{adsWallType=" + adsWallType + "}";
    }
}
