/*
 * Hosts a WebViewWithJS that loads the URL passed in the "url" argument and is bridged to native
 * code by a JpPlatformNative2JS built from this fragment and the web view. It extends the support
 * Fragment directly rather than BaseFragment. It therefore looks up its layout and view ids by
 * name through EfunResourceUtil and carries its own finishActivity and startFragment helpers,
 * which act on the host activity. Results from the image picker come back through onActivityResult
 * and are forwarded to ImagePicker.
 */
package com.talnora.os.jp.ui.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.jp.ui.PageContainer;
import com.talnora.os.jp.ui.widget.WebViewWithJS;
import com.talnora.os.jp.utils.ImagePicker;
import com.talnora.os.jp.utils.JpPlatformNative2JS;

/**
 * 客服界面
 */
public class CustomServiceFragment extends Fragment {
    /**
     * Stays null when there are no arguments, and becomes an empty string when the arguments lack
     * "url".
     */
    String mUrl;

    /**
     * Set in onAttach, which runs before onCreateView uses it to inflate the layout and resolve
     * ids.
     */
    Context mContext;

    WebViewWithJS mWebView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(EfunResourceUtil.findLayoutIdByName(mContext,
                "e_jpui_fragment_cs"), container, false);

        mWebView = view.findViewById(EfunResourceUtil.findViewIdByName(mContext, "js_web"));
        mWebView.setPlatform2Native(new JpPlatformNative2JS(this, mWebView));

        if(getArguments() != null){
            mUrl = getArguments().getString("url", "");
        }
        // An empty or missing URL leaves the web view blank instead of loading anything.
        if (!TextUtils.isEmpty(mUrl)) {
            EfunLogUtil.logD("request mUrl: " + mUrl);
            mWebView.loadUrl(mUrl);
        }
        // The returned view must have no parent, because the fragment manager adds it to the
        // container itself; the view is detached here if one was set.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null){
            parent.removeView(view);
        }
        return view;
    }

    /**
     * getActivity() is null while the fragment is detached, and the call is skipped in that case.
     */
    public void finishActivity(){
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    /**
     * 打开一个新的Fragment
     * @param targetFragment    新的Fragment
     * @param fragmentTag   新的Fragment对应的Tag
     */
    public void startFragment(Fragment targetFragment, String fragmentTag){
        ((PageContainer)getActivity()).addFragment(targetFragment, fragmentTag);
    }

    /**
     * 打开一个新的Fragment
     * @param targetFragment    新的Fragment
     * @param currentTag       当前的Fragment的tag
     * @param targetFragmentTag 新的Fragment的Tag
     */
    public void startFragment(Fragment targetFragment, String currentTag, String targetFragmentTag){
        ((PageContainer)getActivity()).addFragment(targetFragment, currentTag, targetFragmentTag);
    }

    /**
     * Every result goes to super first; only the image picker's result is also forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 客服页面选择图片的返回
        if (requestCode == ImagePicker.PHOTO_REQUEST_CODE) {
            // This is the image picker's request code. Other results are passed to super only.
            ImagePicker.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
        }
    }

}
