/*
 * Defines the string keys and values shared by the ads wall code. These are the switch type, the
 * Intent extra names, the JSON size keys, the success code and the query parameter names.
 */
package com.talnora.web.ads.consts;

/**
 * The width and height keys are read from the notice JSON by EfunAdsWallUtil. The five URL
 * parameter names are appended by constructUrl in the order userid, sign, timestamp, gameCode,
 * language.
 */
public class EfunAdsWallConsts {
    /**
     * 公告类型
     */
    public static final String UNICONTROL_TYPE_NOTICE = "notice";
    /**
     * 配置实体参数名
     */
    public static final String EFUN_ADS_WALL_CONFIG_ENTITY_NAME = "configEntity";
    /**
     * 广告墙链接列表
     */
    public static final String EFUN_ADS_WALL_URL_LIST_NAME = "urlList";
    /**
     * 宽度
     */
    public static final String EFUN_ADS_WALL_WIDTH = "width";
    /**
     * 高度
     */
    public static final String EFUN_ADS_WALL_HEIGHT = "height";

    /**
     * 接口成功返回码
     */
    public static final String REQUEST_RETURN_CODE_SUCCESS = "e1000";

    /*
     * 请求参数，用于拼接到url上使用：
     * userid、sign、timestamp、gameCode、language
     */

    /**
     * 用户ID
     */
    public static final String EFUN_URL_PARAMS_USERID = "userid";
    /**
     * 校验
     */
    public static final String EFUN_URL_PARAMS_SIGN = "sign";
    /**
     * 时间戳
     */
    public static final String EFUN_URL_PARAMS_TIMESTAMP = "timestamp";
    /**
     * 游戏code
     */
    public static final String EFUN_URL_PARAMS_GAMECODE = "gameCode";
    /**
     * 语言
     */
    public static final String EFUN_URL_PARAMS_LANGUAGE = "language";

}
