/*
 * Fronts every SDK feature for the game through one lazily made instance. Account calls go to a
 * login product picked once from the efunLoginProduct config string, and efunSecurityPassBackSDK
 * writes the confirmed session that getEfunUser and the app comment check later read back. Pay
 * runs a purchase-limit check before Google Play billing and reports through the entity's pay
 * callback. Web pages open either the ads wall or a dialog panel whose closing ends in the web
 * view callback. Share starts the target app with a send intent, and role and track events go to
 * Facebook app events.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.talnora.appcomment.bean.CheckCommentBean;
import com.talnora.appcomment.http.CheckCommentCommand;
import com.talnora.appcomment.widget.AppCommentView;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.interfaces.feature.login.impl.EfunLoginGB;
import com.talnora.interfaces.feature.login.impl.EfunLoginJP;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.os.ads.EfunAdsEntrance;
import com.talnora.os.jp.callback.EfunPurchaseLimitCallback;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.pay.google.GooglePlayBilling;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.talnora.web.ads.EfunAdsWallEntrance;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.inter.EfunAdsWeb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK facade the game calls for every feature; each call is handed to the SDK's own classes.
 */
public class EfunSDK {

    /**
     * Made on the first getInstance call with no locking, so the first call should come from the
     * main thread.
     */
    private static EfunSDK instance;

    public static EfunSDK getInstance() {
        if (instance == null) {
            instance = new EfunSDK();
        }
        return instance;
    }

    // ---- login product ----

    private IEfunLogin loginProduct;

    /**
     * EfunLoginGB when the app's config string efunLoginProduct is "GB", else EfunLoginJP.
     */
    private IEfunLogin loginProduct(Context context) {
        // The config string is read only while no product is cached, and the comparison is
        // case-sensitive. For example, "GB" gives EfunLoginGB, while "gb", "" or a missing string
        // gives EfunLoginJP.
        if (loginProduct == null) {
            loginProduct = "GB".equals(EfunResourceUtil.findStringByName(context, "efunLoginProduct"))
                    ? new EfunLoginGB() : new EfunLoginJP();
        }
        return loginProduct;
    }

    public void efunApplicationOnCreate(Context context) {
        // Clearing the cached product makes the config string be read again, so a product left
        // from an earlier run is not reused.
        loginProduct = null;
        loginProduct(context);
        EfunLoginPlatform.init(context);
    }

    public void efunLogin(Activity activity, EfunLoginEntity entity) {
        loginProduct(activity).login(activity, entity);
    }

    /**
     * Stores the enum's language code, which the app comment check later reads back through
     * getSDKLanguage.
     */
    public void efunSetLanguage(Context context, EfunLanguageEnum language) {
        EfunResConfiguration.setSDKLanguage(context, language.getLanguage());
    }

    public void efunLogout(Activity activity, EfunLogoutEntity entity) {
        loginProduct(activity).logout(activity, entity);
    }

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
        // The role is kept before the login event so that the event, and any later efunRoleLogout,
        // reports this role.
        EfunEventMgr.setRole(entity);
        EfunEventMgr.roleEvent(activity, true);
    }

    public void efunRoleLogout(Activity activity) {
        // Reports the role most recently set by efunRoleLogin; if none was set, only the event
        // name is sent.
        EfunEventMgr.roleEvent(activity, false);
    }

    public LoginParameters getEfunUser(Context context) {
        // Returns null when nothing has been saved yet or the saved JSON does not parse.
        return EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(context));
    }

    public void efunBind(Activity activity, EfunBindEntity entity) {
        // The binding type alone picks between the two product methods; every type other than
        // BIND_THIRD_PLATFORM goes to bindPhone.
        if (entity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_THIRD_PLATFORM) {
            loginProduct(activity).bind(activity, entity);
        } else {
            loginProduct(activity).bindPhone(activity, entity);
        }
    }

    public void efunCustomerService(Activity activity, EfunCustomerServiceEntity entity) {
        // Values are copied from the entity as they are, so any field the game left unset goes in
        // as null.
        Map<String, String> csInfo = new HashMap<String, String>();
        csInfo.put("serverCode", entity.getServerCode());
        csInfo.put("serverName", entity.getServerName());
        csInfo.put("roleId", entity.getRoleId());
        csInfo.put("roleName", entity.getRoleName());
        EfunLoginPlatform.openCsFragment(activity, csInfo);
    }

    /**
     * Keeps the session the game server confirmed: in Efun.db for the platform's requests and as
     * the saved login that getEfunUser, the phone binding and the ads wall read.
     */
    public void efunSecurityPassBackSDK(Activity activity, EfunLoginAuthEntity entity) {
        // The game code comes from the SDK configuration, not from the entity, and the last
        // argument is always "".
        EfunLoginPlatform.setUserInfo(activity, entity.getUserId(), entity.getTimestamp(), entity.getAccessToken(),
                entity.getSign(), EfunResConfiguration.getGameCode(activity), "");
        Map<String, Object> loginMap = new HashMap<String, Object>();
        // The code is fixed at "e1000", so a session saved here always reads back with that code.
        loginMap.put("code", "e1000");
        loginMap.put("message", "");
        loginMap.put("sign", entity.getSign());
        loginMap.put("timestamp", entity.getTimestamp());
        // The key must be "userid" in lower case, because paresLoginResult reads that key when
        // getEfunUser loads this JSON.
        loginMap.put("userid", entity.getUserId());
        EfunLoginHelper.saveLoginReponse(activity, new Gson().toJson(loginMap));
    }

    public void efunUnbindAccount(Activity activity, EfunUnbindAccountEntity entity) {
        loginProduct(activity).unBindAccount(activity, entity);
    }

    public void getGameInhertitCode(Activity activity) {
        loginProduct(activity).generateThirdAlias(activity);
    }

    // ---- pay ----

    public void efunPay(final Activity activity, final EfunPayEntity entity) {
        // The checkout event is logged before the purchase-limit check, so it is recorded even
        // when the pay is then cancelled.
        EfunAdsEntrance.getInstance(activity).efunFbLogInitiatedCheckoutEvent(activity,
                entity.getProductId(), Double.valueOf(entity.getPayPrice()));
        // The limit check decides the path: startPay runs the Google Play purchase, and cancelPay
        // reports a failure without starting one.
        EfunLoginPlatform.checkPurchaseLimit(activity, entity.getProductId(), new EfunPurchaseLimitCallback() {
            @Override
            public void startPay() {
                GooglePlayBilling.purchase(entity.getUserId(), entity.getProductId(), entity.getRemark(),
                        new GooglePlayBilling.PurchaseCallback() {
                            @Override
                            public void onPurchased(String orderId) {
                                // The purchase event is logged only after billing confirms an
                                // order.
                                EfunAdsEntrance.getInstance(activity).efunFbLogPurchase(activity,
                                        entity.getProductId(), entity.getPayPrice());
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", entity.getProductId());
                                bundle.putString("orderId", orderId);
                                // The game receives the product id and the billing order id in the
                                // success bundle.
                                entity.getPayCallBack().onPaySuccess(bundle);
                            }

                            @Override
                            public void onFailed(String reason) {
                                Bundle bundle = new Bundle();
                                bundle.putString("message", reason);
                                entity.getPayCallBack().onPayFailure(bundle);
                            }
                        });
            }

            @Override
            public void cancelPay() {
                Bundle bundle = new Bundle();
                bundle.putString("message", "cancel");
                // A cancelled limit check reaches the game as onPayFailure with the message
                // "cancel".
                entity.getPayCallBack().onPayFailure(bundle);
            }
        });
    }

    // ---- web pages ----

    public void efunOpenWebPage(final Activity activity, EfunWebPageEntity entity) {
        final EfunWebviewCallback callback = entity.getWebviewCallback();
        // The web page type picks the path: the ads wall, a server-checked comment panel, or the
        // entity's own URL in the panel.
        switch (entity.getWebPageType()) {
            case ADS_WALL:
            case ANNOUNCE:
                // ADS_WALL maps to ADVERTISE_WALL, and ANNOUNCE maps to SYSTEM_NOTICE.
                EfunAdsWallEntrance.AdsWallType type = entity.getWebPageType() == EfunWebPageEntity.WebPageType.ADS_WALL
                        ? EfunAdsWallEntrance.AdsWallType.ADVERTISE_WALL : EfunAdsWallEntrance.AdsWallType.SYSTEM_NOTICE;
                EfunAdsWallEntrance.efunOpenAdsWall(activity, new EfunAdsWallConfigEntity(type), new EfunAdsWeb.CloseCallBack() {
                    @Override
                    public void webViewClosed() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
                break;
            case APP_COMMENT:
                // The check posts to <config url>check off the main thread; only "e1000" with a url opens the panel.
                LoginParameters user = getEfunUser(activity);
                // With no saved login, the check is sent with an empty userId instead of failing.
                final CheckCommentCommand command = new CheckCommentCommand(
                        EfunStringUtil.checkUrl(EfunResConfiguration.efunGetConfigUrl(activity, "efunAppCommentPreferredUrl")) + "check",
                        EfunStringUtil.checkUrl(EfunResConfiguration.efunGetConfigUrl(activity, "efunAppCommentSpareUrl")) + "check",
                        new CheckCommentBean(EfunResConfiguration.getGameCode(activity), user == null ? "" : user.getUserId(),
                                entity.getRoleId(), entity.getRoleName(), entity.getServerCode(), entity.getRoleLevel(),
                                EfunResConfiguration.getSDKLanguage(activity), entity.getCustomizedKey(), entity.getCustomizedValue()));
                // The check runs on a new thread to keep network work off the main thread; its
                // answer is read and the dialog shown back on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Errors are logged rather than thrown, so the UI step still runs and
                            // still reaches showWebPanel.
                            command.execute();
                        } catch (Exception e) {
                            EfunLogUtil.logE("efun", e);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The url stays null unless the code is "e1000". For example,
                                // {"code":"e1000","url":U} opens U, while any other code, or a
                                // missing url (optString gives ""), ends in onFinish with no
                                // panel.
                                String url = null;
                                try {
                                    JSONObject result = new JSONObject(command.getResponse());
                                    if ("e1000".equals(result.optString("code"))) {
                                        url = result.optString("url");
                                    }
                                } catch (JSONException e) {
                                    EfunLogUtil.logW("app comment check answer: " + command.getResponse());
                                }
                                showWebPanel(activity, url, callback);
                            }
                        });
                    }
                }).start();
                break;
            default:
                // Every other page type loads the entity's own URL; an empty URL finishes at once.
                showWebPanel(activity, entity.getUrl(), callback);
                break;
        }
    }

    /**
     * A dialog holding AppCommentView on url; closing it ends in onFinish. No url: onFinish at once, no panel.
     */
    private void showWebPanel(Activity activity, String url, final EfunWebviewCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        // A dialog with no title bar, so the comment view fills the whole window.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppCommentView commentView = new AppCommentView(activity);
        commentView.getWebView().loadUrl(url);
        // The close button only dismisses the dialog; the dismiss listener below is what reports
        // the finish.
        commentView.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any dismissal, whether from the close button or from the dialog being cancelled, passes
        // through this listener, so onFinish fires once for each panel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        dialog.setContentView(commentView);
        // A transparent window background lets the view's own edges show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The panel is sized to nine tenths of the screen in each direction, using integer
        // division; a 1080 by 1920 screen gives a 972 by 1728 panel.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        dialog.getWindow().setLayout(metrics.widthPixels * 9 / 10, metrics.heightPixels * 9 / 10);
    }

    // ---- share and tracking ----

    public void efunShare(Activity activity, EfunShareEntity entity) {
        // The platform's own app gets the text and URL, with the image (through a FileProvider URI) when the file is there.
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Limiting the intent to one package means a missing app makes startActivity throw
        // ActivityNotFoundException instead of showing a chooser.
        intent.setPackage(entity.getSharePackage());
        // With no URL, the text goes alone; text "Hi" with URL "u" becomes "Hi" and "u" on two
        // lines.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(entity.getShareUrl()) ? entity.getShareText()
                : entity.getShareText() + "\n" + entity.getShareUrl());
        File image = TextUtils.isEmpty(entity.getImagePath()) ? null : new File(entity.getImagePath());
        if (image != null && image.isFile()) {
            intent.setType("image/*");
            // The authority, the app's package plus ".efunshare", must match a FileProvider
            // declared by the app, or getUriForFile throws IllegalArgumentException.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".efunshare", image));
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Used when no image path is given or the path is not an existing file, so a bad path
            // still shares the text.
            intent.setType("text/plain");
        }
        Bundle bundle = new Bundle();
        bundle.putString("sharePackage", entity.getSharePackage());
        try {
            // Success means only that the target app was started; whether the user actually posts
            // is never known here.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            bundle.putString("message", entity.getSharePackage() + " is not installed");
            // The fail bundle holds both the sharePackage and the message, and the method returns
            // so success is not also reported.
            entity.getShareCallback().onShareFail(bundle);
            return;
        }
        entity.getShareCallback().onShareSuccess(bundle);
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        // The six fixed keys are filled from the entity first, so unset fields go in as null
        // values.
        Bundle params = new Bundle();
        params.putString("userId", entity.getUserId());
        params.putString("roleId", entity.getRoleId());
        params.putString("roleName", entity.getRoleName());
        params.putString("roleLevel", entity.getRoleLevel());
        params.putString("serverCode", entity.getServerCode());
        params.putString("serverName", entity.getServerName());
        if (entity.getExtraData() != null) {
            // Extra data is added after the fixed keys and replaces any with the same name; an
            // extra "roleId" overrides the entity's role id.
            params.putAll(entity.getExtraData());
        }
        AppEventsLogger.newLogger(activity).logEvent(entity.getEventName(), params);
    }
}
