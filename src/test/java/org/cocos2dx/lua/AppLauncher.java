package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talnora.TestSupport;
import com.talnora.stub.StandInServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would (not a test; surefire skips it unless named):
 * mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Robolectric creates AppApplication from the manifest; the host part here is the stand-in server,
 * the launcher activity, the Lua side's first call FCSdk.login(), and the screen drawn to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandInServer.start();
        TestSupport.skipAnimations();
        Activity shown = Robolectric.buildActivity(AppActivity.class).setup().get();
        FCSdk.login();
        // The host starts each activity the app asks for; the last one started is the screen that shows.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Polls for five seconds, every 50 ms. Each pass runs pending main-thread work, then
            // builds any activity started since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(shown).getNextStartedActivity();
            // Intents without a component, such as a browser view, have no class to build and are
            // skipped.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        View screen = shown.getWindow().getDecorView();
        // w360dp-h640dp at xhdpi (2 px per dp) gives a 720 x 1280 px screen. A view of zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + shown.getClass().getName() + " drawn to " + png.getAbsolutePath());
        System.out.println("Lua side received " + Cocos2dxLuaJavaBridge.calls().size() + " call(s):");
        for (String[] call : Cocos2dxLuaJavaBridge.calls()) {
            System.out.println("  " + call[0] + "(\"" + call[1] + "\")");
        }
    }
}
