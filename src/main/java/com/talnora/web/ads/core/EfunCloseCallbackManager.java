/*
 * Keeps a single close callback in a static list behind a lazily guarded singleton.
 * setWebCloseCallback stores the callback when the wall opens, and webCloseClick invokes it later.
 */
package com.talnora.web.ads.core;

import com.talnora.web.ads.inter.EfunAdsWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告墙通讯回调管理
 */
public class EfunCloseCallbackManager {

    /**
     * The instance is created eagerly, so the null check in getInstance only runs if this field is
     * cleared.
     */
    private static EfunCloseCallbackManager manager = new EfunCloseCallbackManager();

    private static final List<EfunAdsWeb.CloseCallBack> closeList = new ArrayList<>();

    private EfunCloseCallbackManager() {
    }

    public static synchronized EfunCloseCallbackManager getInstance() {
        if (manager == null) {
            manager = new EfunCloseCallbackManager();
        }
        return manager;
    }


    /**
     * Clearing before adding keeps at most one callback, so each new open replaces the previous
     * listener.
     */
    public void setWebCloseCallback(EfunAdsWeb.CloseCallBack closerCallback) {
        if (closeList == null) {
            return;
        }
        closeList.clear();
        closeList.add(closerCallback);
    }

    private EfunAdsWeb.CloseCallBack getWebCloseCallBack() {
        if (closeList == null) {
            return null;
        }
        if (closeList.size() > 0) {
            return closeList.get(0);
        }
        return null;
    }

    /**
     * Does nothing when no callback has been set. Firing does not remove the callback, so a second
     * call invokes it again.
     */
    public void webCloseClick() {
        EfunAdsWeb.CloseCallBack back = getWebCloseCallBack();
        if (back != null) {
            back.webViewClosed();
        }
    }

}
