/*
 * Defines the hook through which callers learn that the ad wall page was closed.
 */
package com.talnora.web.ads.inter;

/**
 * 广告墙对外接口
 */
public interface EfunAdsWeb {

    /**
     * 广告墙关闭回调
     */
    interface CloseCallBack {
        void webViewClosed();
    }
}
