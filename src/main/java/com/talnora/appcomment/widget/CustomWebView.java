/*
 * A WebView with a thin horizontal progress bar over its top edge; the bar hides at 100 percent
 * and moves along with scrolling. Its client keeps http and https links inside the view, sends
 * intent links for play.app.goo.gl to the store listing of the host app, and opens any other
 * scheme in a Custom Tab. A main-frame load error triggers one reload of the original URL, an SSL
 * error cancels the load, and the back key steps through the view's history before falling
 * through.
 */
package com.talnora.appcomment.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.talnora.core.base.BaseWebView;
import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunLogUtil;

/**
 * Description：带进度条的WebView
 */
public class CustomWebView extends BaseWebView {

	/** 进度条 */
	private ProgressBar progressbar;

	private Context mContext;

	/** The failed page is loaded again once, not on every error. */
	private boolean reloaded;

	public CustomWebView(Context context) {
		super(context);
		mContext = context;
		init();
	}


	/**
	 * 初始化
	 */
	private void init() {
		// The bar is a child at absolute position 0,0 with a height of 5 pixels, and
		// onScrollChanged keeps it at the visible top.
		progressbar = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 5, 0, 0));
		addView(progressbar);

		WebSettings webSettings = getSettings();
		
		/**** 允许https页面加载http资源 *******/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {   
		    // On API 21 and above, https pages may load http resources; older versions have no
		    // such setting.
		    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		this.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				EfunLogUtil.logI("efun", "shouldOverrideUrlLoading url : " + url);
				// Returning true after loadUrl keeps the page in this view instead of handing it
				// to another app.
				if (url.startsWith("http:") ||url.startsWith("https:")) {
					view.loadUrl(url);
				}else if(url.startsWith("intent://play.app.goo.gl")){
					// The store page opens only when the com.google.android.gms package is
					// installed, and it uses this app's package name, not the clicked URL.
					if (ApkUtil.isInstallApp(mContext, "com.google.android.gms")) {
						try {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse("market://details?id="
								+ mContext.getPackageName()));
						mContext.startActivity(intent);
						} catch (Exception e) {
							Log.e("efun", "shouldOverrideUrlLoading catch Exception while startActivity by intent");
							e.printStackTrace();
						}
					}else{
						Log.e("efun", "未安装 com.google.android.gms");
					}
				}else{
					try{
						CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().enableUrlBarHiding().build();
						// An Activity context can launch the tab directly. Any other context needs
						// FLAG_ACTIVITY_NEW_TASK on the tab intent, which is why the else branch
						// builds and starts that intent itself.
						if(mContext instanceof Activity){
							EfunLogUtil.logI("efun", "customTabsIntent.launchUrl !");
							customTabsIntent.launchUrl(mContext, Uri.parse(url));
						}else{
							EfunLogUtil.logI("efun", "customTabsIntent startActivity !");
							Intent intent = customTabsIntent.intent;
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            intent.setData(Uri.parse(url));
				            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				                mContext.startActivity(intent, customTabsIntent.startAnimationBundle);
				            } else {
				                mContext.startActivity(intent);
				            }
						}
		            } catch (Exception e) {
		            	EfunLogUtil.logE("error while init OverrideUrlLoading in CustomTabsIntent!");
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				EfunLogUtil.logE("appcomment load url error :" + error.toString());
				String originalUrl = view.getOriginalUrl();
				EfunLogUtil.logD("onReceivedError","originalUrl -- >"+originalUrl);
				// reloaded is never reset, so each CustomWebView retries only once in its life.
				// Subresource errors and an empty original URL are ignored.
				if(!TextUtils.isEmpty(originalUrl) && request.isForMainFrame() && !reloaded){
					reloaded = true;
					loadUrl(originalUrl);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				EfunLogUtil.logE("appcomment load url ssl error :" + error.toString());
				// Cancelling stops the load instead of going on past the certificate error.
				handler.cancel();
			}
		});

		this.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				if (newProgress == 100) {
					// 加载完毕进度条消失
					progressbar.setVisibility(View.GONE);
				} else {
					// Visibility is restored here so that a new load after a finished one shows
					// the bar again.
					if (progressbar.getVisibility() == View.GONE)
						progressbar.setVisibility(View.VISIBLE);
					// 更新进度
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});

	}

	// 进度条跟随该view滑动
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// The cast depends on init having given the bar AbsoluteLayout params. l and t are the
		// scroll offsets, so copying them keeps the bar at the visible top-left.
		LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar
				.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	// 点击返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed only while there is history to go back to; otherwise the parent
		// handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
