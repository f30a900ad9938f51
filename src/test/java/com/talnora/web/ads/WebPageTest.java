package com.talnora.web.ads;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talnora.appcomment.bean.CheckCommentBean;
import com.talnora.appcomment.http.CheckCommentCommand;
import com.talnora.appcomment.utils.BitmapUtil;
import com.talnora.appcomment.widget.AppCommentView;
import com.talnora.stub.StandInServer;
import com.talnora.web.ads.view.KRADSWebView;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FCSdk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import static com.talnora.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads wall, announcement, app comment and page by URL, each started from FCSdk. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String WEB = "http://127.0.0.1:39081/web/";
    /**
     * The query each ads-wall URL is expected to gain, built from setUp's session. When a URL
     * already has a query, the leading "?" gives way to "&".
     */
    private static final String LOGIN = "?userid=u100&sign=sig100&timestamp=1700000000&gameCode=sngame&language=ja_JP";

    private AppActivity game;

    @Before
    public void setUp() {
        // DateUtils.isToday reads Robolectric's clock, which starts on 1970-01-01 (the day of a never-saved time, 0);
        // the app saves the real time: set the one to the other.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        StandInServer.start().reset();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        FCSdk.SecurityPassBackSDK("u100", "1700000000", "0", "sig100", "tok100", "login");
        FCSdk.setRoleInfo("r7", "Hero", 25, "s1", "zone1", 0, "0", "login");
        shadowOf(game.getMainLooper()).idle();
    }

    @Test
    public void adsWallShowsTheFourPagesWithTheLoginAndCloseFinishes() {
        FCSdk.openEfunWebviewAdsWall();
        KRADSWebView wall = openedWall();
        // The four pages are expected in the order pay, sns, consult, service, each followed by
        // LOGIN.
        assertEquals(Arrays.asList(WEB + "pay.html" + LOGIN, WEB + "sns.html" + LOGIN, WEB + "consult.html" + LOGIN,
                WEB + "service.html" + LOGIN), wall.getIntent().getStringArrayListExtra("urlList"));
        // One WebView serves every tab and shows the first page at the start. Clicking tab "3"
        // loads the third URL, consult.html, into that same view.
        WebView page = find(wall.getWindow().getDecorView(), WebView.class, null);
        assertEquals(WEB + "pay.html" + LOGIN, shadowOf(page).getLastLoadedUrl());
        find(wall.getWindow().getDecorView(), TextView.class, "3").performClick();
        assertEquals(WEB + "consult.html" + LOGIN, shadowOf(page).getLastLoadedUrl());
        // The close button finishes the wall, and the toast "关闭页面" follows.
        find(wall.getWindow().getDecorView(), TextView.class, "閉じる").performClick();
        assertTrue(wall.isFinishing());
        assertEquals("关闭页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notTodayKeepsTheWallShutForTheDayButNotTheAnnouncement() {
        FCSdk.openEfunWebviewAdsWall();
        KRADSWebView wall = openedWall();
        find(wall.getWindow().getDecorView(), TextView.class, "今日は表示しない").performClick();
        assertTrue(wall.isFinishing());
        // One toast so far. A second open starts no activity and adds one more toast, for a total
        // of two.
        assertEquals(1, ShadowToast.shownToastCount());
        FCSdk.openEfunWebviewAdsWall();
        shadowOf(game.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(game).getNextStartedActivity());

        // The wall's not-today choice does not block the announcement. The announcement shows only
        // notice.html and has no not-today button.
        FCSdk.openEfunWebviewAnnounce();
        KRADSWebView notice = openedWall();
        assertEquals(Arrays.asList(WEB + "notice.html" + LOGIN), notice.getIntent().getStringArrayListExtra("urlList"));
        assertNull(find(notice.getWindow().getDecorView(), TextView.class, "今日は表示しない"));
    }

    @Test
    public void announcementWithoutNoticeFinishesAtOnce() {
        // With no notice entry in the switch data, no activity starts and one toast is the only
        // result. The test waits for that toast because the switch answer comes from the server.
        StandInServer.get().switchData().remove("notice");
        FCSdk.openEfunWebviewAnnounce();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void commentPanelOpensOnTheRolePageAndCloseFinishes() {
        FCSdk.openEfunWebviewComment();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Takes the first recorded /comment/check request and checks that it carries the role, the
        // user and the game code; on failure the request itself is the message.
        String check = StandInServer.get().requests().stream().filter(r -> r.startsWith("/comment/check")).findFirst().get();
        assertTrue(check, check.contains("roleId=r7") && check.contains("userId=u100") && check.contains("gameCode=sngame"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppCommentView panel = find(dialog.getWindow().getDecorView(), AppCommentView.class, null);
        // Only the prefix of the panel's URL is checked.
        assertTrue(shadowOf(panel.getWebView()).getLastLoadedUrl().startsWith(WEB + "comment.html?roleId=r7"));
        panel.getIvClose().performClick();
        shadowOf(game.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("关闭页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentRefusedFinishesWithoutPanel() {
        // When the server refuses comments, one toast appears and no dialog is ever created.
        StandInServer.get().setCommentAllowed(false);
        FCSdk.openEfunWebviewComment();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void commentCheckFallsBackToSpareWhenPreferredAnswersNothing() throws Exception {
        // Port 1 on localhost is the preferred URL. A response containing e1000 shows that the
        // command used the second URL, which points at StandInServer.
        CheckCommentCommand command = new CheckCommentCommand("http://127.0.0.1:1/comment/check",
                "http://127.0.0.1:39081/comment/check",
                new CheckCommentBean("sngame", "u100", "r7", "Hero", "s1", "25", "ja_JP", "level", "25"));
        command.execute();
        // execute runs on the test thread; the response body doubles as the failure message.
        assertTrue(command.getResponse(), command.getResponse().contains("e1000"));
    }

    @Test
    public void pageByUrlOpensThePanelAndCloseFinishes() {
        FCSdk.openEfunWebviewWithUrl(WEB + "event.html");
        shadowOf(game.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppCommentView panel = find(dialog.getWindow().getDecorView(), AppCommentView.class, null);
        assertEquals(WEB + "event.html", shadowOf(panel.getWebView()).getLastLoadedUrl());
        panel.getIvClose().performClick();
        shadowOf(game.getMainLooper()).idle();
        assertEquals("关闭页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsWallUrlWithAQueryGetsTheLoginAfterAnAmpersand() {
        String notice = (String) StandInServer.get().switchData().get("notice");
        // Gives pay.html a query of its own. The login must then follow "&" with LOGIN minus its
        // "?", as in pay.html?from=game&userid=u100&...
        StandInServer.get().switchData().put("notice", notice.replace("pay.html", "pay.html?from=game"));
        FCSdk.openEfunWebviewAdsWall();
        assertEquals(WEB + "pay.html?from=game&" + LOGIN.substring(1), openedWall().getIntent().getStringArrayListExtra("urlList").get(0));
    }

    @Test
    public void panelBackgroundIsDownSampledAndAFailedPageLoadsAgainOnceButNotForAFailedPart() {
        // The requested 16 by 9 bounds the result: the bitmap is read back exactly 16 wide.
        assertEquals(16, BitmapUtil.createDrawable(game, "appcomment_bg_portrait", 16, 9).getBitmap().getWidth()); // down-sampled 64 x 36
        FCSdk.openEfunWebviewWithUrl(WEB + "event.html");
        shadowOf(game.getMainLooper()).idle();
        WebView panelPage = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AppCommentView.class, null).getWebView();
        // The client comes from the panel's WebView; its error callback is called directly with
        // built requests.
        WebViewClient client = shadowOf(panelPage).getWebViewClient();
        WebView failed = new WebView(game); // the view that reports the error names the page to load again
        failed.loadUrl(WEB + "retry.html");
        // A failed part (not the main frame) leaves the panel on event.html.
        client.onReceivedError(failed, request(false), error());
        assertEquals(WEB + "event.html", shadowOf(panelPage).getLastLoadedUrl());
        client.onReceivedError(failed, request(true), error());
        // A main-frame failure loads, into the panel, the URL of the WebView that reported it,
        // here retry.html.
        assertEquals(WEB + "retry.html", shadowOf(panelPage).getLastLoadedUrl());
        failed.loadUrl(WEB + "again.html");
        client.onReceivedError(failed, request(true), error());
        // A second main-frame failure, now naming again.html, changes nothing: the panel stays on
        // retry.html, so the page is loaded again once only.
        assertEquals(WEB + "retry.html", shadowOf(panelPage).getLastLoadedUrl());
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Only isForMainFrame answers; every other method returns null. A method with a primitive
        // return type would therefore throw NullPointerException on unboxing.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : null);
    }

    private static WebResourceError error() {
        // The same connection error is used for every call.
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "connection refused";
            }
        };
    }

    /** Waits for the switch answer, then starts the ads-wall activity that the game was asked to start. */
    private KRADSWebView openedWall() {
        // peek leaves the intent queued, so the next line can take it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(KRADSWebView.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the recorded intent hands it the urlList extra the SDK set.
        return Robolectric.buildActivity(KRADSWebView.class, intent).setup().get();
    }

    /** The first view of the type (with the text, when given) under root, or null. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // With text given, root is cast to TextView, so text matching suits TextView types only
        // and needs the exact text.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Searches depth first with children in order, so the first match in layout order
            // wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A null result lets tests assert that a button is absent.
        return null;
    }
}
