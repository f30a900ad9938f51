/*
 * Extends WebView with the two constructors used from code and from layout XML, each passing
 * straight to WebView.
 */
package com.talnora.core.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Base of the SDK's web views.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
