/*
 * Builds one form for each login-server call and sends all of them through a single helper. Each
 * public method starts from the game, platform and language fields. Where the call acts on an
 * existing account, it adds the user id and access token. It then puts its own fields on top and
 * passes the call name and the expected reply type to post. post picks the preferred and spare
 * base URLs and hands the body, the URLs, the name, the reply type and the callback to
 * EfunHttpRequest. Every method is static, and results come only through the callback.
 */
package com.talnora.service.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.service.login.entity.AgeLimitedBean;
import com.talnora.service.login.entity.AliasBean;
import com.talnora.service.login.entity.BindMessageExBean;
import com.talnora.service.login.entity.CheckBindBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.service.login.entity.EfunLoginBean;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * The login server's calls. Each posts a form to the login server (the dynamic URL first where one
 * is kept, else the configured one; the spare URL when the first fails) under the call's name and
 * hands the parsed reply to the callback on the main thread.
 */
public class LoginService {

    /**
     * The third-platform fields go in after the base fields, and extra goes in after both. Because
     * putAll overwrites equal keys, an extra entry named, for example, language or thirdEmail
     * replaces the value set before it. A null extra is skipped.
     */
    public static void thirdLogin(Context context, String thirdPlatform, String thirdPlatformId, String thirdEmail, String thirdName,
                                  String advertisersName, String partnerName, Map<String, String> extra,
                                  EfunHttpRequestCallback<EfunLoginBean> callback) {
        Map<String, String> params = baseParams(context);
        params.put("thirdPlatform", thirdPlatform);
        params.put("thirdPlatformId", thirdPlatformId);
        params.put("thirdEmail", thirdEmail);
        params.put("thirdName", thirdName);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
        if (extra != null) {
            params.putAll(extra);
        }
        post(context, "thirdLogin", params, EfunLoginBean.class, callback);
    }

    public static void aliasLogin(Context context, String aliasCode, String macId, String partnerName, String advertisersName,
                                  EfunHttpRequestCallback<EfunLoginBean> callback) {
        Map<String, String> params = baseParams(context);
        params.put("aliasCode", aliasCode);
        params.put("macId", macId);
        params.put("partnerName", partnerName);
        params.put("advertisersName", advertisersName);
        post(context, "aliasLogin", params, EfunLoginBean.class, callback);
    }

    /**
     * The reply wraps an AliasBean, so the generic type is passed as a TypeToken; a class literal
     * could not carry the type argument.
     */
    public static void createAlias(Context context, String userId, String accessToken, String partnerName, String advertisersName,
                                   EfunHttpRequestCallback<EfunBaseEntity<AliasBean>> callback) {
        Map<String, String> params = userParams(context, userId, accessToken);
        params.put("partnerName", partnerName);
        params.put("advertisersName", advertisersName);
        // The anonymous subclass, with its empty braces, is what lets Gson's TypeToken capture
        // EfunBaseEntity<AliasBean> at runtime. Without the braces the line would not compile,
        // because the TypeToken constructor is protected.
        post(context, "createAlias", params, new TypeToken<EfunBaseEntity<AliasBean>>() {
        }.getType(), callback);
    }

    /**
     * Sends only the user fields; the reply is parsed as a raw EfunBaseEntity, with no typed
     * payload.
     */
    public static void deleteUser(Context context, String userId, String accessToken, EfunHttpRequestCallback<EfunBaseEntity> callback) {
        post(context, "deleteUser", userParams(context, userId, accessToken), EfunBaseEntity.class, callback);
    }

    public static void bindThirdPlatform(Context context, String thirdPlatformId, String thirdPlatform, String userId, String accessToken,
                                         String partnerName, EfunHttpRequestCallback<EfunBaseEntity> callback) {
        Map<String, String> params = userParams(context, userId, accessToken);
        params.put("thirdPlatformId", thirdPlatformId);
        params.put("thirdPlatform", thirdPlatform);
        params.put("partnerName", partnerName);
        post(context, "bindThirdPlatform", params, EfunBaseEntity.class, callback);
    }

    public static void getUserInfoByUserId(Context context, String userId, String accessToken,
                                           EfunHttpRequestCallback<EfunBaseEntity<BindMessageExBean>> callback) {
        post(context, "getUserInfoByUserId", userParams(context, userId, accessToken), new TypeToken<EfunBaseEntity<BindMessageExBean>>() {
        }.getType(), callback);
    }

    /**
     * Sends the third-platform identity and bindTarget along with the user fields; the reply
     * payload is typed as CheckBindBean.
     */
    public static void checkBind(Context context, String thirdPlatformId, String thirdPlatform, String userId, String accessToken,
                                 String bindTarget, EfunHttpRequestCallback<EfunBaseEntity<CheckBindBean>> callback) {
        Map<String, String> params = userParams(context, userId, accessToken);
        params.put("thirdPlatformId", thirdPlatformId);
        params.put("thirdPlatform", thirdPlatform);
        params.put("bindTarget", bindTarget);
        post(context, "checkBind", params, new TypeToken<EfunBaseEntity<CheckBindBean>>() {
        }.getType(), callback);
    }

    public static void bindUserAgeRange(Context context, String userId, int ageRange, String accessToken,
                                        EfunHttpRequestCallback<EfunBaseEntity> callback) {
        Map<String, String> params = userParams(context, userId, accessToken);
        // The age range is sent as its decimal text, so 18 goes out as "18"; a negative value
        // passes unchanged, for example "-1".
        params.put("ageRange", String.valueOf(ageRange));
        post(context, "bindUserAgeRange", params, EfunBaseEntity.class, callback);
    }

    /**
     * productId is the only extra field; the reply payload is typed as AgeLimitedBean.
     */
    public static void getAgeRangeAndMonthlyConsumption(Context context, String userId, String accessToken, String productId,
                                                        EfunHttpRequestCallback<EfunBaseEntity<AgeLimitedBean>> callback) {
        Map<String, String> params = userParams(context, userId, accessToken);
        params.put("productId", productId);
        post(context, "getAgeRangeAndMonthlyConsumption", params, new TypeToken<EfunBaseEntity<AgeLimitedBean>>() {
        }.getType(), callback);
    }

    /**
     * A fresh HashMap on each call, so one request's fields never leak into another. Whatever
     * EfunResConfiguration returns is stored as is, since HashMap accepts null values.
     */
    private static Map<String, String> baseParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        params.put("platform", EfunResConfiguration.getAppPlatform(context));
        params.put("language", EfunResConfiguration.getSDKLanguage(context));
        return params;
    }

    /**
     * Adds userId and accessToken on top of the base fields; callers then add their own keys to
     * the returned map.
     */
    private static Map<String, String> userParams(Context context, String userId, String accessToken) {
        Map<String, String> params = baseParams(context);
        params.put("userId", userId);
        params.put("accessToken", accessToken);
        return params;
    }

    /**
     * Nothing here checks that type actually describes T, so each caller must keep the TypeToken
     * or class in step with its callback's type.
     */
    private static <T> void post(Context context, String name, Map<String, String> params, Type type, EfunHttpRequestCallback<T> callback) {
        // The two base URLs are looked up separately, so the preferred one can come from the
        // dynamic store while the spare falls back to configuration, or the other way round.
        String preferred = EfunDynamicUrl.getDynamicUrl(context, "efunLoginPreferredUrl");
        String spare = EfunDynamicUrl.getDynamicUrl(context, "efunLoginSpareUrl");
        // TextUtils.isEmpty treats null and "" alike, so either one makes the configured URL take
        // over.
        if (TextUtils.isEmpty(preferred)) {
            preferred = EfunResConfiguration.getLoginPreferredUrl(context);
        }
        if (TextUtils.isEmpty(spare)) {
            spare = EfunResConfiguration.getLoginSpareUrl(context);
        }
        // The form map is turned into a string by EfunStringUtil.map2strData and sent as UTF-8
        // bytes. JSON posting and encryption are both switched off explicitly, and the call name
        // is given to url together with both base URLs.
        new EfunHttpRequest.Builder()
                .postBody(EfunStringUtil.map2strData(params).getBytes(Charset.forName("UTF-8")))
                .url(preferred, spare, name)
                .context(context)
                .callback(type, callback)
                .requestType(EfunHttpRequest.RequestType.post)
                .postJson(false)
                .encrypt(false)
                .build()
                .execute();
    }
}
