/*
 * Tests FCSdk.payMoney through the age-limit pages to GooglePlayBilling, whose recorded orders and
 * paid flag the tests read and set. setUp clears the static recorders and logs in through the
 * login page. It then reads the session id from the first Lua bridge call, checks it with
 * StandInServer, passes the result to SecurityPassBackSDK and sets role r1. Each test then calls
 * payMoney and clicks through the pages page() builds from the game's started intents. The test
 * checks the stored orders and the AppEventsLogger event names, cleared after login so that only
 * payment events count.
 */
package com.talnora.pay;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.talnora.core.db.EfunDatabase;
import com.talnora.os.R;
import com.talnora.os.jp.ui.PageContainer;
import com.talnora.pay.google.GooglePlayBilling;
import com.talnora.stub.StandInServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FCSdk;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.talnora.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FCSdk.payMoney through the JP purchase age limit to the billing stand-in, after a confirmed login and setRoleInfo. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Logged first for each payment that gets past the product query.
     */
    private static final String CHECKOUT = AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT;
    private AppActivity game;
    private String userId;

    @BeforeClass
    public static void startServer() {
        StandInServer.start(); // up before the Application's init fetches the switch config
    }

    @Before
    public void setUp() {
        // Static recorders are shared across tests, so each is emptied and billing is set not to
        // report payment.
        StandInServer.start().reset();
        Cocos2dxLuaJavaBridge.clear();
        AppEventsLogger.clear();
        GooglePlayBilling.orders().clear();
        GooglePlayBilling.setPaidForTest(false);
        ValueAnimator.setDurationScale(0); // the login page's endless "tap to start" blink would keep the looper busy
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Waits until the switch config is stored, which login needs.
        waitFor(() -> !EfunDatabase.getSimpleString(game, "Efun.db", "loginOrderType").isEmpty());
        FCSdk.login();
        PageContainer login = page();
        click(login, R.id.btn_user_protocol_ok);
        click(login, R.id.btn_privacy_agreement_ok);
        // After both agreements, tapping the container logs in and the result is passed to the Lua
        // bridge.
        click(login, R.id.rl_login_container);
        waitFor(() -> !Cocos2dxLuaJavaBridge.calls().isEmpty());
        // Session id is the text after the last '$' in the call's second argument, e.g. "a$b$s9"
        // gives "s9".
        String arg = Cocos2dxLuaJavaBridge.calls().get(0)[1];
        Map<String, String> s = StandInServer.get().checkSession(arg.substring(arg.lastIndexOf('$') + 1));
        userId = s.get("userid");
        FCSdk.SecurityPassBackSDK(userId, s.get("timestamp"), "0", s.get("sign"), s.get("accessToken"), "login");
        FCSdk.setRoleInfo("r1", "Hero", 10, "s1", "zone1", 0, "0", "login");
        waitFor(() -> true);
        // Drops the events from login so each test's assertions see only its payments.
        AppEventsLogger.clear();
    }

    @Test
    public void firstPurchaseAsksTheAgeTwiceUnder20StoresItAndOnlyATestsPaidAnswerSucceeds() {
        // No age is stored yet, so the age-select page opens first.
        FCSdk.payMoney("bill_0001", "120000", "sngame_1200", "gems", "g1");
        PageContainer page = page();
        assertEquals(game.getString(R.string.ja_jp_title_purchase_limit), text(page, R.id.tv_purchase_limit_age_select_title));
        click(page, R.id.btn_purchase_limit_select_15);
        click(page, R.id.btn_purchase_limit_age_confirm_ok);
        assertEquals(game.getString(R.string.ja_jp_title_purchase_confirm_15), text(page, R.id.tv_purchase_limit_age_confirm_again_title));
        click(page, R.id.btn_purchase_limit_age_confirm_again_ok);
        waitFor(page::isFinishing);
        // Order entry: user id, product id, then the role id and the digits after "bill_", e.g. r1
        // and bill_0001 give "r1_0001_".
        assertEquals(Arrays.asList(userId + ",sngame_1200,r1_0001_"), GooglePlayBilling.orders());
        // Billing has not been told to pay, so the purchase ends with a cancel event.
        waitFor(() -> events().contains("purchase_canceled"));
        assertEquals(Arrays.asList(CHECKOUT, "purchase_canceled"), events());

        // the age is on the server: within the 5000 yen limit the next one goes straight to billing
        GooglePlayBilling.setPaidForTest(true);
        FCSdk.payMoney("bill_0002", "480000", "sngame_4900", "gems", "g1");
        waitFor(() -> events().contains(AppEventsConstants.EVENT_NAME_PURCHASED));
        // No age page was started this time.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(2, GooglePlayBilling.orders().size());
        assertTrue(ShadowLog.getLogsForTag("efun").stream().anyMatch(l -> l.msg.contains("success")));
        assertEquals(Arrays.asList(CHECKOUT, "purchase_canceled", CHECKOUT, AppEventsConstants.EVENT_NAME_PURCHASED), events());
    }

    @Test
    public void overTheLimitTheAgeMayBeChangedOnceThenTheCantModifyPageCancels() {
        FCSdk.payMoney("bill_0001", "1000000", "sngame_10000", "gems", "g1");
        PageContainer page = page();
        click(page, R.id.btn_purchase_limit_select_15);
        click(page, R.id.btn_purchase_limit_age_confirm_ok);
        click(page, R.id.btn_purchase_limit_age_confirm_again_ok);
        click(page, R.id.btn_purchase_limit_reached_ok); // 10000 > 5000
        assertEquals(game.getString(R.string.ja_jp_title_purchase_modify_age), text(page, R.id.tv_purchase_limit_age_select_title));
        // The one allowed age change.
        click(page, R.id.btn_purchase_limit_select_18);
        click(page, R.id.btn_purchase_limit_age_confirm_ok);
        click(page, R.id.btn_purchase_limit_age_confirm_again_ok);
        waitFor(page::isFinishing);
        assertEquals(1, GooglePlayBilling.orders().size());

        // With spending recorded on the server, the next over-limit payment opens the page that
        // refuses another change.
        StandInServer.get().addSpending(userId, 1);
        AppEventsLogger.clear();
        FCSdk.payMoney("bill_0002", "1000000", "sngame_10000", "gems", "g1");
        PageContainer blocked = page();
        click(blocked, R.id.btn_purchase_limit_age_cant_modify_finish);
        assertTrue(blocked.isFinishing());
        assertEquals(1, GooglePlayBilling.orders().size());
        // Events were cleared before this payment, so these are its own: checkout, then cancel.
        assertEquals(Arrays.asList(CHECKOUT, "purchase_canceled"), events());
    }

    @Test
    public void aRefusedQueryClosingOrBackOnAnAgePageCancelsAnd20GoesStraightToBilling() {
        // An unknown product is refused with a toast and a cancel, without opening any age page.
        FCSdk.payMoney("bill_0000", "120000", "no_such_product", "gems", "g1");
        waitFor(() -> events().contains("purchase_canceled"));
        assertEquals("商品が見つかりません", ShadowToast.getTextOfLatestToast());
        AppEventsLogger.clear();
        FCSdk.payMoney("bill_0001", "120000", "sngame_1200", "gems", "g1");
        PageContainer page = page();
        click(page, R.id.iv_purchase_limit_age_select_close);
        assertTrue(page.isFinishing());
        FCSdk.payMoney("bill_0002", "120000", "sngame_1200", "gems", "g1");
        page = page();
        click(page, R.id.btn_purchase_limit_select_20);
        // Back after choosing 20 but before confirming still cancels.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Two payments, each logging checkout then cancel.
        waitFor(() -> events().size() == 4);
        assertEquals(Arrays.asList(CHECKOUT, "purchase_canceled", CHECKOUT, "purchase_canceled"), events());
        assertTrue(GooglePlayBilling.orders().isEmpty());

        FCSdk.payMoney("bill_0003", "120000", "sngame_1200", "gems", "g1");
        page = page();
        click(page, R.id.btn_purchase_limit_select_20);
        // With 20 chosen, one confirm goes straight to billing with no second confirm page.
        click(page, R.id.btn_purchase_limit_age_confirm_ok);
        waitFor(page::isFinishing);
        assertEquals(1, GooglePlayBilling.orders().size());
    }

    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (AppEventsLogger.Event e : AppEventsLogger.events()) {
            names.add(e.name);
        }
        return names;
    }

    /** The page container the game's last call started. */
    private PageContainer page() {
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Fails fast if the game started something other than a page container.
        assertEquals(PageContainer.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PageContainer.class, intent).setup().get();
    }

    /** Clicks the view once it is shown (pages come after HTTP answers and fragment commits). */
    private static void click(Activity activity, int id) {
        // Pages appear only after HTTP answers and fragment commits, so this waits until the view
        // is shown.
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static String text(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
