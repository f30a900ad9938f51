/*
 * Runs end-to-end Robolectric tests of the account flows. Each test calls FCSdk as the Lua game
 * does, clicks through PageContainer pages and answers provider sign-ins through
 * StandInSignInActivity. It then checks what Cocos2dxLuaJavaBridge recorded and what StandInServer
 * reports for the resulting session. Pages appear only after background HTTP calls and fragment
 * commits, so every interaction waits through until, which idles the main looper in 50 ms clock
 * steps until a view or value shows up. A successful login hands Lua a string that starts with the
 * login type, a dash and the account id, then a $; session() resolves the part after the last $.
 */
package com.talnora.os.jp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnora.TestSupport;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.linecorp.linesdk.LineAccessToken;
import com.talnora.line.ui.EfunLineActivity;
import com.talnora.os.R;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.os.jp.ui.PageContainer;
import com.talnora.service.callback.OnLoginCallback;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.stub.StandInServer;
import com.talnora.stub.StandInSignInActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FCSdk;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account flows, each started from FCSdk as the Lua game does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    /**
     * The Lua function the SDK calls with the login string on success.
     */
    private static final String LOGIN_OK = "globalSdkLoginSuccessForAndroidEfun";
    private AppActivity game;

    /**
     * The class-level start comes before any activity is built; setUp calls start again and resets
     * the server it returns, so each test begins from the server's reset state.
     */
    @BeforeClass
    public static void startServer() {
        // up before the Application's init fetches the switch config
        StandInServer.start();
    }

    @Before
    public void setUp() {
        StandInServer.start().reset();
        // Clears the Lua call record, so lua() only sees calls made by this test.
        Cocos2dxLuaJavaBridge.clear();
        // frames only as the clock moves on (idle): the start screen's blinking hint repeats for ever
        ShadowChoreographer.setPaused(true);
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Blocks until start-up has written a non-empty loginOrderType into Efun.db, so no test
        // begins before that write has landed.
        until(() -> !EfunDatabase.getSimpleString(game, "Efun.db", "loginOrderType").isEmpty());
    }

    @Test
    public void deviceLoginGivesLuaTheDeviceUserAndTheSameUserNextTime() {
        String first = deviceLogin();
        // The first device login's Lua string carries the type mac and this install's UUID.
        assertTrue(first, first.startsWith("mac-" + EfunLocalUtil.getEfunUUid(game) + "$"));
        Cocos2dxLuaJavaBridge.clear();
        FCSdk.login();
        click(page(), R.id.rl_login_container); // terms already accepted: straight to the start screen
        String second = lua(LOGIN_OK);
        // Each login gets a new session token, yet both tokens resolve to the same user id.
        assertNotEquals(first, second);
        assertEquals(session(first).get("userid"), session(second).get("userid"));
    }

    @Test
    public void backOnTheFirstScreenAsksToQuitAndCancelStartsLoginAgain() {
        FCSdk.login();
        PageContainer page = page();
        // Back on the first page finishes it and shows the quit dialog. button2 cancels, and after
        // idling a fresh page has been started for login.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ゲームを終了しますか？", text(dialog.findViewById(com.talnora.sn.R.id.DownloadSizeText)));
        assertEquals("終了", text(dialog.findViewById(com.talnora.sn.R.id.button1)));
        dialog.findViewById(com.talnora.sn.R.id.button2).performClick();
        idle();
        // Back again; this time button1 confirms, and the game activity itself finishes.
        page().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(com.talnora.sn.R.id.button1).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void thirdPartyLoginNeedsABoundAccountAndTheSavedTypeLogsInAgainByATap() {
        Map<String, String> user = loggedIn();
        String[] providers = {"line", "google", "twitter"}; // the server's login_jp order
        for (String provider : providers) {
            // Binds each provider to the logged-in user directly on the server, with account ids
            // line-7, google-7 and twitter-7.
            post("/login/bindThirdPlatform", "userId=" + user.get("userid") + "&accessToken=" + user.get("accessToken")
                    + "&thirdPlatform=" + provider + "&thirdPlatformId=" + provider + "-7");
        }
        for (int i = 0; i < providers.length; i++) {
            Cocos2dxLuaJavaBridge.clear();
            FCSdk.login();
            PageContainer page = page();
            click(page, R.id.btn_login_third_login);
            click(page, R.id.btn_third_login_desc_third_platform);
            ViewGroup buttons = page.findViewById(R.id.ll_third_login_login_type);
            // The provider buttons follow the server's order, so child i is providers[i].
            buttons.getChildAt(i).performClick();
            // Signing in with an id bound to nobody: the server refuses, a toast shows the
            // not-bound message and a failure page offers confirm.
            signIn(page, providers[i], "stranger");
            until(() -> page.findViewById(R.id.btn_third_login_failed_confirm) != null); // the answer comes from the server
            assertEquals(game.getString(R.string.ja_jp_third_login_third_platform_not_bind_efun), ShadowToast.getTextOfLatestToast());
            click(page, R.id.btn_third_login_failed_confirm);
            click(page, R.id.btn_login_third_login);
            click(page, R.id.btn_third_login_desc_third_platform);
            ((ViewGroup) page.findViewById(R.id.ll_third_login_login_type)).getChildAt(i).performClick();
            // Retries with the bound id; for line the Lua string starts "line-line-7$" and
            // resolves to the same user.
            signIn(page, providers[i], providers[i] + "-7");
            String login = lua(LOGIN_OK);
            assertTrue(login, login.startsWith(providers[i] + "-" + providers[i] + "-7$"));
            assertEquals(user.get("userid"), session(login).get("userid"));

            Cocos2dxLuaJavaBridge.clear();
            FCSdk.login();
            // The next login is a single tap on the start screen, reusing the saved login type.
            click(page(), R.id.rl_login_container);
            assertEquals(user.get("userid"), session(lua(LOGIN_OK)).get("userid"));
            if (providers[i].equals("line")) { // the tap sends the current LINE token itself
                // The last thirdLogin request the server saw; reduce keeps the final element of
                // the stream.
                String sent = StandInServer.get().requests().stream().filter(r -> r.startsWith("/login/thirdLogin")).reduce((a, b) -> b).get();
                assertTrue(sent, sent.contains("thirdAccessToken=" + LineAccessToken.CURRENT.get("1650000001").getTokenString()));
            }
        }
    }

    @Test
    public void twitterLoginWithoutTwitterKeysFailsOnItsPage() {
        PageContainer page = startScreen();
        click(page, R.id.btn_login_third_login);
        click(page, R.id.btn_third_login_desc_third_platform);
        // The Twitter proxy is cleared after the provider list is built, so tapping twitter (child
        // 2) fails with a toast and a failure page.
        ProxyManager.getInstance().setEfTwitterProxy(null);
        ((ViewGroup) page.findViewById(R.id.ll_third_login_login_type)).getChildAt(2).performClick(); // twitter
        assertEquals("twitterログイン失敗", ShadowToast.getTextOfLatestToast());
        click(page, R.id.btn_third_login_failed_confirm);
    }

    @Test
    public void backOnAPageAfterTheStartScreenGoesBackOnePage() {
        PageContainer page = startScreen();
        click(page, R.id.btn_login_third_login);
        click(page, R.id.btn_third_login_desc_inherit_code);
        // The first back returns from the inherit code page to the choice page and the second
        // returns to the start screen; the container stays open.
        page.onBackPressed();
        until(() -> page.findViewById(R.id.btn_third_login_desc_inherit_code).isShown());
        page.onBackPressed();
        until(() -> page.findViewById(R.id.rl_login_container).isShown());
        assertFalse(page.isFinishing());
    }

    @Test
    public void dmmBuildLogsInWithThisInstallsDmmIdWithoutScreens() {
        // the app as configured for DMM (efunAppPlatform e00003)
        Context dmm = TestSupport.withString(game, "efunAppPlatform", "e00003");
        // init and login run with the DMM-configured context: no page is started, and both logins
        // report type dmm for the same user.
        EfunLoginPlatform.init(dmm);
        List<LoginResultEntity> logins = new ArrayList<>();
        OnLoginCallback callback = new OnLoginCallback() {
            @Override
            public void onSuccess(LoginResultEntity result) {
                logins.add(result);
            }

            @Override
            public void onBackPressed() {
            }
        };
        EfunLoginPlatform.login(dmm, callback);
        EfunLoginPlatform.login(dmm, callback);
        until(() -> logins.size() == 2);
        // No activity was started, so the DMM login showed no screens.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("dmm", logins.get(0).getLoginType());
        // Both sessions resolve to the same user id.
        assertEquals(StandInServer.get().checkSession(logins.get(0).getSessionToken()).get("userid"),
                StandInServer.get().checkSession(logins.get(1).getSessionToken()).get("userid"));
    }

    @Test
    public void inheritCodeLogsThisDeviceInAsTheCodesUser() {
        Map<String, String> owner = otherPhoneWithCode();
        String code = owner.get("aliasCode");

        PageContainer page = startScreen();
        click(page, R.id.btn_login_third_login);
        click(page, R.id.btn_third_login_desc_inherit_code);
        // Committing with an empty field only shows the empty-code toast and stays on the page.
        click(page, R.id.btn_inherit_code_commit);
        assertEquals(game.getString(R.string.ja_jp_toast_error_empty_code), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_inherit_code_input)).setText(code);
        click(page, R.id.btn_inherit_code_commit);
        // Confirming on the confirmation page logs this device in with the code.
        click(page, R.id.btn_inherit_confirm_login_ok);
        String login = lua(LOGIN_OK);
        assertTrue(login, login.startsWith("alias-" + code + "$"));
        assertEquals(owner.get("userid"), session(login).get("userid"));
        // After the inherit login, the saved login type is alias.
        assertEquals("alias", EfunDatabase.getSimpleString(game, "Efun.db", "login_type_key"));
        // this device's own login now leads to the same user
        Cocos2dxLuaJavaBridge.clear();
        FCSdk.login();
        click(page(), R.id.rl_login_container);
        assertEquals(owner.get("userid"), session(lua(LOGIN_OK)).get("userid"));
    }

    @Test
    public void storageGrantedOnTheInheritConfirmPageGoesOnWithTheInheritLogin() {
        String code = otherPhoneWithCode().get("aliasCode");
        PageContainer page = startScreen();
        click(page, R.id.btn_login_third_login);
        click(page, R.id.btn_third_login_desc_inherit_code);
        ((EditText) page.findViewById(R.id.et_inherit_code_input)).setText(code);
        click(page, R.id.btn_inherit_code_commit);
        until(() -> page.findViewById(R.id.btn_inherit_confirm_login_ok) != null);
        // Delivers a storage grant for request code 21 straight to the page, without tapping OK on
        // the confirmation page; the inherit login still completes.
        page.onRequestPermissionsResult(21, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        String login = lua(LOGIN_OK);
        assertTrue(login, login.startsWith("alias-" + code + "$"));
    }

    @Test
    public void bindListsThePlatformsAFailedSignInFailsAndABoundAccountMayNotBindAgain() {
        Map<String, String> user = loggedIn();
        // Role info is set first, and idling lets its posted work run before the bind dialog
        // opens.
        FCSdk.setRoleInfo("r1", "Hero", 10, "s1", "zone1", 0, "0", "login");
        idle();
        FCSdk.showBindDialog();
        PageContainer page = page();
        ViewGroup icons = page.findViewById(R.id.ll_bind_third_platform_layout);
        until(() -> icons.getChildCount() > 0);
        assertEquals(game.getString(R.string.ja_jp_bind_select_title), text(page.findViewById(R.id.tv_bind_little_title)));
        // Three platform icons, in the order line, google, twitter that the clicks below rely on.
        assertEquals(3, icons.getChildCount());
        icons.getChildAt(0).performClick(); // line
        click(page, R.id.btn_bind_confirm_confirm);
        // A null id cancels the LINE sign-in, which leads to the failure page; back rebuilds the
        // three icons.
        signIn(page, "line", null);
        click(page, R.id.btn_bind_failed_back);
        until(() -> ((ViewGroup) page.findViewById(R.id.ll_bind_third_platform_layout)).getChildCount() == 3);
        ((ViewGroup) page.findViewById(R.id.ll_bind_third_platform_layout)).getChildAt(1).performClick(); // google
        click(page, R.id.btn_bind_confirm_confirm);
        signIn(page, "google", "g-42");
        // Binding google succeeds; back closes the container, and the saved login type becomes
        // google.
        click(page, R.id.btn_bind_success_back);
        assertTrue(page.isFinishing());
        assertEquals("google", EfunDatabase.getSimpleString(game, "Efun.db", "login_type_key"));

        FCSdk.showBindDialog();
        PageContainer again = page();
        // Once an account is bound, the dialog lists a single icon under the not-allowed title.
        until(() -> ((ViewGroup) again.findViewById(R.id.ll_bind_third_platform_layout)).getChildCount() == 1);
        assertEquals(game.getString(R.string.ja_jp_bind_not_allow_select_title), text(again.findViewById(R.id.tv_bind_little_title)));
        // The server now reports the google id as bound.
        assertEquals("true", ((Map<?, ?>) post("/login/checkBind", "thirdPlatform=google&thirdPlatformId=g-42").get("data")).get("bind").toString());
        // The SDK's token still belongs to the original user after binding.
        assertEquals(user.get("userid"), StandInServer.get().checkSession(lastToken()).get("userid"));
    }

    @Test
    public void deleteAccountRemovesTheDeviceUserButNotAThirdPartyOne() {
        loggedIn();
        String token = lastToken();
        // With the saved type forced to google, deletion stops at a toast and the account stays.
        EfunDatabase.saveSimpleInfo(game, "Efun.db", "login_type_key", "google");
        FCSdk.DeleteRole();
        PageContainer page = page();
        click(page, R.id.btn_unbind_confirm);
        click(page, R.id.btn_unbind_confirm_ok);
        assertEquals(game.getString(R.string.ja_jp_unbind_not_allow), ShadowToast.getTextOfLatestToast());

        // With the type mac, deletion goes through: Lua gets an empty argument, the page finishes
        // and the old token no longer checks out.
        EfunDatabase.saveSimpleInfo(game, "Efun.db", "login_type_key", "mac");
        FCSdk.DeleteRole();
        page = page();
        click(page, R.id.btn_unbind_confirm);
        click(page, R.id.btn_unbind_confirm_ok);
        assertEquals("", lua("globalDeleteRoleSuccessforEfun"));
        assertTrue(page.isFinishing());
        assertNull(StandInServer.get().checkSession(token));
    }

    @Test
    public void inheritCodeNeedsALoginAndShowsTheCodeTheServerIssued() {
        // Before any login, confirming the description only shows the remind-login toast.
        FCSdk.CreateGameInhertitCode();
        idle();
        click(page(), R.id.btn_inherit_code_desc_ok);
        assertEquals(game.getString(R.string.ja_jp_toast_remind_login), ShadowToast.getTextOfLatestToast());

        Map<String, String> user = loggedIn();
        FCSdk.CreateGameInhertitCode();
        idle();
        PageContainer page = page();
        click(page, R.id.btn_inherit_code_desc_ok);
        until(() -> page.findViewById(R.id.tv_inherit_code_display_inherit_code) != null);
        String code = text(page.findViewById(R.id.tv_inherit_code_display_inherit_code));
        // Uses the displayed code from another device id directly on the server; the resulting
        // session resolves to the issuing user.
        Map<String, Object> login = post("/login/aliasLogin", "aliasCode=" + code + "&macId=new-phone");
        String session = ((Map<?, ?>) login.get("data")).get("sessionToken").toString();
        assertEquals(user.get("userid"), StandInServer.get().checkSession(session).get("userid"));
    }

    // ---- steps ----

    /** FCSdk.login -> terms -> privacy: the start screen. */
    private PageContainer startScreen() {
        FCSdk.login();
        PageContainer page = page();
        // Accepts the terms page, then the privacy page, to reach the start screen.
        click(page, R.id.btn_user_protocol_ok);
        click(page, R.id.btn_privacy_agreement_ok);
        return page;
    }

    /** The start screen, then tap to start; the argument Lua gets. */
    private String deviceLogin() {
        click(startScreen(), R.id.rl_login_container);
        return lua(LOGIN_OK);
    }

    /** A device login that the game server confirmed and passed back to the SDK, as the game does. */
    private Map<String, String> loggedIn() {
        Map<String, String> s = session(deviceLogin());
        // Passes the server's signed values back to the SDK as the game does after its own check.
        FCSdk.SecurityPassBackSDK(s.get("userid"), s.get("timestamp"), "0", s.get("sign"), s.get("accessToken"), "login");
        idle();
        // Clears the Lua record, so later lua() calls do not pick up this login.
        Cocos2dxLuaJavaBridge.clear();
        return s;
    }

    /** A user of another phone, with the inherit code the server issued for it under "aliasCode". */
    private static Map<String, String> otherPhoneWithCode() {
        // A mac login under another device id, made straight on the server, followed by
        // createAlias for that user.
        Map<String, Object> other = post("/login/thirdLogin", "thirdPlatform=mac&thirdPlatformId=old-phone");
        Map<String, String> owner = StandInServer.get().checkSession(((Map<?, ?>) other.get("data")).get("sessionToken").toString());
        Map<String, Object> alias = post("/login/createAlias", "userId=" + owner.get("userid") + "&accessToken=" + owner.get("accessToken"));
        owner.put("aliasCode", ((Map<?, ?>) alias.get("data")).get("aliasCode").toString());
        return owner;
    }

    private String lastToken() {
        return FCSdk.getEfunUserToken();
    }

    private static Map<String, String> session(String luaArgument) {
        // The token is everything after the last $; without a $, lastIndexOf gives -1 and the
        // whole string is used.
        return StandInServer.get().checkSession(luaArgument.substring(luaArgument.lastIndexOf('$') + 1));
    }

    /** The page container the last call started. */
    private PageContainer page() {
        idle();
        // Takes the next activity started from the game, asserts that it is a PageContainer and
        // builds one from the same Intent. With nothing started, the intent is null and this
        // throws.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PageContainer.class.getName(), intent.getComponent().getClassName());
        PageContainer page = Robolectric.buildActivity(PageContainer.class, intent).setup().get();
        idle();
        return page;
    }

    /** The stand-in sign-in screen that the provider started: types the id and taps OK, or cancels for null. */
    private void signIn(PageContainer page, String provider, String accountId) {
        idle();
        Activity host = page;
        // LINE first goes through EfunLineActivity, which starts the sign-in for result; other
        // providers start it from the page itself.
        if (provider.equals("line")) {
            host = Robolectric.buildActivity(EfunLineActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        }
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(provider, request.intent.getStringExtra(StandInSignInActivity.EXTRA_PROVIDER));
        StandInSignInActivity screen = Robolectric.buildActivity(StandInSignInActivity.class, request.intent).setup().get();
        View root = screen.getWindow().getDecorView();
        if (accountId != null) {
            ((EditText) root.findViewWithTag(StandInSignInActivity.EXTRA_ACCOUNT_ID)).setText(accountId);
        }
        // Taps the button tagged ok or cancel, then feeds the screen's result code and intent back
        // to the host as the system would.
        root.findViewWithTag(accountId != null ? "ok" : "cancel").performClick();
        shadowOf(host).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Clicks the view once it is there (pages come after HTTP answers and fragment commits). */
    private static void click(Activity activity, int id) {
        // Waits until the view exists and is shown, not merely present in the hierarchy.
        until(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
        idle();
    }

    /** The argument of Lua's last call of the function, once it came. */
    private static String lua(String function) {
        String[] found = new String[1];
        until(() -> {
            // Scans every recorded call and keeps the last match, so a later call of the same
            // function wins.
            for (String[] call : Cocos2dxLuaJavaBridge.calls()) {
                if (call[0].equals(function)) {
                    found[0] = call[1];
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Runs the main looper with its clock moving on (frames only come then), until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // TestSupport.waitFor idles without moving the clock; this extra idle adds a 50 ms step
        // each round, so timed work and paused frames run.
        TestSupport.waitFor(() -> {
            idle();
            return condition.getAsBoolean();
        });
    }

    private static void idle() {
        // Moves the main looper's clock 50 ms ahead and runs whatever falls due, including
        // Choreographer frames while they are paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String path, String form) {
        try {
            // Writing a body with doOutput set makes HttpURLConnection send a POST carrying the
            // form.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:39081" + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Reads the whole body as one token via the \A delimiter and parses it as a map. The
            // assert then makes every helper call fail on any code other than e1000.
            Map<String, Object> reply = new Gson().fromJson(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next(), Map.class);
            assertEquals("e1000", reply.get("code"));
            return reply;
        } catch (java.io.IOException e) {
            // I/O errors surface as assertion failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
