/*
 * Opens the ads wall without calling SecurityPassBackSDK, so no session is stored. The first URL
 * must still hold userid, sign and timestamp, each with an empty value, while gameCode and
 * language keep sngame and ja_JP.
 */
package com.talnora.web.ads.util;

import android.os.SystemClock;

import com.talnora.stub.StandInServer;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FCSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.talnora.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ads wall reads the stored login back; with none kept its values go out empty. */
@RunWith(RobolectricTestRunner.class)
public class AdsWallLoginTest {

    @Test
    public void adsWallWithoutAStoredLoginSendsEmptyLoginValues() {
        StandInServer.start().reset();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // off 1970-01-01, the day of a never-saved "not today"
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        FCSdk.openEfunWebviewAdsWall();
        // The intent is recorded only after the switch answer, so the test polls; peek leaves it
        // for the next line.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        List<String> urls = shadowOf(game).getNextStartedActivity().getStringArrayListExtra("urlList");
        assertEquals("http://127.0.0.1:39081/web/pay.html?userid=&sign=&timestamp=&gameCode=sngame&language=ja_JP",
                urls.get(0));
    }
}
