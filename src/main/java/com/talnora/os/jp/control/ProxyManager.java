/*
 * Keeps one process-wide set of values that EfunLoginPlatform fills before starting PageContainer,
 * since most of those starts carry no extras. The values are the login type that names the flow,
 * the callback for that flow, a purchase's product id, and the customer-service URL and email.
 * Fields start null and keep their last value until a setter overwrites them. None of the shown
 * code resets them, so a value from an earlier flow stays readable.
 */
package com.talnora.os.jp.control;

import com.ef.twitter.EfTwitterProxy;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.jp.callback.EfunBindCallback;
import com.talnora.os.jp.callback.EfunPurchaseLimitCallback;
import com.talnora.os.jp.callback.EfunUnBindCallBack;
import com.talnora.service.callback.OnLoginCallback;

public class ProxyManager {
    private static ProxyManager manager;
    private EfTwitterProxy efTwitterProxy;
    private GoogleSignIn googleSignIn;
    /**
     * Holds an EventType value, FragmentTag.LOGIN or the literal "dmm". EfunLoginPlatform writes
     * it before each PageContainer start and for the DMM login.
     */
    private String platformLoginType;
    private EfunUnBindCallBack unbindCallback;
    private OnLoginCallback loginCallback;
    private EfunPurchaseLimitCallback purchaseLimitCallback;
    private String productId;
    private String serviceUrl;
    /**
     * Only init's settings response sets this field. openCsFragment refreshes the URL alone, so
     * the URL and the email can come from different responses.
     */
    private String mEmail;
    private EfunBindCallback bindCallback;
    /**
     * Creates the instance on first use and returns the same one afterwards. EfunLoginPlatform
     * goes through this call each time instead of keeping a reference.
     */
    public static  ProxyManager getInstance(){
        if(manager == null){
            manager = new ProxyManager();
        }
        return manager;
    }

    public EfTwitterProxy getEfTwitterProxy() {
        return efTwitterProxy;
    }

    public void setEfTwitterProxy(EfTwitterProxy efTwitterProxy) {
        this.efTwitterProxy = efTwitterProxy;
    }

    public void setGoogleSignIn(GoogleSignIn googleSignIn){
        this.googleSignIn = googleSignIn;
    }

    public GoogleSignIn getGoogleSignIn(){
        return googleSignIn;
    }

    public void setPlatformLoginType(String platformLoginType){
        this.platformLoginType = platformLoginType;
    }

    public String getPlatformLoginType(){
        return platformLoginType;
    }

    public EfunUnBindCallBack getUnbindCallback() {
        return unbindCallback;
    }

    public void setUnBindCallBack(EfunUnBindCallBack callback) {
        unbindCallback = callback;
    }

    public OnLoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters, which return void.
     */
    public ProxyManager setLoginCallback(OnLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        return this;
    }

    public void setPurchaseLimitCallback(EfunPurchaseLimitCallback purchaseCallback){
        this.purchaseLimitCallback = purchaseCallback;
    }

    public EfunPurchaseLimitCallback getPurchaseLimitCallback(){
        return purchaseLimitCallback;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public EfunBindCallback getBindCallback() {
        return bindCallback;
    }

    public void setBindCallback(EfunBindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }
}
