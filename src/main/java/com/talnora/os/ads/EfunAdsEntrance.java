/*
 * A lazily created singleton that serves as the entry point for ad and analytics hooks. Most hook
 * methods only write a log line, while efunS2SRunEvery starts AppsFlyer and Facebook activation
 * through AdvertUtil. Three methods send Facebook app events for purchase, initiated checkout and
 * completed registration. Each sends its event at once when the Facebook SDK is initialized.
 * Otherwise it initializes the SDK and sends the event from the initialization callback.
 */
package com.talnora.os.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class EfunAdsEntrance {

    /**
     * Created on the first getInstance call; the context argument is not used.
     */
    private static EfunAdsEntrance efunAdsEntrance;
    public static final String DEFAULT_CONTENT_TYPE = "product";
    /**
     * Currency attached to every purchase and checkout event.
     */
    public static final String DEFAULT_CURRENCY = "USD";

    public static EfunAdsEntrance getInstance(Context context) {
        if (null == efunAdsEntrance) {
            efunAdsEntrance = new EfunAdsEntrance();
        }
        return efunAdsEntrance;
    }

    /**
     * Only logs; the intent is not read.
     */
    public void efunGAonReceive(Context context, Intent i) {
        EfunLogUtil.logD("ads", "efunGAonReceive");
    }

    /**
     * 用广告Appsflyer，Facebook
     */
    public void efunS2SRunEvery(Context context) {
        EfunLogUtil.logD("ads", "efunS2SRunEvery");
        //Appsflyer
        AdvertUtil.AdsAppflyer.appFlyer(context);
        //Facebook admin
        AdvertUtil.AdsFacebook.facebook(context);
    }

    /**
     * 整只服务进程结束时所执行
     */
    public void efunS2SonDestroy(Context context) {
        EfunLogUtil.logD("ads", "efunS2SonDestroy");
    }

    public void efunS22onStopServic(Context context, Intent i) {
        Log.e("ads", "efunS22onStopServic");
        EfunLogUtil.logD("ads", "efunGAonReceive");
    }

    /**
     * 此提供只执行一次ADS
     * 广告
     */
    public void efunOnlyOnceForADS(Context cxt, Intent i, int adptr) {
        EfunLogUtil.logD("ads", "efunOnlyOnceForADS");
    }

    /**
     * 此提供只执行一次到service Result
     */
    public void efunS2SResultRunOnlyOne(Context context) {
        EfunLogUtil.logD("ads", "efunS2SResultRunOnlyOne");
    }


    public void efunFbLogPurchase(Context context, String productID, String price) {
        EfunLogUtil.logD("productID:" + productID + " ===price:" + price);
        // A null context or an empty product id or price skips the event, after the log line
        // above.
        if (context == null || TextUtils.isEmpty(productID) || TextUtils.isEmpty(price)) {
            return;
        }
        final Bundle parameters = new Bundle();
        // The item count is fixed at one and sent as a string here, while the checkout event sends
        // it as an int.
        parameters.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, "1");//目前支付的商品间数
        parameters.putString(
                AppEventsConstants.EVENT_PARAM_CURRENCY, DEFAULT_CURRENCY);//支付的货币单位
        parameters.putString(
                AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, DEFAULT_CONTENT_TYPE);//支付的类型
        parameters.putString(
                AppEventsConstants.EVENT_PARAM_CONTENT_ID, productID);
        if (FacebookSdk.isInitialized()) {
            EfunLogUtil.logD("FacebookSdk.isInitialized()");
            // The price string is parsed with Double.valueOf, so a non-numeric value such as "9.99
            // USD" throws NumberFormatException.
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, Double.valueOf(price), parameters);
        } else {
            EfunLogUtil.logD("new FacebookSdk.isInitialized()");
            // The SDK is initialized with the application context, and the event is sent only once
            // the init callback runs.
            FacebookSdk.sdkInitialize(context.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, Double.valueOf(price), parameters);
                }
            });
        }
    }

    /**
     * 订单填写完成后触发
     * @param productID
     * @param price
     */
    public void efunFbLogInitiatedCheckoutEvent(final Context cxt, final String productID, final double price) {
        // Unlike the purchase event, this one has no null or empty checks on context or product
        // id.
        final Bundle parameters = new Bundle();
        parameters.putString(
                AppEventsConstants.EVENT_PARAM_CONTENT_ID, productID);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, DEFAULT_CONTENT_TYPE);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
        // The flag is 1 for a positive price and 0 otherwise. For example, 4.99 gives 1, and both
        // 0 and -1 give 0.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, (price > 0) ? 1 : 0);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, DEFAULT_CURRENCY);
        if (FacebookSdk.isInitialized()) {
            EfunLogUtil.logD("FacebookSdk.isInitialized()");
            // The price itself is sent as the event's summed value.
            AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, price, parameters);
        } else {
            EfunLogUtil.logD("new FacebookSdk.isInitialized()");
            FacebookSdk.sdkInitialize(cxt.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, price, parameters);
                }
            });
        }
    }


    /**
     * 用户注册完成后触发
     * @param registrationMethod
     */
    public void efunFbLogRegistrationEvent(final Context cxt,final String registrationMethod) {
        final Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,
                registrationMethod);
        if (FacebookSdk.isInitialized()) {
            EfunLogUtil.logD("FacebookSdk.isInitialized()");
            // No value to sum is sent, only the registration method parameter.
            AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
        } else {
            EfunLogUtil.logD("new FacebookSdk.isInitialized()");
            // Same deferred path as the other events: initialize first, then log from the
            // callback.
            FacebookSdk.sdkInitialize(cxt.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
                }
            });
        }
    }
}
