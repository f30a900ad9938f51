package com.talnora.core.js;

import android.content.Context;

import com.talnora.core.component.EfunWebView;

/**
 * Base of the objects a page calls as window.ESDK; subclasses add the @JavascriptInterface methods.
 */
public class PlatNative2JS {

    protected Context mContext;

    protected EfunWebView mWebView;

    /**
     * Scripts answering the page run in webView; context is kept as given.
     */
    public PlatNative2JS(Context context, EfunWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }
}
