package com.talnora.core.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.talnora.core.base.BaseWebView;
import com.talnora.core.js.PlatNative2JS;

/**
 * A web view whose page reaches the SDK through window.ESDK and gets answers by script.
 */
public class EfunWebView extends BaseWebView {

    public EfunWebView(Context context) {
        super(context);
    }

    public EfunWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes this object the page's window.ESDK, in place of any earlier one.
     */
    public void setPlatNative2JS(PlatNative2JS platNative2JS) {
        // Interfaces are bound by name, so a second call replaces the first. The page sees the
        // change after its next load.
        addJavascriptInterface(platNative2JS, "ESDK");
    }

    /**
     * Runs the script in the page, on the main thread whatever thread calls.
     */
    public void executeJavascript(final String script) {
        // Already on the main thread: the script runs now rather than being queued behind other
        // work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
            return;
        }
        // WebView calls must come from the main thread; the script's return value is ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
