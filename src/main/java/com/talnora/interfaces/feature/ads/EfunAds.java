/*
 * Sets up advertising services on the main thread. It starts the advertising ID, clears a unified
 * switch, builds an inner IEfunAds from EfunAdsFactory and initializes it, then starts Facebook, a
 * Firebase token callback and Google remote config. Loading and showing ad videos go straight to
 * the EfunAdMobProxy singleton and do not use the inner delegate. Activity lifecycle and result
 * callbacks go to the inner delegate, which stays null until init has run.
 */
package com.talnora.interfaces.feature.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.efn.testapp.bean.DetailModel;
import com.efn.testapp.util.LogUtil;
import com.talnora.admob.EfunAdMobProxy;
import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.GoogleAdUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.google.tokenmanager.EfunFireTokenCallback;
import com.talnora.google.tokenmanager.EfunFirebaseFlushManager;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.sdk.entrance.entity.EfunAdEntity;
import com.facebook.efun.EfunFacebookProxy;

/**
 * @description: 广告接口
 */
public class EfunAds extends EfunBaseDelegate implements IEfunAds{

    /**
     * Inner delegate made by EfunAdsFactory for the activity; init calls its init right after
     * creating it, so later forwards reach an initialized instance.
     */
    private IEfunAds mEfunAds;

    @Override
    public void init(Activity activity) {
        // Off the main thread, init shows a message and stops before any setup, so mEfunAds keeps
        // its previous value, null on a first call.
        if (!isMainThread()){
            showMsg(activity);
            return;
        }
        //初始化广告ID
        GoogleAdUtil.initialAdvertisingId(activity);
        EfunSwitchHelper.cleanUnifySwitch(activity);
        mEfunAds = EfunAdsFactory.getInstance().create(activity);
        mEfunAds.init(activity);
        EfunFacebookProxy.init(activity);
        // Registered under this class's simple name; both callbacks report the token through
        // LogUtil only in test mode and otherwise do nothing.
        EfunFirebaseFlushManager.getInstance().addFirebaseTokenCallback(activity, EfunAds.class.getSimpleName(), new EfunFireTokenCallback() {
            @Override
            public void flushToken(Context context, String token) {
                if (LogUtil.isTestMode()){
                    DetailModel model = new DetailModel();
                    model.setKey("flushToken");
                    model.setDescription("刷新 firebase token");
                    model.setValue(token);
                    LogUtil.report(model);
                }
            }

            @Override
            public void tokenResult(Context context, String token) {
                if (LogUtil.isTestMode()){
                    DetailModel model = new DetailModel();
                    model.setKey("tokenResult");
                    model.setDescription("获取 firebase token");
                    model.setValue(token);
                    LogUtil.report(model);
                }
            }
        });
        //google远程配置
        EfunGoogleProxy.remoteConfig(activity);
    }

    @Override
    public void loadAds(Activity activity, EfunAdEntity entity) {
        // A null or empty ad unit ID stops the load after a debug log, so the entity's load
        // callback is never called in that case.
        if (TextUtils.isEmpty(entity.getAdUnitId())){
            EfunLogUtil.logD("广告单元ID为空，请检查是否已经配置正确");
            return;
        }
        EfunAdMobProxy.getInstance().loadAdVideo(activity,entity.getAdUnitId(),entity.getUserId(),entity.getRoleId(),entity.getServerCode(),entity.getEfunAdMobLoadCallback());
    }

    @Override
    public void showAds(Activity activity, EfunAdMobShowCallback callback) {
        // Goes straight to the proxy singleton, so it does not need mEfunAds to be set.
        EfunAdMobProxy.getInstance().showAdVideo(activity, callback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Unlike the lifecycle methods below, this has no superclass call and only forwards.
        if (mEfunAds != null) {
            mEfunAds.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Before init() (or after it returned early off the main thread) there is no delegate to
        // forward to.
        if (mEfunAds != null) {
            mEfunAds.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The superclass handler runs first, then the inner delegate.
        if (mEfunAds != null) {
            mEfunAds.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (mEfunAds != null) {
            mEfunAds.onPause(activity);
        }
    }
}
