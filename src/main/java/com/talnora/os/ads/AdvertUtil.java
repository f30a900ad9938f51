/*
 * Holds two start-up ad hooks. One activates Facebook app events when an application id is
 * configured, and the other starts AppsFlyer tracking plus an extra tracking event when
 * configuration enables AppsFlyer.
 */
package com.talnora.os.ads;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.facebook.efun.EfunFacebookProxy;

public class AdvertUtil {

	/**
	 * Facebook adm
	 */
	public static class AdsFacebook {
        public static void facebook(Context context) {
            // An empty configured id skips activation entirely.
            if (TextUtils.isEmpty(EfunResConfiguration.getApplicationId(context))) {
                return;
            }
            EfunFacebookProxy.activateApp(context);
        }
    }

	/**
	 * appsflyer 广告
	 */
	
	public static class AdsAppflyer {
		public static void appFlyer(Context context) {
			// Both AppsFlyer calls run only when configuration enables it.
			if (EfunConfigUtil.isAppsflyer(context)) {
				EfunAF.getInstance().startTracking(context);
				EfunAF.getInstance().addReTortTrackingEvent(context);
			}
		}
	}
	
}
