/*
 * Drives a loading bar and diverts app-store links. The bar passed in is shown when a page starts
 * and hidden when it finishes. market links open through an ACTION_VIEW intent, and all other URLs
 * get the default WebViewClient handling. Load errors are only logged, and any SSL error cancels
 * the load.
 */
package com.talnora.os.jp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PlatformWebViewClient extends WebViewClient {
    private ProgressBar mLoading;

    public PlatformWebViewClient(ProgressBar loading) {
        this.mLoading = loading;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only logs the error; this class shows the user nothing.
        Log.e("platform", "errorCode:" + errorCode);
        Log.e("platform", "failingUrl:" + failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling instead of proceeding means pages with certificate errors are not loaded.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("platform", "onPageFinished url " + url);
        super.onPageFinished(view, url);
        // GONE also frees the bar's layout space, which INVISIBLE would not.
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("platform", "shouldOverrideUrlLoading url:" + url);
        if (url.startsWith("market://")) {
            Context context = view.getContext();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (context != null) {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("platform", "no app store for " + url);
                }
            }
            // Returns true even when the context is null or no app handles the intent, so the
            // WebView never tries to load a market URL itself.
            return true;
        }
        // The default returns false here, which lets the WebView load the URL in place.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
