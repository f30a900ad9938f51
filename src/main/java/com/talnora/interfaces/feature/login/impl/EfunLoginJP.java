/*
 * Passes login, logout, inherit-code generation, account unbinding, role info and social binding
 * to the jp EfunLoginPlatform, turning its callbacks into the caller's callback objects. bindPhone
 * reads stored login data through EfunLoginHelper. It then either opens the phone-binding web page
 * in a Custom Tab or asks EfunCheckBindPhone for the bound state and reports 1 or 2. setLoginInfo
 * hands role and server data to the platform, then uploads an event keyed by server id. Several
 * interface methods have empty bodies.
 */
package com.talnora.interfaces.feature.login.impl;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.os.global.callback.EfunUiLogoutCallback;
import com.talnora.os.jp.callback.EfunUnBindCallBack;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.os.sdk.listeners.UiEventCenter;
import com.talnora.os.sdk.phone.EfunCheckBindPhone;
import com.talnora.os.sdk.phone.OnEfunBindPhoneStateCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;

/**
 * Login entry point for the Japan (JP) platform, using the static EfunLoginPlatform from the jp
 * package. Logout goes through the platform singleton as in GB; system settings and the member
 * center do nothing here, so no callbacks come back from them.
 */
public class EfunLoginJP extends EfunBaseProduct implements IEfunLogin {
    private static final String TAG = EfunLoginJP.class.getSimpleName();

    @Override
    public void login(Activity activity, EfunLoginEntity loginEntity) {
        // Login uses the class's static method, while logout below goes through getInstance().
        EfunLoginPlatform.login(activity, loginEntity.getEfunLoginCallback());
    }

    @Override
    public void logout(Activity activity, EfunLogoutEntity logoutEntity) {
        // Unlike the GB variant, no role event is sent; the caller's afterLogout runs only when an
        // entity was given.
        EfunLoginPlatform.getInstance().logout(activity, new EfunUiLogoutCallback() {
            @Override
            public void callback() {
                if (logoutEntity != null) {
                    logoutEntity.getEfunLogoutCallBack().afterLogout();
                }
            }
        });
    }


    @Override
    public void systemSetting(Activity activity, EfunSettingEntity entity) {
    }




    @Override
    public void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity) {
    }

    @Override
    public void bindPhone(Activity activity, EfunBindEntity entity) {
        //获取绑定手机用的参数
        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        // Without readable login data the method returns early, and neither branch runs nor is the
        // callback called.
        if (loginParameters == null) {
            EfunLogUtil.logI(TAG,"登录信息为空");
            return;
        }
        final String userId = "" + loginParameters.getUserId();
        final String timestamp = "" + loginParameters.getTimestamp();
        final String sign = loginParameters.getSign();
        // Each call keeps its own callback, so a state check still pending reports to its caller.
        final EfunBindCallback callback = entity.getEfunBindCallback();
        // Only BIND_PHONE and CHECK_PHONE_BINDING_STATE are handled; any other binding type does
        // nothing.
        if (entity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_PHONE) {
            String webUrl = EfunResourceUtil.findStringByName(activity, "efunPlatformWebPreferredUrl");
            if (TextUtils.isEmpty(webUrl)) {
                EfunLogUtil.logI(TAG,"绑定手机域名 efunPlatformWebPreferredUrl 获取失败");
                return;
            }
            String language = EfunResConfiguration.getSDKLanguage(activity);
            String gameCode = EfunResConfiguration.getGameCode(activity);
            // Adds the missing slash so "bindPhone.html" is appended as a new path segment rather
            // than glued onto the last one.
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
            // Chrome Custom Tabs 调用
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .enableUrlBarHiding()
                    .build();
            // The tab is launched and the method returns; nothing in this branch reports a result
            // to the callback.
            customTabsIntent.launchUrl(activity, Uri.parse(url));
        } else if (entity.getBindingType() == EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE) {
            // Only logged; the check below still runs, and its result is discarded when the
            // captured callback is null.
            if (entity.getEfunBindCallback() == null) { //检测是否传入了回调
                EfunLogUtil.logE(TAG,"绑定手机功能传入的OnEfunBindPhoneStateCallback参数为空!!!");
            }
            //检查绑定状态
            EfunCheckBindPhone.checkBindPhone(activity, userId, new OnEfunBindPhoneStateCallback() {
                @Override
                public void stateCallback(String val) {
                    // The exact constant means already bound and gives 1; every other value, null
                    // included, gives 2.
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


    @Override
    public void generateThirdAlias(Activity activity) {
        // Takes only the activity; any result is handled inside the platform, and nothing is
        // returned to the caller.
        EfunLoginPlatform.generateInheritCode(activity);
    }

    @Override
    public void unBindAccount(Activity activity, EfunUnbindAccountEntity entity) {
        // The platform's message text is dropped in both outcomes. Success is reported as code 0
        // with an empty string, and failure as an empty string.
        EfunLoginPlatform.unBindAccount(activity, new EfunUnBindCallBack() {
            @Override
            public void onUnbindSuccess(String message) {
                //注销成功
                if (entity.getOnUnbindAccountCallback() != null) {
                    entity.getOnUnbindAccountCallback().onUnbindSuccess(0, "");
                }
            }
            @Override
            public void onUnBindFail(String message) {
                //注销失败
                if (entity.getOnUnbindAccountCallback() != null) {
                    entity.getOnUnbindAccountCallback().onUnbindFailed("");
                }
            }
        });
    }

    @Override
    public void setLoginInfo(Activity activity, String mRoleId, String mRoleLevel, String mRolePhotoUrl, String mRoleName,
                             String mServerName, String mServerId) {
        // Arguments are reordered on the way through. The fourth parameter goes third and the
        // third goes fourth, and the server id comes before the server name.
        EfunLoginPlatform.setUserInfo(activity, mRoleId, mRoleLevel, mRoleName, mRolePhotoUrl, mServerId, mServerName);
        // Runs after the platform has received the role data, with only the server id passed to
        // the event upload.
        UiEventCenter.getInstance(activity).uploadEvent(mServerId);
    }

    @Override
    public void efunCommunity(Activity activity, EfunSocialEntity entity) {
        //不需要
    }

    @Override
    public void restartGame(Activity activity, EfunLoginEntity entity) {
        // not use
    }

    @Override
    public void bind(Activity activity, EfunBindEntity entity) {
        // Only third-platform binding is handled here; phone binding goes through bindPhone.
        if (entity.getBindingType() == EfunBindEntity.EfunBindingType.BIND_THIRD_PLATFORM) {
            // The fully qualified name is needed because the import of
            // com.talnora.sdk.callback.EfunBindCallback already claims the short name.
            EfunLoginPlatform.socialAccountBind(activity, new com.talnora.os.jp.callback.EfunBindCallback() {
                @Override
                public void onSuccess(String thirdPlatform, String thirdPlatformId) {
                    if (entity.getEfunSocialCallback() != null) {
                        // The receiver reads the two values under the keys "thirdPlatform" and
                        // "thirdPlatformId".
                        Bundle bundle = new Bundle();
                        bundle.putString("thirdPlatform", thirdPlatform);
                        bundle.putString("thirdPlatformId", thirdPlatformId);
                        entity.getEfunSocialCallback().onSuccess(bundle);
                    }
                }

                @Override
                public void onFailed() {
                    if (entity.getEfunSocialCallback() != null) {
                        // Failure carries no details, so the receiver gets an empty Bundle rather
                        // than null.
                        entity.getEfunSocialCallback().onFailed(new Bundle());
                    }
                }
            });
        }
    }


	@Override
	public void efunMessageReadState(Activity activity, MemberCenterListener memberCenterListener) {

	}
}
