/*
 * Opens the ads wall or system notice for a caller and reports back through a close callback. It
 * logs the library change banner and, when there is a config entity, the entity itself. It then
 * asks EfunAdsWallUtil.getNoticeInformation whether to show anything and which URLs to load. If
 * the answer is yes, it registers the caller's callback with EfunCloseCallbackManager and starts
 * KRADSWebView. If the answer is no, it calls webViewClosed at once, so the caller gets the same
 * end signal whether or not a page is shown.
 */
package com.talnora.web.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.callback.EfunAdsWallUniControlCallback;
import com.talnora.web.ads.consts.EfunAdsWallConsts;
import com.talnora.web.ads.core.EfunCloseCallbackManager;
import com.talnora.web.ads.inter.EfunAdsWeb;
import com.talnora.web.ads.util.EfunAdsWallUtil;
import com.talnora.web.ads.view.KRADSWebView;

import java.util.ArrayList;

/**
 * 启用web广告墙入口
 */
public class EfunAdsWallEntrance {
    private static final String TAG = EfunAdsWallEntrance.class.getName();

    public enum AdsWallType {
        //系统公告
        SYSTEM_NOTICE,
        //广告墙，用户选择当天不再显示后当天不再开启
        ADVERTISE_WALL
    }

    private EfunAdsWallEntrance() {

    }

    /**
     * 调起广告墙
     *
     * @param activity
     * @param entity   config参数
     * @param callBack 回调
     */
    public static void efunOpenAdsWall(final Activity activity, final EfunAdsWallConfigEntity entity,
                                       final EfunAdsWeb.CloseCallBack callBack) {

        Log.i("efun", Version.UPDATE_LOG);
        if (entity != null) {
            EfunLogUtil.logI(TAG, "EfunAdsWallConfigEntity : " + entity.toString());
        }
        // The entity's AdsWallType decides the rules. ADVERTISE_WALL is subject to the "not again
        // today" limit and collects several URLs, while SYSTEM_NOTICE uses only the game URL.
        EfunAdsWallUtil.getNoticeInformation(activity, entity.getAdsWallType(), new EfunAdsWallUniControlCallback() {
            @Override
            public void onUniControlReturn(boolean isShowAdsWall, ArrayList<String> urlList, double width, double height) {
                if (isShowAdsWall) {
                    //设置监听
                    EfunCloseCallbackManager.getInstance().setWebCloseCallback(callBack);
                    Intent intent = new Intent(activity, KRADSWebView.class);
                    intent.putExtra(EfunAdsWallConsts.EFUN_ADS_WALL_CONFIG_ENTITY_NAME, entity);
                    intent.putStringArrayListExtra(EfunAdsWallConsts.EFUN_ADS_WALL_URL_LIST_NAME, urlList);
                    // The width and height are the ratios from the notice config, or -1 when the
                    // config leaves them out. The literal keys "width" and "height" equal
                    // EfunAdsWallConsts.EFUN_ADS_WALL_WIDTH and EFUN_ADS_WALL_HEIGHT.
                    intent.putExtra("width",width);
                    intent.putExtra("height",height);
                    activity.startActivity(intent);
                } else {
                    // A null callBack is allowed here and simply means nothing is notified.
                    if (callBack!=null) {
                        callBack.webViewClosed();
                    }
                }
            }
        });

    }
}
