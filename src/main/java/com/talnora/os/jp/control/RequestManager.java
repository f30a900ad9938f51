/*
 * Drives the SDK's account requests: logins by device id, inherit code or third-party sign-in,
 * binding and unbinding third-party accounts, creating inherit codes, checking age-based purchase
 * limits and uploading images. Each method reads the current user id, access token and ad
 * attribution values from the "Efun.db" store, sends a LoginService or HTTP request, and turns the
 * reply into calls on the caller's callback. Success is judged by the server code "e1000", or
 * "1000" for image upload. The login flows write "login_type_key" and related keys back to the
 * store. Unbinding and inherit-code creation read that type later, so they accept a user only
 * after a "mac" or "alias" login has been saved.
 */
package com.talnora.os.jp.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.ef.twitter.EfTwitterProxy;
import com.ef.twitter.User;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.dmm.EfunDmmProxy;
import com.talnora.google.GoogleSignIn;
import com.talnora.line.EfunLineProxy;
import com.talnora.line.bean.EfunLineUserBean;
import com.talnora.line.callback.EfunLineLoginCallback;
import com.talnora.os.R;
import com.talnora.os.jp.callback.EfunBindCallback;
import com.talnora.os.jp.callback.EfunCheckHasBoundCallback;
import com.talnora.os.jp.callback.EfunPurchaseLimitQueryCallback;
import com.talnora.os.jp.callback.EfunPurchaseReportAgeCallback;
import com.talnora.os.jp.callback.EfunThirdLoginCallback;
import com.talnora.os.jp.callback.EfunUnBindCallBack;
import com.talnora.os.jp.callback.GenerateCodeListener;
import com.talnora.os.jp.constant.Constants;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.os.jp.ui.PageContainer;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.AgeLimitedBean;
import com.talnora.service.login.entity.AliasBean;
import com.talnora.service.login.entity.BindMessageExBean;
import com.talnora.service.login.entity.CheckBindBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.service.login.entity.EfunLoginBean;
import com.talnora.service.login.entity.LoginResultEntity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request methods. All shared state lives in the "Efun.db" store and in
 * ProxyManager, so methods can be called from anywhere that holds a Context, subject to the casts
 * some of them make.
 */
public class RequestManager {

    /**
     * 账号解绑
     */
    public static void unbindThirdAccount(@NonNull final Context context) {
        // Unbinding is allowed only for device-id ("mac") and inherit-code ("alias") logins. Any
        // other stored type, including no stored value, falls to the toast at the end of this
        // method.
        String loginType = EfunDatabase.getSimpleString(context, "Efun.db", "login_type_key");
        if ("mac".equals(loginType) || "alias".equals(loginType)) {
            // The callback is taken from ProxyManager before the request starts, so the request
            // reports to whatever callback was registered at this moment.
            final EfunUnBindCallBack unbindCallback = ProxyManager.getInstance().getUnbindCallback();
            LoginService.deleteUser(context, getUserId(context), getAccessToken(context), new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onCancelled() {
                }

                // Both the success and the error-code branches end by finishing the page, so the
                // context must be a PageContainer or the cast throws a ClassCastException.
                @Override
                public void onSuccess(EfunBaseEntity entity) {
                    if ("e1000".equals(entity.getCode())) {
                        // On success the stored login state is reset in a single saveExtraInfo
                        // call: agreement cleared, type set back to "mac" and the third-party id
                        // emptied. A later generateCode or unbind therefore still passes its type
                        // check.
                        Map<String, Object> map = new HashMap<>();
                        map.put("already_agree", false);
                        map.put("login_type_key", "mac");
                        map.put("thirdLoginId", "");
                        EfunDatabase.saveExtraInfo(context, "Efun.db", map);
                        if (unbindCallback != null) {
                            unbindCallback.onUnbindSuccess(entity.getMessage());
                        }
                    } else {
                        if (unbindCallback != null) {
                            unbindCallback.onUnBindFail(entity.getMessage());
                        }
                    }
                    ((PageContainer) context).finish();
                }

                @Override
                public void onFailed(String errorMessage) {
                    // A network failure shows a toast but neither tells the unbind callback nor
                    // finishes the page, so the user stays where they were.
                    Toast.makeText(context, R.string.ja_jp_notify_internet_time_out, Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(context, R.string.ja_jp_unbind_not_allow, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 生成修复码
     */
    public static void generateCode(@NonNull final Context context, @NonNull final GenerateCodeListener generateCodeListener) {
        // A stored user id is required. Without one the user is asked to log in and no request is
        // sent, so the listener is not called.
        if (TextUtils.isEmpty(EfunDatabase.getSimpleString(context, "Efun.db", "efunUserId"))) {
            Toast.makeText(context, R.string.ja_jp_toast_remind_login, Toast.LENGTH_LONG).show();
            return;
        }
        String loginType = EfunDatabase.getSimpleString(context, "Efun.db", "login_type_key");
        if ("mac".equals(loginType) || "alias".equals(loginType)) {
            // The inherit code is requested for the stored user with its token and the partner and
            // advertiser attribution values, all read from the store at call time.
            LoginService.createAlias(context, getUserId(context), getAccessToken(context), getPartnerName(context), getAdvertiseName(context),
                    new EfunHttpRequestCallback<EfunBaseEntity<AliasBean>>() {
                        @Override
                        public void onCancelled() {
                        }

                        @Override
                        public void onSuccess(EfunBaseEntity<AliasBean> entity) {
                            if ("e1000".equals(entity.getCode())) {
                                if (generateCodeListener != null) {
                                    // On "e1000" the listener receives the alias code carried in
                                    // the AliasBean payload.
                                    generateCodeListener.onSuccess(entity.getData().getAliasCode());
                                }
                            } else {
                                // A server-side error is shown with the server's own message
                                // before the listener is told of the failure. A network failure
                                // below gets no toast.
                                Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
                                if (generateCodeListener != null) {
                                    generateCodeListener.onFailed();
                                }
                            }
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            if (generateCodeListener != null) {
                                generateCodeListener.onFailed();
                            }
                        }
                    });
        } else {
            // Any login type other than "mac" or "alias" fails at once, with no request and no
            // message.
            generateCodeListener.onFailed();
        }
    }


    /**
     * twitter账号绑定
     */
    public static void twitterBind(@NonNull final Context context, @NonNull final EfunBindCallback callback) {
        if (ProxyManager.getInstance().getEfTwitterProxy() != null) {
            // The Twitter sign-in needs an Activity, so the context passed in must be one.
            ProxyManager.getInstance().getEfTwitterProxy().loginWithTwitter((Activity) context, new EfTwitterProxy.TwitterCallback() {
                @Override
                public void success(User user) {
                    String twitterId = user.getId();
                    // The Twitter user id becomes the third-party id bound to the current account
                    // under the platform name "twitter".
                    efunBindThirdPlatform(context, twitterId, "twitter", callback);
                }

                @Override
                public void failure(String errorMessage) {
                    // A failed Twitter sign-in only shows a toast, and the bind callback is not
                    // invoked on this path.
                    Toast.makeText(context, "Twitter" + "連携失敗", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "please check you configuration, make sure that is need to show twitter login", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * google账号绑定
     */
    public static void googleBind(@NonNull final Context context, @NonNull final EfunBindCallback callback) {
        if (ProxyManager.getInstance().getGoogleSignIn() != null) {
            // Google sign-in reports the Google id, user name and ID token. Only the id is used
            // for binding.
            ProxyManager.getInstance().getGoogleSignIn().startSignIn(new GoogleSignIn.GoogleSignInCallBack() {
                @Override
                public void success(String googleId, String userName, String ID_TOKEN) {
                    efunBindThirdPlatform(context, googleId, "google", callback);
                }

                @Override
                public void failure() {
                    // As with Twitter, a failed Google sign-in only shows a toast, and the bind
                    // callback is not called.
                    Toast.makeText(context, "Google" + "連携失敗", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "please check you configuration, make sure that is need to show google sign in", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Line账号连携
     */
    public static void lineBind(@NonNull final Context context, @NonNull final EfunBindCallback bindCallback) {
        // The LINE channel id is looked up by resource name at call time, and an empty value stops
        // the bind before any login screen opens.
        String channelId = EfunResourceUtil.findStringByName(context, "efunLineChannelId");
        if (TextUtils.isEmpty(channelId)) {
            EfunLogUtil.logD("line channel id is empty, please check your config");
            bindCallback.onFailed();
            return;
        }
        EfunLineProxy.lineLogin(context, channelId, new EfunLineLoginCallback() {
            @Override
            public void loginSuccess(EfunLineUserBean user) {
                String lineId = user.getUserId();
                // The LINE user id is bound under the platform name "line", through the same path
                // as Twitter and Google.
                efunBindThirdPlatform(context, lineId, "line", bindCallback);
            }

            @Override
            public void loginFailed(String errorMessage) {
                // Unlike the Twitter and Google binds, a LINE login failure or cancel both shows a
                // toast and reports onFailed to the bind callback.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                bindCallback.onFailed();
            }

            @Override
            public void loginCancel() {
                Toast.makeText(context, "LINE Login Canceled by user", Toast.LENGTH_SHORT).show();
                bindCallback.onFailed();
            }
        });
    }


    /**
     * 引继码
     * 登录
     */
    public static void inheritCodeLogin(@NonNull final Context context, @NonNull final String inheritCode, @NonNull final EfunThirdLoginCallback loginCallback) {
        String partnerName = EfunDatabase.getSimpleString(context, "Efun.db", "ads_partner_name");
        // The inherit code is sent with this device's UUID and the stored partner and advertiser
        // names, so the server can attach the account to this device.
        LoginService.aliasLogin(context, inheritCode, EfunLocalUtil.getEfunUUid(context), partnerName, getAdvertiseName(context),
                new EfunHttpRequestCallback<EfunLoginBean>() {
                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onSuccess(EfunLoginBean entity) {
                        // 登录成功
                        if ("e1000".equals(entity.getCode())) {
                            // Only the type, session token and code are set here. Unlike
                            // thirdPlatformLogin, the result carries no code, message, status or
                            // event from the reply.
                            LoginResultEntity loginResult = new LoginResultEntity();
                            loginResult.setLoginType("alias");
                            loginResult.setSessionToken(entity.getData().getSessionToken());
                            loginResult.setThirdPlateId(inheritCode);
                            // An inherit code login is stored with the "alias" type, which is one of
                            // the two types that generateCode and unbindThirdAccount accept.
                            EfunDatabase.saveSimpleInfo(context, "Efun.db", "inherit_code", inheritCode);
                            EfunDatabase.saveSimpleInfo(context, "Efun.db", "login_type_key", "alias");
                            if (loginCallback != null) {
                                loginCallback.onSuccess(loginResult);
                            }
                        } else {
                            if (loginCallback != null) {
                                // A server-side rejection passes the server's message to the
                                // callback, and nothing is written to the store.
                                loginCallback.onFailed(entity.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        if (loginCallback != null) {
                            loginCallback.onFailed(errorMessage);
                        }
                    }
                });
    }


    /**
     * mac地址登录
     */
    public static void macLogin(@NonNull Context context, @NonNull EfunThirdLoginCallback callback) {
        // The device UUID from EfunLocalUtil serves as the third-party id under type "mac". On
        // success that type is stored, which is what later enables inherit-code creation and
        // unbinding.
        thirdPlatformLogin(context, EfunLocalUtil.getEfunUUid(context), "mac", callback);
    }


    /**
     * 第三方平台登录
     */
    private static void thirdPlatformLogin(@NonNull final Context context, @NonNull final String thirdPlateId, @NonNull final String thirdPlate,
                                           @NonNull final EfunThirdLoginCallback callback) {
        // Delegates with an empty access token, so no "thirdAccessToken" entry is added to the
        // request's extra parameters.
        thirdPlatformLogin(context, thirdPlateId, thirdPlate, "", callback);
    }


    /**
     * 第三方平台登录
     */
    private static void thirdPlatformLogin(@NonNull final Context context,
                                           @NonNull final String thirdPlateId,
                                           @NonNull final String thirdPlate,
                                           @NonNull final String thirdAccessToken,
                                           @NonNull final EfunThirdLoginCallback callback) {
        // Attribution values are read from the store on each call rather than cached.
        String partnerName = EfunDatabase.getSimpleString(context, "Efun.db", "ads_partner_name");
        String advertisersName = EfunDatabase.getSimpleString(context, "Efun.db", "ads_advertisers_name");
        Map<String, String> map = new HashMap<>();
        // The token is sent only when non-empty. Example: LINE passes its access token and the map
        // gets one entry, while Google, Twitter, DMM and mac pass "" and the map stays empty.
        if (!TextUtils.isEmpty(thirdAccessToken)) {
            map.put("thirdAccessToken", thirdAccessToken);
        }
        // The two empty string arguments are passed as they stand for every third-party login.
        LoginService.thirdLogin(context, thirdPlate, thirdPlateId, "", "", advertisersName, partnerName, map, new EfunHttpRequestCallback<EfunLoginBean>() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onSuccess(EfunLoginBean entity) {
                if ("e1000".equals(entity.getCode())) {
                    // The result copies the reply's code, message, event, status and session
                    // token, plus the platform name and id used for the request.
                    LoginResultEntity loginResult = new LoginResultEntity();
                    loginResult.setCode(entity.getCode());
                    loginResult.setEvent(entity.getData().getEvent());
                    loginResult.setMessage(entity.getMessage());
                    loginResult.setSessionToken(entity.getData().getSessionToken());
                    loginResult.setStatus(entity.getData().getStatus());
                    loginResult.setLoginType(thirdPlate);
                    loginResult.setThirdPlateId(thirdPlateId);
                    // Type and id are saved only after the server accepts the login. A failed
                    // login leaves the earlier stored login untouched.
                    EfunDatabase.saveSimpleInfo(context, "Efun.db", "login_type_key", thirdPlate);
                    EfunDatabase.saveSimpleInfo(context, "Efun.db", "thirdLoginId", thirdPlateId);
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(entity.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }
        });
    }


    /**
     * 第三方平台绑定
     */
    private static void efunBindThirdPlatform(@NonNull final Context context, @NonNull final String thirdId,
                                              @NonNull final String thirdPlatform, final EfunBindCallback callback) {
        // These three store reads use the same keys as getUserId, getAccessToken and
        // getPartnerName, so the bind targets the account that is currently logged in.
        String userId = EfunDatabase.getSimpleString(context, "Efun.db", "efunUserId");
        String accessToken = EfunDatabase.getSimpleString(context, "Efun.db", "efunAccessToken");
        String partnerName = EfunDatabase.getSimpleString(context, "Efun.db", "ads_partner_name");
        LoginService.bindThirdPlatform(context, thirdId, thirdPlatform, userId, accessToken, partnerName, new EfunHttpRequestCallback<EfunBaseEntity>() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onSuccess(EfunBaseEntity entity) {
                // With no callback the reply is dropped. Otherwise only "e1000" counts as bound,
                // and the callback receives the platform name and id that were bound.
                if (callback != null) {
                    if ("e1000".equals(entity.getCode())) {
                        callback.onSuccess(thirdPlatform, thirdId);
                    } else {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                // A network failure shows the timeout toast and then reports onFailed, so the
                // caller gets a result in both failure cases.
                Toast.makeText(context, R.string.ja_jp_notify_internet_time_out, Toast.LENGTH_LONG).show();
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }


    /**
     * google登录
     * 登录成功也需要到后台去检测该第三方平台是否已经与efun绑定
     */
    private static void googleLogin(final Context context, @NonNull final EfunThirdLoginCallback callback) {
        if (ProxyManager.getInstance().getGoogleSignIn() != null) {
            ProxyManager.getInstance().getGoogleSignIn().startSignIn(new GoogleSignIn.GoogleSignInCallBack() {
                @Override
                public void success(String googleId, String userName, String ID_TOKEN) {
                    EfunLogUtil.logI("google login success, googleId=" + googleId);
                    // A Google id is checked against the backend before login. With isLogin false,
                    // an id not yet bound ends in failure instead of a new account.
                    checkThirdPlatformHasBindEfun(context, googleId, "google", "efun", "", false, callback);
                }

                @Override
                public void failure() {
                    // The failure message is built from the platform name plus a fixed Japanese
                    // suffix, not from any detail given by the sign-in library.
                    if (callback != null) {
                        callback.onFailed("google" + "ログイン失敗");
                    }
                }
            });
        } else {
            // Without a GoogleSignIn instance only a toast appears, and the login callback is not
            // called.
            Toast.makeText(context, "please check you configuration, make sure that is need to show google sign in", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * twitter登录
     * 登录成功也需要到后台去检测该第三方平台是否已经与efun绑定
     */
    private static void twitterLogin(@NonNull final Context context, @NonNull final EfunThirdLoginCallback loginCallback) {
        // Without a Twitter proxy (no Twitter keys configured) the login fails as a failed sign-in.
        if (ProxyManager.getInstance().getEfTwitterProxy() == null) {
            loginCallback.onFailed("twitter" + "ログイン失敗");
            return;
        }
        // The same Activity cast as twitterBind applies here.
        ProxyManager.getInstance().getEfTwitterProxy().loginWithTwitter((Activity) context, new EfTwitterProxy.TwitterCallback() {
            @Override
            public void success(User user) {
                String twitterId = user.getId();
                EfunLogUtil.logI("twitter login success, twitterId=" + twitterId);
                // No Twitter token is forwarded, so the check and any later login send an empty
                // access token.
                checkThirdPlatformHasBindEfun(context, twitterId, "twitter", "efun", "", false, loginCallback);
            }

            @Override
            public void failure(String errorMessage) {
                if (loginCallback != null) {
                    loginCallback.onFailed("twitter" + "ログイン失敗");
                }
            }
        });
    }


    /**
     * DMM登录
     */
    private static void dmmLogin(@NonNull Context context, @NonNull EfunThirdLoginCallback callback) {
        String dmmId = EfunDmmProxy.getInstance().getDmmId();
        // An empty DMM id ends the call after a debug log. No request is made and the callback is
        // not called.
        if (TextUtils.isEmpty(dmmId)) {
            EfunLogUtil.logD("dmmId为空");
            return;
        }
        // DMM ids skip the bind check and go straight to a third-party login of type "dmm".
        thirdPlatformLogin(context, dmmId, "dmm", callback);
    }


    /**
     * line登录
     */
    private static void lineLogin(Context context, @NonNull final EfunThirdLoginCallback loginCallback) {
        final String channelId = EfunResourceUtil.findStringByName(context, "efunLineChannelId");
        if (TextUtils.isEmpty(channelId)) {
            // An empty channel id fails through the callback with a configuration message instead
            // of opening LINE login.
            loginCallback.onFailed("line channel id is empty, please check your config");
            return;
        }
        EfunLineProxy.lineLogin(context, channelId, new EfunLineLoginCallback() {
            @Override
            public void loginSuccess(EfunLineUserBean user) {
                // The LINE access token travels through the bind check into thirdPlatformLogin,
                // where it becomes the "thirdAccessToken" parameter.
                checkThirdPlatformHasBindEfun(context, user.getUserId(), "line", "efun", user.getAccessToken(), false, loginCallback);
            }

            @Override
            public void loginFailed(String errorMessage) {
                loginCallback.onFailed(errorMessage);
            }

            @Override
            public void loginCancel() {
                loginCallback.onFailed("LINE Login Canceled by user");
            }
        });
    }


    /**
     * 获取到购买限制
     */
    public static void getPurchaseLimit(Context context, @NonNull String amount, @NonNull final EfunPurchaseLimitQueryCallback callback) {
        // The amount string is forwarded to the server, which replies with the user's age band,
        // its spending cap, this month's spending and whether the band was set.
        LoginService.getAgeRangeAndMonthlyConsumption(context, getUserId(context), getAccessToken(context), amount, new EfunHttpRequestCallback<EfunBaseEntity<AgeLimitedBean>>() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onSuccess(EfunBaseEntity<AgeLimitedBean> entity) {
                if ("e1000".equals(entity.getCode())) {
                    AgeLimitedBean ageLimitedBean = entity.getData();
                    // A user who never reported an age band is sent to bindAge before any amount
                    // is compared.
                    if (ageLimitedBean.isBind()) {
                        // Only users below the AGE_RANGE_20 threshold are limited. Users at or
                        // above it pass straight to onSuccess.
                        if (ageLimitedBean.getAge() < Constants.AgeMode.AGE_RANGE_20) {
                            // The new purchase is added to this month's spending and compared with
                            // the cap. Example: an amount of 1000 plus spending of 4500 gives
                            // 5500, which is above a cap of 5000, so the user must rebind or is
                            // blocked; with spending of 3500 the total is 4500 and the purchase
                            // passes.
                            if ((ageLimitedBean.getProductOriginAmount() + ageLimitedBean.getMonthlyConsumption()) > ageLimitedBean.getAgeRangeAmount()) {
                                // The server decides whether the age band may still be changed. If
                                // not, canNotRebindAge tells the caller the purchase cannot go
                                // ahead.
                                if (ageLimitedBean.isCanRebind()) {
                                    callback.rebindAge();
                                } else {
                                    callback.canNotRebindAge();
                                }
                            } else {
                                callback.onSuccess();
                            }
                        } else {
                            callback.onSuccess();
                        }
                    } else {
                        callback.bindAge();
                    }
                } else {
                    // A non-"e1000" code and a network failure both reach onFailed, the first with
                    // the server's message and the second with the error text.
                    callback.onFailed(entity.getMessage());
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                callback.onFailed(errorMessage);
            }
        });
    }

    /*
     * 根据userId获取平台信息
     */
    public static void checkHasBound(Context context, final EfunCheckHasBoundCallback callback) {
        // Fetches the platform the account logged in with and the list of platforms bound to it.
        LoginService.getUserInfoByUserId(context, getUserId(context), getAccessToken(context),
                new EfunHttpRequestCallback<EfunBaseEntity<BindMessageExBean>>() {
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onSuccess(EfunBaseEntity<BindMessageExBean> entity) {
                        if ("e1000".equals(entity.getCode())) {
                            if (entity.getData() != null) {
                                String thirdPlateForm = entity.getData().getThirdPlatform();
                                ArrayList<String> thirdPlates = entity.getData().getUserThirdPlatforms();
                                // Each bound platform name is written to the debug log before the
                                // callback runs.
                                for (String s : entity.getData().getUserThirdPlatforms()) {
                                    EfunLogUtil.logD(s);
                                }
                                callback.onCheckFinished(thirdPlateForm, thirdPlates);
                            } else {
                                // A missing payload, an error code and a network failure all
                                // report an empty platform and an empty list, so callers cannot
                                // tell "nothing bound" from a failed check.
                                callback.onCheckFinished("", new ArrayList<String>());
                            }
                        } else {
                            callback.onCheckFinished("", new ArrayList<String>());
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        callback.onCheckFinished("", new ArrayList<String>());
                    }
                });
    }

    /**
     * 第三方登录
     */
    public static void thirdLogin(Context context, String thirdPlatform, EfunThirdLoginCallback callback) {
        // Only these four names start a login. Any other value, "mac" included, matches no case
        // and returns without calling the callback.
        switch (thirdPlatform) {
            case "twitter":
                twitterLogin(context, callback);
                break;
            case "google":
                googleLogin(context, callback);
                break;
            case "dmm":
                dmmLogin(context, callback);
                break;
            case "line":
                lineLogin(context, callback);
                break;
        }
    }


    /**
     * 检测某一第三方平台是否与efun绑定
     *
     * @param context        上下文
     * @param thirdId        第三方平台id
     * @param thirdPlatform  第三方平台名称
     * @param bindTarget     绑定目标
     * @param thirdAccessTok thirdAccessTok
     * @param isLogin        是否是登录请求
     * @param callback       回调
     */
    public static void checkThirdPlatformHasBindEfun(@NonNull final Context context, @NonNull final String thirdId,
                                                     @NonNull final String thirdPlatform, @NonNull final String bindTarget, @NonNull final String thirdAccessTok,
                                                     final boolean isLogin, @NonNull final EfunThirdLoginCallback callback) {
        // The check is sent together with the current stored account, so the server can answer for
        // that account as well as for the third-party id.
        LoginService.checkBind(context, thirdId, thirdPlatform, getUserId(context), getAccessToken(context), bindTarget, new EfunHttpRequestCallback<EfunBaseEntity<CheckBindBean>>() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onSuccess(EfunBaseEntity<CheckBindBean> entity) {
                if ("e1000".equals(entity.getCode())) {
                    CheckBindBean checkBindBean = entity.getData();
                    // In login mode a third-party id with no binding does not fail. It falls back
                    // to a device-id login instead.
                    if (isLogin) {
                        if (checkBindBean.isBind()) { // 第三方平台已经绑定过efun
                            RequestManager.thirdPlatformLogin(context, thirdId, thirdPlatform, thirdAccessTok, callback);
                        } else { // 第三方平台没有绑定过efun
                            // Before the fallback, the stored type is reset to "mac" and the
                            // third-party id is cleared, so the store matches the device-id login
                            // about to be made.
                            Map<String, Object> map = new HashMap<>();
                            map.put("login_type_key", "mac");
                            map.put("thirdLoginId", "");
                            EfunDatabase.saveExtraInfo(context, "Efun.db", map);
                            String macUUID = EfunLocalUtil.getEfunUUid(context);
                            // The fallback uses this device's UUID, just as macLogin does.
                            RequestManager.thirdPlatformLogin(context, macUUID, "mac", callback);
                        }
                    } else {
                        // In non-login mode, which the private Google, Twitter and LINE logins
                        // use, a bound id is logged in with its own platform name and token.
                        if (checkBindBean.isBind()) { // 是否已经绑定Efun
                            thirdPlatformLogin(context, thirdId, thirdPlatform, thirdAccessTok, callback);
                        } else {
                            // An unbound id fails with a localized message. The toast is used only
                            // when no callback was given.
                            String notifyStr = context.getString(R.string.ja_jp_third_login_third_platform_not_bind_efun);
                            if (callback != null) {
                                callback.onFailed(notifyStr);
                            } else {
                                Toast.makeText(context, notifyStr, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    callback.onFailed(entity.getMessage());
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                // Network failures follow the same rule: callback first, toast only without one.
                if (callback != null) {
                    callback.onFailed(errorMessage);
                } else {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 上报用户选择的年龄段
     */
    public static void reportPurchaseAgeRange(Context context, int ageType, @NonNull final EfunPurchaseReportAgeCallback callback) {
        // The chosen age type is sent as an int together with the current user id and token. The
        // mapping from int to age band is decided by the callers and the server.
        LoginService.bindUserAgeRange(context, getUserId(context), ageType, getAccessToken(context), new EfunHttpRequestCallback<EfunBaseEntity>() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onSuccess(EfunBaseEntity entity) {
                // With a null callback the reply is ignored. Otherwise "e1000" means the age band
                // was stored.
                if (callback != null) {
                    if ("e1000".equals(entity.getCode())) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(entity.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }
        });
    }


    /**
     * 上传图片
     *
     * @param context  上下文
     * @param fileName 文件的名称
     * @param baseStr  图片数据字符串
     * @param callback 上传的回调
     */
    public static void uploadImage(@NonNull final Context context, @NonNull final String fileName, @NonNull final String baseStr, @NonNull final UploadImageCallback callback) {
        // All of the work, including the store reads and the request, runs on a new plain thread
        // started for each upload, so the caller returns at once.
        new Thread() {
            @Override
            public void run() {
                super.run();
                HashMap<String, String> params = new HashMap<>();
                // Signature and timestamp come from the store as saved values. They are not
                // computed here, so they must already have been saved before upload.
                params.put("signature", getSign(context));
                params.put("timestamp", getTimeStamp(context));
                params.put("userid", getUserId(context));
                params.put("gameCode", EfunResConfiguration.getGameCode(context));
                params.put("imgName", fileName);
                params.put("suffix", "jpg");
                params.put("group", "pfen");
                params.put("packageVersion", EfunLoginPlatform.VERSION_CODE);
                params.put("language", EfunResConfiguration.getSDKLanguage(context));
                params.put("imgStr", baseStr);
                params.put("gameVersion", "1.0");
                try {
                    // "1.0" stays as the game version only when the package lookup throws.
                    // Otherwise the installed app's versionName replaces it.
                    params.put("gameVersion", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The preferred URL comes from the dynamic config and falls back to the static
                // config when empty. The spare URL has no fallback and comes only from the dynamic
                // config.
                String dynamicPreferredUrl = EfunDynamicUrl.getDynamicUrl(context, "efunImgUploadPreferredUrl");
                String spareUrl = EfunDynamicUrl.getDynamicUrl(context, "efunImgUploadSpareUrl");
                String preferredUrl = "";
                if (TextUtils.isEmpty(dynamicPreferredUrl)) {
                    preferredUrl = EfunResConfiguration.efunGetConfigUrl(context, "efunImgUploadPreferredUrl");
                } else {
                    preferredUrl = dynamicPreferredUrl;
                }
                // The parameter map is turned into a string by map2strData and posted as UTF-8
                // bytes, unencrypted and not as JSON, to the "image_uploadByChar.shtml" path.
                new EfunHttpRequest.Builder()
                        .postBody(EfunStringUtil.map2strData(params).getBytes(Charset.forName("UTF-8")))
                        .url(preferredUrl, spareUrl, "image_uploadByChar.shtml")
                        .context(context)
                        .callback(String.class, new EfunHttpRequestCallback<String>() {
                            @Override
                            public void onCancelled() {

                            }

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // Only code "1000" with a non-null callback returns success
                                    // with the image URL. A different code or unparsable JSON
                                    // falls through to fail below.
                                    if ("1000".equals(object.optString("code"))) {
                                        String url = object.optString("imgUrl");
                                        if (callback != null) {
                                            callback.success(url);
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (callback != null) {
                                    callback.fail();
                                }
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                // A transport failure is logged and reported as fail, with no
                                // error detail passed on.
                                EfunLogUtil.logI("TAG", "请求失败");
                                if (callback != null) {
                                    callback.fail();
                                }
                            }
                        })
                        .requestType(EfunHttpRequest.RequestType.post)
                        .postJson(false)
                        .encrypt(false)
                        .build()
                        .execute();

            }
        }.start();

    }

    /**
     * Receives the upload result. success gets the server's image URL, and fail covers bad
     * replies, non-"1000" codes and transport failures alike.
     */
    public static interface UploadImageCallback {
        void success(String imgUrl);

        void fail();
    }


    /**
     * These getters read one key from the "Efun.db" store on each call, so values just written by
     * a login are seen by the very next request.
     */
    private static String getPartnerName(@NonNull Context context) {
        return EfunDatabase.getSimpleString(context, "Efun.db", "ads_partner_name");
    }

    private static String getAccessToken(@NonNull Context context) {
        return EfunDatabase.getSimpleString(context, "Efun.db", "efunAccessToken");
    }

    private static String getUserId(@NonNull Context context) {
        return EfunDatabase.getSimpleString(context, "Efun.db", "efunUserId");
    }

    private static String getAdvertiseName(@NonNull Context context) {
        return EfunDatabase.getSimpleString(context, "Efun.db", "ads_advertisers_name");
    }

    /**
     * Signature and timestamp are read here only for the image upload parameters.
     */
    private static String getSign(@NonNull Context context) {
        return EfunDatabase.getSimpleString(context, "Efun.db", "efunSign");
    }

    private static String getTimeStamp(@NonNull Context context) {
        return EfunDatabase.getSimpleString(context, "Efun.db", "efunTimeStamp");
    }
}
