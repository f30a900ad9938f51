/*
 * Holds the ads wall library version and a change-log banner built from it. EfunAdsWallEntrance
 * writes this banner to the Android log under tag "efun" every time the wall is opened.
 */
package com.talnora.web.ads;

/**
 * 记录广告墙版本变化
 */
public class Version {
    // 版本号
    public static final String VERSION = "5.2.0";
    public static final String UPDATE_LOG =
            "***********************" +
                    "广告墙版本号:" + Version.VERSION +
                    "************************** \n" +

                    //修改逻辑
                    "添加CustomTabsIntent的异常处理，修复gamecode参数拼接问题 \n" +
                    "url链接添加拼接语言参数，添加广告墙体宽高比例实现 \n" +
                    "修复gamecode为gameCode \n" +
                    "使用新的动态配置";


}
