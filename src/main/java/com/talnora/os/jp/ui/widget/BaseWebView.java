/*
 * Renders a WebView clipped to a rounded rectangle and sets it up for zoomable, uncached page
 * loading behind a modal loading dialog. The constructor reads four corner radii from the
 * cornersWebView styleable and stores them through setRadius. Each corner defaults to 15 pixels
 * when its attribute is absent. onMeasure records the measured size, and onDraw builds the rounded
 * clip from that size, the scroll offset and the stored radii before the normal WebView drawing.
 * init runs during construction, so the dialog appears as soon as the view is inflated and stays
 * up until a page finishes.
 */
package com.talnora.os.jp.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.os.R;

public class BaseWebView extends WebView {
    /**
     * Eight values in the layout Path.addRoundRect expects: an x and a y radius for each corner,
     * in the order top-left, top-right, bottom-right, bottom-left.
     */
    private float[] mRadiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private int vWidth;
    private int vHeight;
    private Context mContext;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before init, because init builds the ProgressDialog from this context.
        mContext = context;
        init();

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint.setXfermode(xfermode);
        new Paint().setXfermode(null);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.cornersWebView);

        float topLeft = array.getDimension(R.styleable.cornersWebView_topLeft, 15);
        float topRight = array.getDimension(R.styleable.cornersWebView_topRight, 15);
        float bottomLeft = array.getDimension(R.styleable.cornersWebView_bottomLeft, 15);
        float bottomRight = array.getDimension(R.styleable.cornersWebView_bottomRight, 15);
        array.recycle();

        // The arguments follow setRadius's corner order, not the order in which the attributes
        // were read.
        setRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    private void init() {

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        setWebChromeClient(new WebChromeClient());

        // The dialog is shown at once and can be cancelled with back, but not by touching outside
        // it.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();

        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same view instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Runs on every page finish, not only the first; any exception from dismiss is
                    // only logged.
                    dialog.dismiss();
                } catch (Exception e) {
                    Log.e("efun", "com.talnora.os.ui.view.base.BaseWebView onPageFinished exception:" + e.getMessage());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Any certificate error cancels the load, so such pages never display.
                handler.cancel();
            }
        });
    }

    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mRadiusArray[0] = topLeft;
        mRadiusArray[1] = topLeft;
        mRadiusArray[2] = topRight;
        mRadiusArray[3] = topRight;
        mRadiusArray[4] = bottomRight;
        mRadiusArray[5] = bottomRight;
        mRadiusArray[6] = bottomLeft;
        mRadiusArray[7] = bottomLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = this.getMeasuredWidth();
        vHeight = this.getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = this.getScrollX();
        int y = this.getScrollY();
        Path path = new Path();
        // When onDraw runs, the canvas is already translated by the scroll offset, so the
        // rectangle is shifted by it to stay over the visible area; at scrollY 300 in a
        // 400-pixel-high view, the clip spans y 300 to 700.
        RectF rectF = new RectF(x, y, x + vWidth, y + vHeight);
        path.addRoundRect(rectF, mRadiusArray, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
