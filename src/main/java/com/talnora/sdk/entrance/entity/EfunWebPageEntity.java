/*
 * Builds a web-page request through four static factories, one per WebPageType, since the
 * constructor is private. Each factory sets the type and the callback, and the app-comment and URL
 * factories also fill their extra fields. Any field a factory does not set stays null. The
 * customized key and value are the only fields that can change after creation, through their
 * setters.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunWebviewCallback;

/**
 * Which web page EfunSDK.efunOpenWebPage opens, what it needs, and whom it tells on close.
 */
public class EfunWebPageEntity {

    /**
     * The factory that was called fixes the type, and getWebPageType returns it.
     */
    public enum WebPageType {
        //广告墙
        ADS_WALL,
        //公告
        ANNOUNCE,
        //应用评论
        APP_COMMENT,
        //指定网址
        URL
    }

    private WebPageType webPageType;
    private String roleId;
    private String roleName;
    private String serverCode;
    private String roleLevel;
    private String url;
    private String customizedKey;
    private String customizedValue;
    private EfunWebviewCallback webviewCallback;

    /**
     * Private, so the type always comes from one of the factories below and always matches the
     * fields that factory fills.
     */
    private EfunWebPageEntity(WebPageType webPageType, EfunWebviewCallback webviewCallback) {
        this.webPageType = webPageType;
        this.webviewCallback = webviewCallback;
    }

    public static EfunWebPageEntity getAdsWallEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity(WebPageType.ADS_WALL, callback);
    }

    public static EfunWebPageEntity getAnnounceEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity(WebPageType.ANNOUNCE, callback);
    }

    /**
     * The only factory that fills the role and server fields; for the other types, getRoleId,
     * getRoleName, getServerCode and getRoleLevel return null.
     */
    public static EfunWebPageEntity getAppCommentEntity(String roleId, String roleName, String serverCode,
                                                        String roleLevel, EfunWebviewCallback callback) {
        EfunWebPageEntity entity = new EfunWebPageEntity(WebPageType.APP_COMMENT, callback);
        entity.roleId = roleId;
        entity.roleName = roleName;
        entity.serverCode = serverCode;
        entity.roleLevel = roleLevel;
        return entity;
    }

    /**
     * The only factory that sets the url; the string is stored without validation.
     */
    public static EfunWebPageEntity getWebPageEntityWithUrl(String url, EfunWebviewCallback callback) {
        EfunWebPageEntity entity = new EfunWebPageEntity(WebPageType.URL, callback);
        entity.url = url;
        return entity;
    }

    public WebPageType getWebPageType() {
        return webPageType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getUrl() {
        return url;
    }

    public String getCustomizedKey() {
        return customizedKey;
    }

    /**
     * An optional extra pair set after a factory call; if it is never set, both getters return
     * null.
     */
    public void setCustomizedKey(String customizedKey) {
        this.customizedKey = customizedKey;
    }

    public String getCustomizedValue() {
        return customizedValue;
    }

    public void setCustomizedValue(String customizedValue) {
        this.customizedValue = customizedValue;
    }

    public EfunWebviewCallback getWebviewCallback() {
        return webviewCallback;
    }
}
