/*
 * Drives FCSdk's share and event-tracking calls inside a Robolectric AppActivity and checks what
 * leaves the app: the ACTION_SEND intents, the share callbacks and the events recorded by
 * AppEventsLogger. setUp stores a session and a role first, so every test runs with user u100 and
 * role r7 already known. A target package must go through install before a share to it can
 * resolve. Each check idles the main looper before it reads started activities or events, because
 * the asserted results appear only after the queued work runs.
 */
package com.talnora.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.talnora.interfaces.feature.share.util.EfunLineShare;
import com.talnora.interfaces.feature.share.util.EfunTwitterShare;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FCSdk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Twitter and LINE share, and TrackEvent, started from FCSdk. */
@RunWith(RobolectricTestRunner.class)
public class ShareTrackTest {

    private AppActivity game;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the FCSdk calls below
        // act on a live game activity.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // TrackEvent later copies the session and role stored by these two calls into every
        // event's parameters (u100, r7, Hero, 25, s1, zone1).
        FCSdk.SecurityPassBackSDK("u100", "1700000000", "0", "sig100", "tok100", "login");
        FCSdk.setRoleInfo("r7", "Hero", 25, "s1", "zone1", 0, "0", "login");
        shadowOf(game.getMainLooper()).idle();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when
        // startActivity gets an intent that nothing resolves. An uninstalled target therefore
        // cannot pass as a recorded start.
        shadowOf(game.getApplication()).checkActivities(true);
    }

    /**
     * Registers an activity in pkg that accepts ACTION_SEND in the default category for any MIME
     * type, so a send intent addressed to pkg resolves. The catch turns the checked
     * MalformedMimeTypeException into a test failure, so no caller has to declare it.
     */
    private void install(String pkg) {
        ComponentName app = new ComponentName(pkg, pkg + ".ShareActivity");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void twitterAndLineShareHandTextUrlAndImageToTheirApps() throws Exception {
        // Writes two bytes to files/share.jpg so that an image exists there. The image argument
        // "ignored.png" given below is never asserted; the stream extra is expected to name
        // share.jpg.
        try (FileOutputStream out = new FileOutputStream(new File(game.getFilesDir(), "share.jpg"))) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8});
        }
        install("com.twitter.android");
        install("jp.naver.line.android");
        FCSdk.TwitterShare("https://game.example/t", "ignored.png", "勝った!");
        assertShared("com.twitter.android", "勝った!\nhttps://game.example/t");
        FCSdk.LineShare("https://game.example/l", "ignored.png", "LINEで共有");
        assertShared("jp.naver.line.android", "LINEで共有\nhttps://game.example/l");
    }

    /**
     * Takes the next started activity and checks four things: it is an ACTION_SEND to pkg, it
     * carries the joined text, it grants read-URI permission, and it exposes the image as a
     * content URI under com.talnora.sn.efunshare. getNextStartedActivity removes the intent it
     * returns, so the second call sees the LINE one.
     */
    private void assertShared(String pkg, String text) {
        shadowOf(game.getMainLooper()).idle();
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(pkg, sent.getPackage());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content://com.talnora.sn.efunshare/share/share.jpg", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void shareWithoutTheImageSendsTextAndWithoutTheAppFails() {
        // Entries keep the order in which the callbacks fire, so the final list shows the Twitter
        // success before the LINE failure.
        final List<String> results = new ArrayList<>();
        EfunShareCallback callback = new EfunShareCallback() {
            @Override
            public void onShareSuccess(Bundle bundle) {
                results.add("success " + bundle.getString("sharePackage"));
            }

            @Override
            public void onShareFail(Bundle bundle) {
                results.add("fail " + bundle.getString("sharePackage"));
            }
        };
        // The path is built, but nothing writes the file in this test, so the share has no image
        // to attach.
        String missing = new File(game.getFilesDir(), "share.jpg").getAbsolutePath();
        install("com.twitter.android");
        // With the image missing, the intent is expected as text/plain with no EXTRA_STREAM.
        // getTwitterShareEntity takes the image path before the text.
        EfunSDK.getInstance().efunShare(game, EfunTwitterShare.getTwitterShareEntity("https://game.example/t", missing, "hi", callback));
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals("text/plain", sent.getType());
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // getLineShareEntity takes the text before the image path. jp.naver.line.android was never
        // installed, so no activity starts and the callback reports fail with that package.
        EfunSDK.getInstance().efunShare(game, EfunLineShare.getLineShareEntity("https://game.example/l", "hi", missing, callback));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("[success com.twitter.android, fail jp.naver.line.android]", results.toString());
    }

    @Test
    public void trackEventReachesAnalyticsWithUserRoleServerAndTheOneExtra() {
        // Empties the recorded events so that the counts below include only this test's two calls.
        AppEventsLogger.clear();
        FCSdk.TrackEvent("stage_clear", "stage", "3-2");
        // An empty parameter name: the second event is expected to carry only the six session and
        // role values, while the first carries seven, including stage=3-2.
        FCSdk.TrackEvent("tutorial_done", "", "x");
        shadowOf(game.getMainLooper()).idle();

        List<AppEventsLogger.Event> events = AppEventsLogger.events();
        assertEquals(2, events.size());
        Bundle p = events.get(0).params;
        assertEquals("stage_clear", events.get(0).name);
        // Joins the seven values so one assertion compares them all.
        assertEquals("u100 r7 Hero 25 s1 zone1 3-2", p.getString("userId") + " " + p.getString("roleId") + " "
                + p.getString("roleName") + " " + p.getString("roleLevel") + " " + p.getString("serverCode") + " "
                + p.getString("serverName") + " " + p.getString("stage"));
        assertEquals(7, p.size());
        assertEquals("tutorial_done", events.get(1).name);
        assertEquals(6, events.get(1).params.size());
    }
}
