package com.talnora.web.ads.callback;

import java.util.ArrayList;

/**
 * 广告墙开关回调接口
 */
public interface EfunAdsWallUniControlCallback {
    /**
     *
     * @param isShowAdsWall  是否显示广告墙
     * @param urlList  地址列表
     * @param width  宽度比例
     * @param height  高度比例
     */
    void onUniControlReturn(boolean isShowAdsWall, ArrayList<String> urlList,double width,double height);
}
