package com.talnora.interfaces.util;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Switches read from the app's config strings.
 */
public class EfunConfigUtil {

    /** True when the config string efunIsAppsflyer is "true". */
    public static boolean isAppsflyer(Context context) {
        // The match ignores case, so "TRUE" counts. A missing string gives false.
        return "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, "efunIsAppsflyer"));
    }
}
