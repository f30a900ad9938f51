/*
 * Extends the shared PlatNative2JS bridge with an image upload call for page scripts. A page calls
 * getSdkImage with the name of a callback function, and the fragment opens the gallery through
 * ImagePicker. RequestManager then uploads the picked image, and the uploaded file's URL is
 * returned by running that function in the WebView. The fragment is held only weakly, so the
 * bridge does not keep it alive.
 */
package com.talnora.os.jp.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.js.PlatNative2JS;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.jp.control.RequestManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JpPlatformNative2JS extends PlatNative2JS {
    /**
     * This field and webView are set only by the fragment constructor, so both stay null when the
     * bridge is built from a Context.
     */
    private WeakReference<Fragment> mFragment;

    private EfunWebView webView;

    public JpPlatformNative2JS(Context context, EfunWebView webView) {
        super(context, webView);
    }

    public JpPlatformNative2JS(Fragment fragment, EfunWebView webView) {
        this(fragment.getContext(), webView);
        mFragment = new WeakReference<>(fragment);
        this.webView = webView;
    }

    /**
     * 用户点击上传图片功能
     *
     * @param keyJson {"key":"","callback":""}
     * @return 空字符串，图片url通过callback返回
     */
    @JavascriptInterface
    public String getSdkImage(String keyJson) {
        EfunLogUtil.logD("efun", "getSdkImage keyJson:" + keyJson);
        if (TextUtils.isEmpty(keyJson)) {
            // Returns immediately; the image URL arrives later through the named callback.
            return "";
        }
        try {
            JSONObject keyJsonObj = new JSONObject(keyJson);
            keyJsonObj.optString("key", "");
            final String func = keyJsonObj.optString("callback", "");

            // Bridges built from a Context stop here without opening the picker.
            if (mFragment == null) {
                return "";
            }
            ImagePicker.getInstance().imagePick(mFragment.get(), new ImagePicker.Callback() {
                @Override
                public void onSuccess(String name, final String body) {
                    RequestManager.uploadImage(mFragment.get().getContext(), name, body, new RequestManager.UploadImageCallback() {
                        @Override
                        public void success(String fileUrl) {
                            if (webView != null) {
                                // JSONObject.quote turns the URL into a quoted JSON string, so for
                                // callback cb and URL u the page runs cb({"imageUrl":"u"}).
                                String str = func + "({\"imageUrl\":" + JSONObject.quote(fileUrl) + "})";
                                webView.executeJavascript(str);
                            }
                        }

                        @Override
                        public void fail() {
                        }
                    });
                }
            });
        } catch (Exception e) {
            EfunLogUtil.logE("ESDK", e);
        }
        return "";
    }

}
