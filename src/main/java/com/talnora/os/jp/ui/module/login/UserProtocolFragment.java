/*
 * Shows the terms-of-use page in a web view and asks the user to accept it. Accepting pushes the
 * privacy agreement fragment. Declining tells the login callback that the user backed out, then
 * closes the activity.
 */
package com.talnora.os.jp.ui.module.login;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.R;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.ui.BaseFragment;
import com.talnora.os.jp.ui.widget.BaseWebView;
import com.talnora.service.callback.OnLoginCallback;

public class UserProtocolFragment extends BaseFragment implements View.OnClickListener {

    // 显示协议的webview
    private BaseWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_user_protocol;
    }


    @Override
    protected void initViews() {
        mWebView = mView.findViewById(R.id.webView_user_protocol);
    }

    @Override
    protected void initData() {
        //首先判断是否有配置动态域名，没有就自己拼接url
        String protocolUrl = EfunDynamicUrl.getDynamicUrl(mContext, "useterms");
        if (TextUtils.isEmpty(protocolUrl)) {
            String sdkLanguage = EfunResConfiguration.getSDKLanguage(mContext);
            String dynamicPreUrl = EfunResourceUtil.findStringByName(mContext, "efunDynamicPreUrl");
            protocolUrl =
                    EfunStringUtil.checkUrl(dynamicPreUrl) + "policy/all/" + sdkLanguage +
                            "/useterms.html";
        }
        mWebView.loadUrl(protocolUrl);
        EfunLogUtil.logI("加载协议的链接：" + protocolUrl);

        mView.findViewById(R.id.btn_user_protocol_cancel).setOnClickListener(this);
        mView.findViewById(R.id.btn_user_protocol_ok).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_user_protocol_ok) {
            startFragment(new PrivacyAgreementFragment(), "privateExplanation");
        } else if (v.getId() == R.id.btn_user_protocol_cancel) {
            // The callback is optional; the activity is closed even when none is registered.
            OnLoginCallback loginCallback = ProxyManager.getInstance().getLoginCallback();
            if (loginCallback != null) {
                loginCallback.onBackPressed();
            }
            finishActivity();
        }
    }
}
