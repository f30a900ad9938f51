/*
 * Builds a comment panel: a background image sized from the screen, a full-size CustomWebView
 * inset by 10 pixels, and a square close button pinned to the top right. Callers load content and
 * handle closing through getWebView and getIvClose.
 */
package com.talnora.appcomment.widget;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.appcomment.utils.BitmapUtil;
import com.talnora.appcomment.utils.EfunHelper;
import com.talnora.core.tools.EfunResourceUtil;

public class AppCommentView extends RelativeLayout{
	private WebView mWebView;
	private Context mContext;
	private ImageView ivClose;

	private int mScreenWidth;
	private int mScreenHeight;
	private int closeWidth;

	public AppCommentView(Context context) {
		super(context);
		mContext=context;
		init();
	}

	private void init() {

		mScreenHeight = EfunHelper.getInstance(mContext).getPxHeight();
		mScreenWidth = EfunHelper.getInstance(mContext).getPxWidth();
		if (EfunHelper.getInstance(mContext).isPortrait()) {
			// Integer division runs left to right. For example, a 1920-pixel height gives 1920/5*4
			// = 1536, and the bitmap is requested at 1536 by 1536/16*9 = 864.
			int width =  mScreenHeight / 5 * 4;
			setBackgroundDrawable(BitmapUtil.createDrawable(mContext,"appcomment_bg_portrait",width,width / 16 * 9));
			// In either orientation the close button side is 9.6 percent of the shorter screen
			// side, because portrait means width is not larger than height.
			closeWidth = (int) (mScreenWidth*0.096);
		} else {
			int height = mScreenWidth / 5 * 4;
			setBackgroundDrawable(BitmapUtil.createDrawable(mContext,"appcomment_bg_horizontal",height / 16 * 9,height));
			closeWidth = (int) (mScreenHeight*0.096);
		}

		mWebView = new CustomWebView(mContext);
		LayoutParams webViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		webViewLayoutParams.setMargins(10,10,10,10);
		addView(mWebView,webViewLayoutParams);

		ivClose = new ImageView(mContext);
		ivClose.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "appcomment_close"));
		LayoutParams closeLayoutParams = new LayoutParams(closeWidth,closeWidth);
		closeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		closeLayoutParams.setMargins(0,10,10,0);
		addView(ivClose,closeLayoutParams);

	}

    public ImageView getIvClose() {
		return ivClose;
	}

	public WebView getWebView() {
		return mWebView;
	}
}
