/*
 * Robolectric tests that start the game activity, drive FCSdk calls, build the PageContainer
 * activity the game then starts, and check that the login, terms and customer-service pages follow
 * what StandInServer serves. The served data covers dynamic URLs, switch data and upload
 * endpoints. StandInServer is a shared singleton reset before each test, and `game` is rebuilt
 * each time. restartSdk reruns the Application's start-up and waits until a fresh mark shows its
 * new answers arrived. openedPage must follow an FCSdk call that starts an activity, because it
 * consumes the next started intent of `game`.
 */
package com.talnora.os.jp.ui.module.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.R;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.ui.PageContainer;
import com.talnora.os.jp.utils.ImagePicker;
import com.talnora.os.jp.utils.JpPlatformNative2JS;
import com.talnora.stub.StandInServer;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FCSdk;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.talnora.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK pages read the dynamic URLs, the switch config and the upload service through the core. */
@RunWith(RobolectricTestRunner.class)
public class SdkConfigPagesTest {

    /**
     * Base of the web paths StandInServer answers at; loaded and uploaded URLs are compared
     * against it.
     */
    private static final String WEB = "http://127.0.0.1:39081/web/";
    /**
     * Upload endpoint on another port, which the upload tests put in place of the server's own
     * upload URLs; requests sent there never reach StandInServer.
     */
    private static final String DEAD = "http://127.0.0.1:1/upload/";

    private AppActivity game;

    @BeforeClass
    public static void startServer() {
        StandInServer.start(); // up before the Application's own start-up asks it
    }

    @Before
    public void setUp() {
        StandInServer.start().reset();
        ValueAnimator.setDurationScale(0); // the login page's endless "tap to start" blink would keep the looper busy
        // setup() takes the activity through its start-up lifecycle, which starts the SDK for the
        // tests.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // the Application's start-up answers are in before a test starts the SDK again
        waitFor(() -> !EfunDynamicUrl.getDynamicUrl(game, "privacypolicy").isEmpty()
                && !EfunDatabase.getSimpleString(game, "Efun.db", "loginOrderType").isEmpty());
    }

    @Test
    public void termsPageLoadsTheDynamicUrlElseOneBuiltForTheSetLanguage() {
        // With the served "useterms" URL removed, the page must build one itself; language 3 gives
        // the en_US path the assertion expects.
        StandInServer.get().dynamicUrls().remove("useterms");
        restartSdk();
        FCSdk.setSDKLanguage(3);
        FCSdk.login();
        assertEquals(WEB + "policy/all/en_US/useterms.html", loadedUrl(openedPage(), R.id.webView_user_protocol));

        // Once the key is served again, the page loads that URL as given, not the built one.
        StandInServer.get().dynamicUrls().put("useterms", WEB + "terms-v2.html");
        restartSdk();
        FCSdk.login();
        assertEquals(WEB + "terms-v2.html", loadedUrl(openedPage(), R.id.webView_user_protocol));
    }

    @Test
    public void thirdLoginButtonsFollowTheSwitchOrder() {
        // Orders 3, 2 and 1 put twitter, line and google in that order in the layout, so a higher
        // order comes first; the -1 entry gets no button at all.
        StandInServer.get().switchData().put("login_jp", Arrays.asList(type("google", 1), type("twitter", 3),
                type("line", 2), type("dmm", -1)));
        restartSdk();
        FCSdk.login();
        PageContainer page = openedPage();
        // Agreeing to the terms and privacy pages, then opening third login and its platform
        // entry, reaches the fragment tagged "thirdLogin".
        click(page, R.id.btn_user_protocol_ok);
        click(page, R.id.btn_privacy_agreement_ok);
        click(page, R.id.btn_login_third_login);
        click(page, R.id.btn_third_login_desc_third_platform);
        ThirdLoginFragment third = (ThirdLoginFragment) page.getSupportFragmentManager().findFragmentByTag("thirdLogin");
        assertEquals(3, third.mThirdLoginLayout.getChildCount());
        assertEquals(third.mTwitterLogin, third.mThirdLoginLayout.getChildAt(0));
        assertEquals(third.mLineLogin, third.mThirdLoginLayout.getChildAt(1));
        assertEquals(third.mGoogleLogin, third.mThirdLoginLayout.getChildAt(2));
        assertNull(third.mDmmLogin);
    }

    @Test
    public void agreeingToTheTermsLeavesOnlyThePrivacyPageInTheWindow() {
        FCSdk.login();
        PageContainer page = openedPage();
        ViewGroup container = page.findViewById(R.id.fl_main_container);
        // Held before the click, so the test can check that this same view is detached afterwards.
        View terms = container.getChildAt(0);
        click(page, R.id.btn_user_protocol_ok);
        assertFalse(terms.isAttachedToWindow());
        // After the terms page leaves, the privacy page is the container's first child.
        assertTrue(container.getChildAt(0).findViewById(R.id.btn_privacy_agreement_ok).isShown());
    }

    @Test
    public void pickedImageIsUploadedThroughTheSpareUrlAndItsUrlGoesToThePage() throws Exception {
        // The preferred URL fails, so a successful upload can only have gone through the spare URL
        // the server still serves.
        StandInServer.get().dynamicUrls().put("efunImgUploadPreferredUrl", DEAD);
        restartSdk();
        WebView web = pickImageOnCsPage();
        // The upload result reaches the page asynchronously, as evaluated script.
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The 8-character prefix "onImage(" and the closing ")" are cut off and the JSON inside is
        // parsed; an unwrapped script is kept whole, so the assertion message shows it.
        String imageUrl = js.startsWith("onImage(") ? new JSONObject(js.substring(8, js.length() - 1)).getString("imageUrl") : js;
        // The image must come back as a 32-hex-digit .jpg name under WEB + "img/".
        assertTrue(js, imageUrl.matches("http://127\\.0\\.0\\.1:39081/web/img/[0-9a-f]{32}\\.jpg"));
        // The DEAD request never arrives here, so the first /upload/ request is the spare one.
        String upload = StandInServer.get().requests().stream().filter(r -> r.startsWith("/upload/")).findFirst().get();
        // u7 is the user id that openCsPage passes to SecurityPassBackSDK.
        assertTrue(upload, upload.contains("userid=u7") && upload.contains("gameCode=sngame"));
        HttpURLConnection image = (HttpURLConnection) new URL(imageUrl).openConnection();
        assertEquals("image/jpeg", image.getContentType());
        // The hex sent as imgStr must match the bytes the image URL serves, so the server keeps
        // exactly what was uploaded.
        assertTrue(upload.contains("imgStr=" + ImagePicker.byte2hex(image.getInputStream().readAllBytes())));
    }

    @Test
    public void failedUploadLeavesThePageAlone() {
        StandInServer.get().dynamicUrls().put("efunImgUploadPreferredUrl", DEAD);
        StandInServer.get().dynamicUrls().put("efunImgUploadSpareUrl", DEAD);
        restartSdk();
        WebView web = pickImageOnCsPage();
        // With both upload URLs failing, the code logs the failure message under tag "TAG"; once
        // that line appears, the page must have had no script evaluated.
        waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> "请求失败".equals(l.msg)));
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheSupportButtonTakesTheConfiguredPlace() {
        FCSdk.login();
        PageContainer page = openedPage();
        click(page, R.id.btn_user_protocol_ok);
        click(page, R.id.btn_privacy_agreement_ok);
        RelativeLayout.LayoutParams support = (RelativeLayout.LayoutParams) page.findViewById(R.id.btn_login_third_support).getLayoutParams();
        // A width of 120 dp turned into pixels by density and rounded.
        assertEquals(Math.round(120 * page.getResources().getDisplayMetrics().density), support.width);
        assertEquals(R.id.btn_login_third_login, support.getRules()[RelativeLayout.RIGHT_OF]); // efunJapanCsButtonPosition 1
        // A rule value of 0 means the rule is unset, so the button is not pinned to the bottom.
        assertEquals(0, support.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void servicePageTakesNoPlainContentIntoASecurePageAndAStoreLinkWithoutAStoreKeepsIt() {
        PageContainer page = openCsPage();
        WebView web = ((CustomServiceFragment) page.getSupportFragmentManager().findFragmentByTag("customService")).mWebView;
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // From here on, starting an intent that no activity resolves fails, as on a device without
        // a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The client must claim the market link itself and the page must stay open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.talnora.sn"));
        assertFalse(page.isFinishing());
    }

    /** Runs the app's start-up again against the server as the test set it, and waits for its answers. */
    @SuppressWarnings("unchecked")
    private void restartSdk() {
        // nanoTime makes the mark differ on each call, so the wait below cannot be satisfied by an
        // earlier start-up's answers.
        String mark = "m" + System.nanoTime();
        StandInServer.get().dynamicUrls().put("privacypolicy", WEB + mark + ".html");
        ((Map<String, String>) StandInServer.get().switchData().get("service")).put("email", mark + "@sngame.example");
        // Reruns start-up on the same Application, so it fetches the changed config again.
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> (mark + "@sngame.example").equals(ProxyManager.getInstance().getEmail())
                && (WEB + mark + ".html").equals(EfunDynamicUrl.getDynamicUrl(game, "privacypolicy")));
    }

    /** Opens the customer-service page and has its script pick an image; returns the page's web view. */
    private WebView pickImageOnCsPage() {
        PageContainer page = openCsPage();
        CustomServiceFragment cs = (CustomServiceFragment) page.getSupportFragmentManager().findFragmentByTag("customService");
        ((JpPlatformNative2JS) shadowOf(cs.mWebView).getJavascriptInterface("ESDK"))
                .getSdkImage("{\"key\":\"k\",\"callback\":\"onImage\"}");
        // The script's request starts an image picker for result; it is answered below with a
        // content URI.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40×30 PNG is registered under the URI, so reading it through the content resolver
        // returns these bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return cs.mWebView;
    }

    /** The customer-service page, opened for a logged-in role. */
    private PageContainer openCsPage() {
        // Logs in as user u7 with role r7, which ConnectGM needs before it opens the service page.
        FCSdk.SecurityPassBackSDK("u7", "1700000000", "0", "sig7", "tok7", "login");
        FCSdk.setRoleInfo("r7", "Hero", 25, "s1", "zone1", 0, "0", "login");
        FCSdk.ConnectGM();
        return openedPage();
    }

    private PageContainer openedPage() {
        // Waits for the SDK to start a page, then builds PageContainer from that intent and idles
        // the looper so its fragment commits run.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        PageContainer page = Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(page.getMainLooper()).idle();
        return page;
    }

    private static String loadedUrl(PageContainer page, int webViewId) {
        return shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl();
    }

    private static void click(PageContainer page, int id) {
        page.findViewById(id).performClick();
        // Idling runs the work the click posted, such as the next page's fragment transaction.
        shadowOf(page.getMainLooper()).idle();
    }

    /**
     * Builds one switch entry with a login type name and its order.
     */
    private static Map<String, Object> type(String name, int order) {
        Map<String, Object> type = new HashMap<>();
        type.put("logintype", name);
        type.put("order", order);
        return type;
    }
}
