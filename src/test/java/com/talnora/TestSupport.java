package com.talnora;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: waiting for work that ends on the main looper. */
public class TestSupport {

    /**
     * Ends every animator on its first frame, for the running test. The login page's "tap to start" blinks for
     * 999999999 repeats and Robolectric's idle() runs animation frames until they end: without this, idling
     * while the login page shows never returns. Call it before the login page can show.
     */
    public static void skipAnimations() {
        // setDurationScale is not public, hence the reflective call. A scale of 0 makes every
        // animator jump to its end.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    /** The context as the app configured with one string resource set to another value. */
    public static Context withString(Context base, String name, String value) {
        Resources res = base.getResources();
        // getIdentifier returns 0 for an unknown name. No string resource has that id, so the
        // value is then never returned.
        int id = res.getIdentifier(name, "string", base.getPackageName());
        // Only getString(int) is replaced. Context.getString reads through getResources, so it
        // sees the new value too, while other lookups keep the original.
        Resources changed = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == id ? value : super.getString(resId);
            }
        };
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return changed;
            }
        };
    }

    /** Runs the main looper until the condition holds (background HTTP calls post back to it); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s are wall-clock time, not looper time, so slow background threads get real time
        // to answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so a result already posted counts without a
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                // The short sleep lets background threads progress between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
