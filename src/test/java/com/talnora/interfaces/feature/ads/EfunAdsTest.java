/*
 * Runs Robolectric tests of EfunAds and EfunAdsEntrance against service classes that record their
 * calls: EfunAF, EfunFacebookProxy, EfunGoogleProxy, GoogleAdUtil, EfunFirebaseFlushManager and
 * AppEventsLogger. setUp launches AppActivity, whose onCreate calls EfunAds.init, and only then
 * clears those records. Each test therefore starts from an empty record and reads back exactly
 * what it caused. The tests cover init on and off the main thread, ad load and show through their
 * callbacks, the S2S start with and without its string resources, and the analytics events.
 */
package com.talnora.interfaces.feature.ads;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.efun.EfunFacebookProxy;
import com.talnora.admob.callback.EfunAdMobLoadCallback;
import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.tools.GoogleAdUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.google.tokenmanager.EfunFirebaseFlushManager;
import com.talnora.os.ads.EfunAdsEntrance;
import com.talnora.sdk.entrance.entity.EfunAdEntity;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EfunAds set-up, rewarded video, and EfunAdsEntrance's ad networks and purchase events. */
@RunWith(RobolectricTestRunner.class)
public class EfunAdsTest {

    private AppActivity game;

    @Before
    public void setUp() {
        // This launch already runs EfunAds.init; clearing afterwards keeps set-up calls out of
        // every test's record.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        EfunAF.clear();
        EfunFacebookProxy.clear();
        EfunGoogleProxy.clear();
        GoogleAdUtil.clear();
        EfunFirebaseFlushManager.getInstance().clear();
        AppEventsLogger.clear();
    }

    @Test
    public void theGameStartSetsUpTheProductAndServicesOnTheMainThread() {
        // A second launch after the clear, so the records show what one game start does and
        // nothing more.
        Robolectric.buildActivity(AppActivity.class).setup();
        // The order is checked too: tracking starts before the retort event, and Facebook's
        // activateApp comes before its init.
        assertEquals(Arrays.asList("startTracking", "addReTortTrackingEvent"), EfunAF.calls());
        assertEquals(Arrays.asList("activateApp", "init"), EfunFacebookProxy.calls());
        assertNotNull(GoogleAdUtil.advertisingId());
        // Exactly one flush callback, registered under the name EfunAds.
        assertEquals(Collections.singletonList("EfunAds"), EfunFirebaseFlushManager.getInstance().callbackNames());
        assertEquals(1, EfunGoogleProxy.remoteConfigCount());
    }

    @Test
    public void initOffTheMainThreadShowsTheMessageAndSetsUpNothing() throws Exception {
        EfunAds ads = new EfunAds();
        // init runs on a worker thread, and join waits for it to end before the looper is idled.
        Thread worker = new Thread(() -> ads.init(game));
        worker.start();
        worker.join();
        // The toast is posted to the main looper, so idling is needed before it can be read.
        shadowOf(game.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("main thread"));
        assertTrue(EfunAF.calls().isEmpty());
        assertTrue(EfunFacebookProxy.calls().isEmpty());
        // With nothing set up, the advertising id stays null and no remote config is fetched.
        assertNull(GoogleAdUtil.advertisingId());
        assertEquals(0, EfunGoogleProxy.remoteConfigCount());
        // the activity's lifecycle still reaches it, with nothing set up to forward to
        ads.onCreate(game, null);
        ads.onResume(game);
        ads.onPause(game);
    }

    @Test
    public void loadWithoutAdUnitLoadsNothingAndLoadThenShowReachesTheShowCallback() {
        final List<String> results = new ArrayList<>();
        EfunAdMobLoadCallback load = new EfunAdMobLoadCallback() {
            public void onLoadSuccess(String adUnitId) { results.add("loaded " + adUnitId); }
            public void onLoadFail(String message) { results.add("load failed"); }
        };
        EfunAdMobShowCallback show = new EfunAdMobShowCallback() {
            public void onShowSuccess(String adUnitId) { results.add("shown " + adUnitId); }
            public void onShowFail(String message) { results.add("not shown"); }
        };
        EfunAds ads = new EfunAds();
        ads.init(game);
        // An empty ad unit id calls neither load callback, so the show right after reports
        // onShowFail.
        ads.loadAds(game, new EfunAdEntity("", "u100", "r7", "s1", load));
        ads.showAds(game, show);
        // A non-empty id reports the load before loadAds returns, so the show that follows
        // succeeds with the same id and needs no looper idle.
        ads.loadAds(game, new EfunAdEntity("ca-app-pub-1/2", "u100", "r7", "s1", load));
        ads.showAds(game, show);
        // The exact list proves both the order and that the empty-id load produced no entry at
        // all.
        assertEquals("[not shown, loaded ca-app-pub-1/2, shown ca-app-pub-1/2]", results.toString());
    }

    @Test
    public void s2sRunEveryStartsAppsFlyerAndFacebookOnlyWhenConfigured() {
        // With the app's own resources both services start, but Facebook only gets activateApp
        // here, unlike the two calls of a full init.
        EfunAdsEntrance.getInstance(game).efunS2SRunEvery(game);
        assertEquals(Arrays.asList("startTracking", "addReTortTrackingEvent"), EfunAF.calls());
        assertEquals(Collections.singletonList("activateApp"), EfunFacebookProxy.calls());

        EfunAF.clear();
        EfunFacebookProxy.clear();
        final Resources base = game.getResources();
        // Overrides two strings by resource name: efunIsAppsflyer reads "false" and
        // efunApplicationId reads empty. Every other string passes through unchanged.
        final Resources off = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                String name = base.getResourceEntryName(id);
                return name.equals("efunIsAppsflyer") ? "false" : name.equals("efunApplicationId") ? "" : base.getString(id);
            }
        };
        Context unconfigured = new ContextWrapper(game) {
            @Override
            public Resources getResources() {
                return off;
            }
        };
        // Run through the wrapped context, the S2S start must leave both records empty.
        EfunAdsEntrance.getInstance(unconfigured).efunS2SRunEvery(unconfigured);
        assertTrue(EfunAF.calls().isEmpty());
        assertTrue(EfunFacebookProxy.calls().isEmpty());
    }

    @Test
    public void purchaseCheckoutAndRegistrationReachAnalyticsButNotWithoutProductOrPrice() {
        EfunAdsEntrance entrance = EfunAdsEntrance.getInstance(game);
        // An empty product id and then an empty price: neither call reaches the logger.
        entrance.efunFbLogPurchase(game, "", "4.99");
        entrance.efunFbLogPurchase(game, "gem_100", "");
        assertTrue(AppEventsLogger.events().isEmpty());

        entrance.efunFbLogPurchase(game, "gem_100", "4.99");
        entrance.efunFbLogInitiatedCheckoutEvent(game, "gem_100", 4.99);
        entrance.efunFbLogRegistrationEvent(game, "line");
        List<AppEventsLogger.Event> events = AppEventsLogger.events();
        assertEquals(3, events.size());
        AppEventsLogger.Event purchase = events.get(0);
        assertEquals(AppEventsConstants.EVENT_NAME_PURCHASED, purchase.name);
        // The price string "4.99" becomes the event's numeric value; delta 0 demands an exact
        // double match.
        assertEquals(4.99, purchase.value, 0);
        assertEquals("gem_100", purchase.params.getString(AppEventsConstants.EVENT_PARAM_CONTENT_ID));
        // The caller passes no currency, so USD comes from the entrance itself.
        assertEquals("USD", purchase.params.getString(AppEventsConstants.EVENT_PARAM_CURRENCY));
        AppEventsLogger.Event checkout = events.get(1);
        assertEquals(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, checkout.name);
        assertEquals("gem_100", checkout.params.getString(AppEventsConstants.EVENT_PARAM_CONTENT_ID));
        // The payment-info flag is stored as the int 1.
        assertEquals(1, checkout.params.getInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE));
        AppEventsLogger.Event registration = events.get(2);
        assertEquals(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, registration.name);
        // The registration method is the string passed in, unchanged.
        assertEquals("line", registration.params.getString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD));
    }
}
