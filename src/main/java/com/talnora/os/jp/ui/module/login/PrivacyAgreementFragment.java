/*
 * Shows the privacy policy in a web view and records the user's agreement. OK saves
 * "already_agree" as true in "Efun.db" and opens LoginFragment under the tag "login". Cancel calls
 * onBackPressed on the ProxyManager login callback if one is set, then finishes the activity.
 */
package com.talnora.os.jp.ui.module.login;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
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

/**
 * 隐私条款
 */
public class PrivacyAgreementFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 加载显示协议的webView
     */
    private BaseWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_privacy_agreement;
    }

    @Override
    protected void initViews() {
        mWebView = mView.findViewById(R.id.webView_privacy_agreement);
    }

    @Override
    protected void initData() {

        // The dynamic URL for "privacypolicy" is preferred. When it is empty, the URL is built
        // from efunDynamicPreUrl passed through checkUrl, plus "policy/all/", the SDK language and
        // "/privacypolicy.html"; for a language value of ja it ends in
        // "policy/all/ja/privacypolicy.html".
        String url = EfunDynamicUrl.getDynamicUrl(mContext, "privacypolicy");
        if(TextUtils.isEmpty(url)){
            String language = EfunResConfiguration.getSDKLanguage(mContext);
            url = EfunStringUtil.checkUrl(EfunResourceUtil.findStringByName(mContext,"efunDynamicPreUrl"))
                    +"policy/all/"+language+"/"+"privacypolicy.html";
        }
        mWebView.loadUrl(url);
        EfunLogUtil.logI("加载协议的链接：" + url);
        mView.findViewById(R.id.btn_privacy_agreement_ok).setOnClickListener(this);
        mView.findViewById(R.id.btn_privacy_agreement_cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_privacy_agreement_ok){
            // The agreement is saved before LoginFragment opens.
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "already_agree", true);
            startFragment(new LoginFragment(), "login");
        }else if(v.getId() == R.id.btn_privacy_agreement_cancel){
            // Cancel tells the game side through onBackPressed, and the activity is closed even
            // when no callback is set.
            OnLoginCallback listener = ProxyManager.getInstance().getLoginCallback();
            if (listener != null) {
                listener.onBackPressed();
            }
            finishActivity();
        }
    }
}
