/*
 * Builds a WebView wired to a JpPlatformNative2JS bridge, with a thin horizontal progress bar laid
 * over it. init creates one bridge object, hands it to the parent through setPlatNative2JS and
 * also exposes it to page scripts under the name ESDK. The WebChromeClient pushes load progress
 * into the bar, while PlatformWebViewClient shows the bar when a page starts and hides it when the
 * page finishes.
 */
package com.talnora.os.jp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.js.PlatNative2JS;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.jp.utils.JpPlatformNative2JS;
import com.talnora.os.jp.utils.PlatformWebViewClient;

public class WebViewWithJS extends EfunWebView {


	private ProgressBar mLoading;

	public WebViewWithJS(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WebViewWithJS(Context context) {
		super(context);
		init();
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void init() {
		// The bridge is built from a Context, so it has no fragment, and its image upload call
		// returns without opening a picker.
		JpPlatformNative2JS nativeToJs = new JpPlatformNative2JS(getContext(), this);
		setPlatNative2JS(nativeToJs);

		/***  加入等待裝置 */
		mLoading = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		// The bar spans the full width and is 5 pixels tall, and it is added as a child of the
		// WebView itself.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
		mLoading.setLayoutParams(param);
		mLoading.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "efun_progress_web_loading_horizontal"));
		mLoading.setIndeterminate(false);
		mLoading.setProgressDrawable(getContext().getResources().getDrawable(
				EfunResourceUtil.findDrawableIdByName(getContext(), "efun_progress_web_loading_horizontal")));
		addView(mLoading);

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultFontSize(20);
		settings.setLoadsImagesAutomatically(true);
		requestFocusFromTouch();

		setWebViewClient(new PlatformWebViewClient(mLoading));

		// Both calls exist only from API 21: http subresources on https pages are blocked, and
		// third-party cookies are accepted for this view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
		}
		setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// newProgress runs from 0 to 100, which matches the bar's default maximum.
				mLoading.setProgress(newProgress);
			}
		});
		addJavascriptInterface(nativeToJs, "ESDK");
	}


	/**
	 * 设置 JS 接口对象
	 * @param nativeToJs
	 */
	public void setPlatform2Native(PlatNative2JS nativeToJs) {
		// This replaces only the parent's bridge; the object registered as ESDK in init is still
		// the one page scripts call.
		setPlatNative2JS(nativeToJs);
	}


}
