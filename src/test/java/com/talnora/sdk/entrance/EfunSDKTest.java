package com.talnora.sdk.entrance;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.appevents.AppEventsLogger;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.interfaces.feature.login.impl.EfunLoginGB;
import com.talnora.os.R;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.ui.PageContainer;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.callback.EfunAccountSettingCallback;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.stub.StandInServer;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FCSdk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.talnora.TestSupport.waitFor;
import static com.talnora.TestSupport.withString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The facade's calls from FCSdk, and the GB login product chosen by config. */
@RunWith(RobolectricTestRunner.class)
public class EfunSDKTest {

    private AppActivity game;
    /**
     * The GB callbacks append here in the order they fire. JUnit makes a new instance per test, so
     * the list starts empty each time.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.start().reset();
        AppEventsLogger.clear();
        ValueAnimator.setDurationScale(0); // the login page's endless "tap to start" blink would keep the looper busy
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Stores user u100, timestamp 1700000000, sign sig100 and token tok100. The first test
        // checks that these land both in the facade's user and in Efun.db.
        FCSdk.SecurityPassBackSDK("u100", "1700000000", "0", "sig100", "tok100", "login");
        idle();
    }

    @Test
    public void securityPassBackKeepsTheSessionForTheLaterCalls() {
        LoginParameters user = EfunSDK.getInstance().getEfunUser(game);
        assertEquals("u100", user.getUserId());
        assertEquals("sig100", user.getSign());
        // The timestamp string comes back parsed to a Long.
        assertEquals(Long.valueOf(1700000000L), user.getTimestamp());
        assertEquals("u100", EfunDatabase.getSimpleString(game, "Efun.db", "efunUserId"));
        assertEquals("tok100", EfunDatabase.getSimpleString(game, "Efun.db", "efunAccessToken"));
    }

    @Test
    public void languageCodesOneToFourSwitchAndOthersLeaveIt() {
        // The codes map as 1 to zh_CN, 3 to en_US and 4 to ja_JP. Code 9 lies outside one to four,
        // so it leaves zh_CN in place.
        FCSdk.setSDKLanguage(3);
        assertEquals("en_US", EfunResConfiguration.getSDKLanguage(game));
        FCSdk.setSDKLanguage(1);
        assertEquals("zh_CN", EfunResConfiguration.getSDKLanguage(game));
        FCSdk.setSDKLanguage(9);
        assertEquals("zh_CN", EfunResConfiguration.getSDKLanguage(game));
        FCSdk.setSDKLanguage(4);
        assertEquals("ja_JP", EfunResConfiguration.getSDKLanguage(game));
    }

    @Test
    public void roleLoginAndCreateAreReportedAndJpLogoutEndsTheSessionWithOneRoleLogout() {
        FCSdk.setRoleInfo("r7", "Hero", 25, "s1", "zone1", 0, "0", "login");
        // No event is expected for "levelup": only the login and create calls add events, which
        // gives the count of two.
        FCSdk.setRoleInfo("r7", "Hero", 26, "s1", "zone1", 0, "0", "levelup");
        FCSdk.setRoleInfo("r8", "Mage", 1, "s1", "zone1", 0, "0", "create");
        idle();
        List<AppEventsLogger.Event> events = AppEventsLogger.events();
        assertEquals(2, events.size());
        assertEquals("role_login", events.get(0).name);
        assertEquals("r7", events.get(0).params.getString("roleId"));
        assertEquals("25", events.get(0).params.getString("roleLevel"));
        assertEquals("r8", events.get(1).params.getString("roleId"));

        // Logout is expected to add exactly one role_logout event and to set both stored session
        // keys to "".
        FCSdk.logout();
        idle();
        assertEquals(3, AppEventsLogger.events().size());
        assertEquals("role_logout", AppEventsLogger.events().get(2).name);
        assertEquals("", EfunDatabase.getSimpleString(game, "Efun.db", "efunUserId"));
        assertEquals("", EfunDatabase.getSimpleString(game, "Efun.db", "efunAccessToken"));
    }

    @Test
    public void connectGmOpensTheServicePageWithSessionAndRole() {
        FCSdk.setRoleInfo("r7", "Hero", 25, "s1", "zone1", 0, "0", "login");
        ProxyManager.getInstance().setServiceUrl(null); // not yet known: fetched from the switch config
        FCSdk.ConnectGM();
        // waitForPage polls because the page intent is expected only after the config answer. The
        // URL carries the session (uid, timestamp, loginSign) and the role's server and name.
        Intent page = waitForPage();
        assertEquals("http://127.0.0.1:39081/web/cs.html?uid=u100&timestamp=1700000000&loginSign=sig100&gameCode=sngame"
                + "&serverCode=s1&serverName=zone1&roleId=r7&roleName=Hero", page.getStringExtra("url"));
    }

    @Test
    public void gbChosenByConfigLogsInAndItsLogoutClearsTheSessionAndReportsTheRoleLogout() {
        useGb();
        // With GB chosen, login is expected to start PageContainer.
        FCSdk.login();
        idle();
        assertEquals(PageContainer.class.getName(), waitForPage().getComponent().getClassName());

        FCSdk.setRoleInfo("r7", "Hero", 25, "s1", "zone1", 0, "0", "login");
        FCSdk.logout();
        idle();
        // After GB logout, getEfunUser gives null and efunUserId is blank. The last event is
        // role_logout for the role set just before.
        assertNull(EfunSDK.getInstance().getEfunUser(game));
        assertEquals("", EfunDatabase.getSimpleString(game, "Efun.db", "efunUserId"));
        List<AppEventsLogger.Event> events = AppEventsLogger.events();
        assertEquals("role_logout", events.get(events.size() - 1).name);
        assertEquals("r7", events.get(events.size() - 1).params.getString("roleId"));
    }

    @Test
    public void gbAccountSettingChoicesReachTheirCallbacks() {
        EfunAccountSettingCallback callback = new EfunAccountSettingCallback() {
            public void onLogin(LoginParameters p) { got.add("login " + p.getCode()); }
            public void onSwitchServer() { got.add("switch"); }
            public void onBind() { got.add("bind"); }
            public void onCancel() { got.add("cancel"); }
        };
        // All four rounds share one entity and one callback; each round's new EfunLoginGB shows a
        // fresh dialog.
        EfunSettingEntity entity = new EfunSettingEntity(photo(), "zone1", "Hero", "25", callback);
        // Picked in the order 1, 3, 2, 0, the choices yield switch, cancel, bind and "login
        // e1000". Choice 0 therefore comes last, and its user e1000 is then read back as the
        // facade's current user.
        for (int choice : new int[]{1, 3, 2, 0}) {
            new EfunLoginGB().systemSetting(game, entity);
            choose(ShadowAlertDialog.getLatestAlertDialog(), choice);
        }
        assertEquals(Arrays.asList("switch", "cancel", "bind", "login e1000"), got);
        assertEquals("e1000", EfunSDK.getInstance().getEfunUser(game).getCode());
    }

    @Test
    public void gbMemberCenterGivesCodesOneThreeFourFive() {
        // Records the code, adding the user's code when a LoginParameters comes with it; of the
        // four choices, only 0 carries one.
        EfunMemberCenterEntity entity = new EfunMemberCenterEntity(photo(), "zone1", "Hero", "25",
                (code, p) -> got.add(code + (p == null ? "" : " " + p.getCode())));
        // Choices 0 to 3 give codes 1, 3, 4 and 5. The title joins name, level and server as "Hero
        // Lv.25 / zone1".
        for (int choice : new int[]{0, 1, 2, 3}) {
            new EfunLoginGB().efunMemberCenter(game, entity);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Hero Lv.25 / zone1", shadowOf(dialog).getTitle().toString());
            choose(dialog, choice);
        }
        assertEquals(Arrays.asList("1 e1000", "3", "4", "5"), got);
    }

    @Test
    public void gbBindPhoneOpensThePageWithTheSession() {
        useGb();
        EfunSDK.getInstance().efunBind(game, new EfunBindEntity.Builder()
                .bindType(EfunBindEntity.EfunBindingType.BIND_PHONE).build());
        // Phone binding is expected as a browser VIEW intent, not a PageContainer. Its URL carries
        // uid, sign, timestamp, language ja_JP and gameCode sngame.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:39081/web/bindPhone.html?uid=u100&sign=sig100&timestamp=1700000000"
                + "&language=ja_JP&gameCode=sngame", page.getDataString());
    }

    @Test
    public void gbPhoneBindingStateIsOneWhenBoundAndTwoWhenNot() {
        useGb();
        EfunBindEntity check = new EfunBindEntity.Builder()
                .bindType(EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE)
                .bindCallback((code, message) -> got.add(String.valueOf(code))).build();
        // The server's phone-bound flag for u100 decides the code: bound gives 1, unbound gives 2.
        // Each answer arrives later, so the test waits on the list size.
        StandInServer.get().setPhoneBound("u100", true);
        EfunSDK.getInstance().efunBind(game, check);
        waitFor(() -> got.size() == 1);
        StandInServer.get().setPhoneBound("u100", false);
        EfunSDK.getInstance().efunBind(game, check);
        waitFor(() -> got.size() == 2);
        assertEquals(Arrays.asList("1", "2"), got);
        // The check is expected at /login/checkPhoneBind with the session's user id.
        assertTrue(StandInServer.get().requests().contains("/login/checkPhoneBind?userId=u100"));
    }

    /** Picks the dialog's choice, then ends the platform page it opened: logs in (0), backs out of binding (2). */
    private void choose(AlertDialog dialog, int choice) {
        // Passing choice as both position and id selects that list row as a tap would.
        dialog.getListView().performItemClick(null, choice, choice);
        idle();
        // Every choice is expected to close the dialog. Only 0 and 2 open a platform page that
        // must then be ended.
        assertFalse(dialog.isShowing());
        if (choice != 0 && choice != 2) {
            return;
        }
        // already_agree is written to Efun.db before the page is created, so it is already there
        // when setup runs.
        EfunDatabase.saveSimpleInfo(game, "Efun.db", "already_agree", true);
        // Robolectric only recorded the PageContainer intent; building the activity from that
        // intent runs the page the SDK asked for.
        PageContainer page = Robolectric.buildActivity(PageContainer.class, waitForPage()).setup().get();
        idle();
        if (choice == 0) {
            int before = got.size();
            page.findViewById(R.id.rl_login_container).performClick();
            // The login goes through the server, so the test waits until the callback has added
            // its entry.
            waitFor(() -> got.size() > before);
        } else {
            // Backing out ends the page opened for choice 2 without logging in.
            page.onBackPressed();
            idle();
        }
    }

    private Intent waitForPage() {
        // A one-element array lets the lambda store the intent it finds, since a lambda can
        // capture only effectively final locals.
        Intent[] page = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so polling stops at the first
        // started activity and returns it.
        waitFor(() -> (page[0] = shadowOf(game).getNextStartedActivity()) != null);
        return page[0];
    }

    /** The app as configured with efunLoginProduct "GB" (its resources answer "GB" for that string). */
    private void useGb() {
        Context app = game.getApplicationContext();
        // The product choice comes from efunApplicationOnCreate, so it is called again with the
        // wrapped context after setUp's default start.
        EfunSDK.getInstance().efunApplicationOnCreate(withString(app, "efunLoginProduct", "GB"));
        idle();
    }

    private static Bitmap photo() {
        // An 8 by 8 bitmap fills the entity's photo; nothing checks its content.
        return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    }

    private void idle() {
        // Runs the tasks queued on the main looper, so work the SDK posted happens before the next
        // assertion.
        shadowOf(game.getMainLooper()).idle();
    }
}
