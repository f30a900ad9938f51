/*
 * Connects the login interface to the EfunLoginPlatform singleton. Login, logout and the
 * account-settings screen are passed on to it, and each platform callback is turned into the
 * caller's own callback type. systemSetting saves the login result as JSON through
 * EfunLoginHelper, and bindPhone and bind read login data back through that helper. They then
 * either build a phone-binding page address or ask whether the phone is already bound. Both
 * binding methods write the caller's callback into one shared field, and the asynchronous state
 * check reads that field only when its answer arrives. Community, message state, alias generation,
 * account unbinding, restart and role info do nothing here.
 */
package com.talnora.interfaces.feature.login.impl;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.os.global.callback.EfunUiLogoutCallback;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.os.sdk.phone.EfunCheckBindPhone;
import com.talnora.os.sdk.phone.OnEfunBindPhoneStateCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.callback.EfunAccountSettingCallback;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunMemberCenterCallback;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class EfunLoginGB extends EfunBaseProduct implements IEfunLogin {
    private static final String TAG = EfunLoginGB.class.getSimpleName();
    /**
     * Set on every bindPhone or bind call and read later by the state-check listener, so the
     * answer goes to whichever callback the most recent call stored, not always to the caller that
     * started the check.
     */
    private EfunBindCallback callback;

    @Override
    public void systemSetting(Activity activity, EfunSettingEntity entity) {
        // The photo must be non-null and the name, server and level must be neither null nor
        // empty. If any check fails, the method logs and returns without calling any callback, so
        // the caller hears nothing back.
        if (entity.getRolePhoto() == null || entity.getRoleName() == null || "".equals(entity.getRoleName()) || entity.getServerName() == null
                || "".equals(entity.getServerName()) || entity.getRoleLevel() == null || "".equals(entity.getRoleLevel())) {
            Log.e("efun", "请使用new EfunSettingEntity(Bitmap,serverName,roleName,roleLevel,\n" +
                    "\t\tEfunSystemSettingCallback)构造函数创建对象，EfunSystemSettingCallback传入子对象的实例com.efun.sdk.callback.EfunAccountSettingCallback");
            return;
        }

        //判断中心切换账号接口是否使用正确
        if (entity.getEfunSettingCallBack() != null && !(entity.getEfunSettingCallBack() instanceof EfunAccountSettingCallback)) {
            // Reached when a callback of another subtype was passed. Returning here keeps the
            // casts to EfunAccountSettingCallback in the listener below from throwing
            // ClassCastException.
            Log.e("efun", "EfunSystemSettingCallback参数必须传入子对象的实例com.efun.sdk.callback.EfunAccountSettingCallback");
            return;
        }

        // The platform drives the settings screen and reports one of four outcomes: login, server
        // switch, bind or cancel. Each outcome is forwarded to the matching method of the caller's
        // callback, when one was given.
        EfunLoginPlatform.getInstance().accountSetting(activity, entity.getRolePhoto(), entity.getServerName(), entity.getRoleName(), entity.getRoleLevel(), new com.talnora.os.global.callback.EfunAccountSettingCallback() {
            @Override
            public void onFinishLogin(LoginParameters loginParameters) {
                try {
                    // Copies the five login fields into a map and serializes it with Gson, so the
                    // saved text holds keys such as code, sign, timestamp and userid.
                    Map<String, Object> loginMap = new HashMap<>(16);
                    loginMap.put("code", loginParameters.getCode());
                    loginMap.put("message", loginParameters.getMessage());
                    loginMap.put("sign", loginParameters.getSign());
                    loginMap.put("timestamp", loginParameters.getTimestamp());
                    loginMap.put("userid", loginParameters.getUserId());
                    String json = new Gson().toJson(loginMap);
                    // Saved through the same helper class that bindPhone and bind read their uid,
                    // sign and timestamp from, so a login made here supplies the data for later
                    // binding calls.
                    EfunLoginHelper.saveLoginReponse(activity.getApplicationContext(), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This sits outside the try block, so the caller still gets onLogin even if
                // building or saving the JSON throws.
                if (entity.getEfunSettingCallBack() != null) {
                    ((EfunAccountSettingCallback) entity.getEfunSettingCallBack()).onLogin(loginParameters);
                }
            }

            @Override
            public void onFinishSwitchServer() {
                if (entity.getEfunSettingCallBack() != null) {
                    ((EfunAccountSettingCallback) entity.getEfunSettingCallBack()).onSwitchServer();
                }
            }

            @Override
            public void onFinishBind() {
                if (entity.getEfunSettingCallBack() != null) {
                    ((EfunAccountSettingCallback) entity.getEfunSettingCallBack()).onBind();
                }
            }

            @Override
            public void onCancel() {
                if (entity.getEfunSettingCallBack() != null) {
                    ((EfunAccountSettingCallback) entity.getEfunSettingCallBack()).onCancel();
                }
            }
        });
    }

    @Override
    public void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity) {
        // Same field checks as systemSetting. On failure it only logs, and the member-center
        // callback is never invoked.
        if (entity.getRolePhoto() == null || entity.getRoleName() == null || "".equals(entity.getRoleName()) || entity.getServerName() == null
                || "".equals(entity.getServerName()) || entity.getRoleLevel() == null || "".equals(entity.getRoleLevel())) {
            Log.e("efun", "请使用new EfunSettingEntity(Bitmap,serverName,roleName,roleLevel,\n" +
                    "\t\tEfunSystemSettingCallback)构造函数创建对象，EfunSystemSettingCallback传入子对象的实例com.efun.sdk.callback.EfunAccountSettingCallback");
            return;
        }

        // This callback is already typed, so no subtype check or cast is needed, unlike in
        // systemSetting. The login result is also not saved here.
        EfunMemberCenterCallback memberCenterCallback = entity.getMemberCenterCallback();

        // result codes: 1 login, 3 switch server, 4 bind, 5 cancel
        EfunLoginPlatform.getInstance().accountSetting(activity, entity.getRolePhoto(), entity.getServerName(), entity.getRoleName(), entity.getRoleLevel(), new com.talnora.os.global.callback.EfunAccountSettingCallback() {
            @Override
            public void onFinishLogin(LoginParameters loginParameters) {
                if (memberCenterCallback != null) {
                    // Only the login outcome carries LoginParameters. Codes 3, 4 and 5 pass null,
                    // so receivers must not dereference the second argument for them.
                    memberCenterCallback.onProcessFinished(1, loginParameters);
                }
            }

            @Override
            public void onFinishSwitchServer() {
                if (memberCenterCallback != null) {
                    memberCenterCallback.onProcessFinished(3, null);
                }
            }

            @Override
            public void onFinishBind() {
                if (memberCenterCallback != null) {
                    memberCenterCallback.onProcessFinished(4, null);
                }
            }

            @Override
            public void onCancel() {
                if (memberCenterCallback != null) {
                    memberCenterCallback.onProcessFinished(5, null);
                }
            }
        });
    }

    @Override
    public void efunCommunity(Activity activity, EfunSocialEntity entity) {
        // not supported
    }


    @Override
    public void efunMessageReadState(Activity activity, MemberCenterListener callback) {
        // not supported
    }

    @Override
    public void generateThirdAlias(Activity activity) {
        // not supported
    }

    @Override
    public void unBindAccount(Activity activity, EfunUnbindAccountEntity entity) {
        // not supported
    }


    private boolean mCustomTabsOpened = false;

    /**
     * Passes the caller's login callback straight to the platform; nothing is stored locally.
     */
    @Override
    public void login(Activity activity, EfunLoginEntity entity) {
        // 正常登录
        EfunLoginPlatform.getInstance().login(activity, entity.getEfunLoginCallback());
    }

    @Override
    public void restartGame(Activity activity, EfunLoginEntity entity) {
        //不需要
    }

    @Override
    public void logout(final Activity activity, final EfunLogoutEntity entity) {
        EfunLoginPlatform.getInstance().logout(activity, new EfunUiLogoutCallback() {
            @Override
            public void callback() {
                // The role event is sent before the null check, so it fires even when no logout
                // entity was given.
                EfunEventMgr.roleEvent(activity, false);
                // When the entity is null, logout still happens on the platform side but no one is
                // told.
                if (entity != null) {
                    entity.getEfunLogoutCallBack().afterLogout();
                }
            }
        });
    }

    @Override
    public void setLoginInfo(Activity activity, String mRoleId, String mRoleName, String mRolePhotoUrl, String mRoleLevel, String
            mServerName, String mServerId) {
        //不需要
    }


    @Override
    public void bindPhone(Activity activity, EfunBindEntity entity) {
        //获取绑定手机用的参数
        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        // No login response can be read or parsed, for example before any login was saved. The
        // method then returns without calling the bind callback.
        if (loginParameters == null) {
            EfunLogUtil.logI(TAG,"登录信息为空");
            return;
        }
        // Concatenating with an empty string turns whatever the getters return into text,
        // including null as "null", before it goes into the query.
        final String userId = "" + loginParameters.getUserId();
        final String timestamp = "" + loginParameters.getTimestamp();
        final String sign = loginParameters.getSign();
        // Overwrites the shared field. A state check still pending from an earlier call will now
        // report to this callback.
        callback = entity.getEfunBindCallback();
        if (entity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE) {
            // The base address comes from a string resource. If it is missing or empty, the method
            // logs and stops without notifying the callback.
            String webUrl = EfunResourceUtil.findStringByName(activity, "efunPlatformWebPreferredUrl");
            if (TextUtils.isEmpty(webUrl)) {
                EfunLogUtil.logI(TAG,"绑定手机域名 efunPlatformWebPreferredUrl 获取失败");
                return;
            }
            String language = EfunResConfiguration.getSDKLanguage(activity);
            String gameCode = EfunResConfiguration.getGameCode(activity);
            // Makes sure the page name becomes its own path segment: a base ending in "web"
            // becomes "web/bindPhone.html", not "webbindPhone.html".
            if (!webUrl.endsWith("/")) {
                webUrl = webUrl + "/";
            }
            // The query carries uid, sign, timestamp, language and game code in that order,
            // appended as plain text.
            String url = new StringBuilder(webUrl).append("bindPhone.html?")
                    .append("uid=").append(userId)
                    .append("&sign=").append(sign)
                    .append("&timestamp=").append(timestamp)
                    .append("&language=").append(language)
                    .append("&gameCode=").append(gameCode)
                    .toString();
            // Only the base and page name are logged, so the sign and the rest of the query stay
            // out of the log.
            EfunLogUtil.logI(TAG,"拼接后url = " + webUrl + "bindPhone.html");
            // 记录状态
            mCustomTabsOpened = true;
            // Chrome Custom Tabs 调用
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .enableUrlBarHiding()
                    .build();
            // Opens the page in a Custom Tab and returns at once. This branch never calls the bind
            // callback, so any binding result has to arrive some other way.
            customTabsIntent.launchUrl(activity, Uri.parse(url));
        } else if (entity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
            // A missing callback is only logged. The check still runs, and its answer is then
            // dropped by the null checks below.
            if (entity.getEfunBindCallback() == null) { //检测是否传入了回调
                EfunLogUtil.logE(TAG,"绑定手机功能传入的OnEfunBindPhoneStateCallback参数为空!!!");
            }
            //检查绑定状态
            EfunCheckBindPhone.checkBindPhone(activity, userId, new OnEfunBindPhoneStateCallback() {
                @Override
                public void stateCallback(String val) {
                    // Only the exact constant string maps to result 1 (already bound). Any other
                    // value, including null, which equals() handles without throwing, maps to 2.
                    if ("ALRESDY_BIND".equals(val)) {
                        if (callback != null) {
                            callback.onBindResult(1, "");
                        }
                    } else {
                        if (callback != null) {
                            callback.onBindResult(2, "");
                        }
                    }
                }
            });
        }
    }

    /**
     * Same steps as bindPhone, including writing the shared callback field. Binding types other
     * than BIND_PHONE and CHECK_PHONE_BINDING_STATE fall through both branches and do nothing.
     */
    @Override
    public void bind(Activity activity, EfunBindEntity entity) {
        //获取绑定手机用的参数
        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        if (loginParameters == null) {
            EfunLogUtil.logI(TAG,"登录信息为空");
            return;
        }
        final String userId = "" + loginParameters.getUserId();
        final String timestamp = "" + loginParameters.getTimestamp();
        final String sign = loginParameters.getSign();
        callback = entity.getEfunBindCallback();
        if (entity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE) {
            String webUrl = EfunResourceUtil.findStringByName(activity, "efunPlatformWebPreferredUrl");
            if (TextUtils.isEmpty(webUrl)) {
                EfunLogUtil.logI(TAG,"绑定手机域名 efunPlatformWebPreferredUrl 获取失败");
                return;
            }
            String language = EfunResConfiguration.getSDKLanguage(activity);
            String gameCode = EfunResConfiguration.getGameCode(activity);
            if (!webUrl.endsWith("/")) {
                webUrl = webUrl + "/";
            }
            String url = new StringBuilder(webUrl).append("bindPhone.html?")
                    .append("uid=").append(userId)
                    .append("&sign=").append(sign)
                    .append("&timestamp=").append(timestamp)
                    .append("&language=").append(language)
                    .append("&gameCode=").append(gameCode)
                    .toString();
            EfunLogUtil.logI(TAG,"拼接后url = " + webUrl + "bindPhone.html");
            // 记录状态
            mCustomTabsOpened = true;
            // Chrome Custom Tabs 调用
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .enableUrlBarHiding()
                    .build();
            customTabsIntent.launchUrl(activity, Uri.parse(url));
        } else if (entity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
            if (entity.getEfunBindCallback() == null) { //检测是否传入了回调
                EfunLogUtil.logE(TAG,"绑定手机功能传入的OnEfunBindPhoneStateCallback参数为空!!!");
            }
            //检查绑定状态
            EfunCheckBindPhone.checkBindPhone(activity, userId, new OnEfunBindPhoneStateCallback() {
                @Override
                public void stateCallback(String val) {
                    if ("ALRESDY_BIND".equals(val)) {
                        if (callback != null) {
                            callback.onBindResult(1, "");
                        }
                    } else {
                        if (callback != null) {
                            callback.onBindResult(2, "");
                        }
                    }
                }
            });
        }
    }
}
