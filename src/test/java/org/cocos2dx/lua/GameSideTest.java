/*
 * Checks the app's start under Robolectric and the FCSdk calls the game side makes itself: the
 * download-size prompt and opening a URL in the browser. setUp creates AppActivity, which the
 * first test checks is what AppActivity.getInstance() returns. showDownloadSize points
 * ShowDownloadSize at a local HttpServer whose only answer is a chosen Content-Length. It presses
 * a dialog button, then returns the dialog's text.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talnora.TestSupport;
import com.talnora.sn.R;
import com.talnora.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The app's start and the game side's own FCSdk calls. */
@RunWith(RobolectricTestRunner.class)
public class GameSideTest {

    private AppActivity app;

    @Before
    public void setUp() {
        StandInServer.start().reset();
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void appStartsAndFCSdkIsReady() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertSame(app, AppActivity.getInstance());
        assertEquals("com.talnora.sn", FCSdk.getPackageName());
    }

    /** Runs ShowDownloadSize on a thread without a Looper against a server giving contentLength; clicks button. */
    private String showDownloadSize(long contentLength, int downloaded, int button, boolean expected) throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The reply is 200 with contentLength as the length header. The size shown is
            // contentLength minus downloaded.
            exchange.sendResponseHeaders(200, contentLength);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/patch.zip";
            CompletableFuture<Boolean> answer = new CompletableFuture<>();
            // ShowDownloadSize gives its answer only after a button press, so it runs on its own
            // thread and reports through the future.
            new Thread(() -> answer.complete(FCSdk.ShowDownloadSize(url, downloaded))).start();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View clicked = dialog.findViewById(button);
            // The dialog belongs to the calling thread: the click runs there, as a touch would.
            clicked.post(clicked::performClick);
            // Waits at most ten seconds for the answer.
            assertEquals(expected, answer.get(10, TimeUnit.SECONDS));
            return ((TextView) dialog.findViewById(R.id.DownloadSizeText)).getText().toString();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadSizeConfirmed() throws Exception {
        // 5 MB total minus 1 MB already downloaded leaves 4 MB, shown as 4.00MB; button2 returns
        // true.
        String text = showDownloadSize(5 * 1024 * 1024, 1024 * 1024, R.id.button2, true);
        assertTrue(text, text.contains("サイズ：4.00MB"));
    }

    @Test
    public void downloadSizeCancelledExits() throws Exception {
        // 3072 minus 1024 leaves 2048 bytes, shown as 2.00KB. button1 returns false and finishes
        // the activity.
        String text = showDownloadSize(3072, 1024, R.id.button1, false);
        assertTrue(text, text.contains("サイズ：2.00KB"));
        assertTrue(app.isFinishing());
    }

    @Test
    public void openLocalBrowserStartsViewIntent() {
        // A VIEW intent is expected, with the URL as its data.
        FCSdk.OpenLocalBrowserforEfun("http://127.0.0.1:39081/web/news.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:39081/web/news.html"), intent.getData());
    }
}
