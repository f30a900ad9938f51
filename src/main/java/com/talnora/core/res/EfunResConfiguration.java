/*
 * Reads the SDK's settings from the app's string resources by name, and a missing name gives "".
 * Only the language can be overridden at run time. setSDKLanguage stores a value in the Efun.db
 * preferences, and getSDKLanguage prefers that value over the resource.
 */
package com.talnora.core.res;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * The app's SDK settings, read from its config strings (res/values/efun_config.xml).
 */
public class EfunResConfiguration {

    /**
     * Preference key that holds the run-time language override.
     */
    private static final String LANGUAGE_KEY = "efunSDKLanguage";

    public static String getGameCode(Context context) {
        // Each getter here returns "" when the named string is not defined in the app.
        return EfunResourceUtil.findStringByName(context, "efunGameCode");
    }

    /**
     * The language set through setSDKLanguage, else the configured one.
     */
    public static String getSDKLanguage(Context context) {
        String language = EfunDatabase.getSimpleString(context, "Efun.db", LANGUAGE_KEY);
        // An empty stored value counts as unset: after setSDKLanguage(context, ""), the configured
        // language applies again.
        return TextUtils.isEmpty(language) ? EfunResourceUtil.findStringByName(context, "efunLanguage") : language;
    }

    public static void setSDKLanguage(Context context, String language) {
        EfunDatabase.saveSimpleInfo(context, "Efun.db", LANGUAGE_KEY, language);
    }

    public static String getDynamicPreferredUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunDynamicPreferredUrl");
    }

    public static String getDynamicSpareUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunDynamicSpareUrl");
    }

    public static String getLoginPreferredUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl");
    }

    public static String getLoginSpareUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl");
    }

    public static String getSwitchPreferredUrl(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunSwitchPreferredUrl");
    }

    /**
     * The platform code; "e00003" is DMM.
     */
    public static String getAppPlatform(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunAppPlatform");
    }

    public static String getApplicationId(Context context) {
        return EfunResourceUtil.findStringByName(context, "efunApplicationId");
    }

    /**
     * The configured URL named by key.
     */
    public static String efunGetConfigUrl(Context context, String key) {
        // Any string resource name works here; an unknown key gives "".
        return EfunResourceUtil.findStringByName(context, key);
    }
}
