/*
 * Lets the user pick a provider for third-party login. initViews builds one icon per type returned
 * by UiHelper.getRemoteLoginType, then hides icons whose local string resources are missing or not
 * enabled. onClick maps the tapped icon to a type string, and doLogin hands that string to
 * RequestManager.thirdLogin. On success the result goes to the login callback held by ProxyManager
 * and the activity closes; on failure a toast is shown and the failure screen is pushed. An icon
 * field stays null for any type the remote list omits, which is why every use checks it.
 */
package com.talnora.os.jp.ui.module.login;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.R;
import com.talnora.os.jp.callback.EfunThirdLoginCallback;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.os.jp.ui.BaseFragment;
import com.talnora.os.jp.utils.UiHelper;
import com.talnora.service.login.entity.LoginResultEntity;

public class ThirdLoginFragment extends BaseFragment implements View.OnClickListener {

    //twitter 登录按钮
    ImageView mTwitterLogin;
    //line 登录按钮
    ImageView mLineLogin;
    //google 登录按钮
    ImageView mGoogleLogin;
    //DMM 登录按钮
    ImageView mDmmLogin;

    /**
     * Container that initThirdLoginOrder fills; the provider icons are created in code rather than
     * taken from the layout.
     */
    LinearLayout mThirdLoginLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_third_login;
    }

    @Override
    protected void initViews() {
        mThirdLoginLayout = mView.findViewById(R.id.ll_third_login_login_type);
        // Must run before the visibility checks below, because those checks act on the icons this
        // call creates.
        initThirdLoginOrder();
        String twitter_API_KEY = EfunResourceUtil.findStringByName(mContext, "twitter_API_KEY");
        String twitter_API_SERCET = EfunResourceUtil.findStringByName(mContext, "twitter_API_SERCET");
        // Both the key and the secret must be non-empty; if either is missing the icon is hidden
        // even though the remote list asked for it.
        if (TextUtils.isEmpty(twitter_API_KEY) || TextUtils.isEmpty(twitter_API_SERCET)) {
            if (mTwitterLogin != null)
                mTwitterLogin.setVisibility(View.GONE);
        }
        //判断是否显示  谷歌登录
        String showGoogle = EfunResourceUtil.findStringByName(mContext, "efun_show_google_login");
        // Only a value equal to "Y", ignoring case, keeps this icon visible; null, empty or any
        // other text hides it.
        if (!"Y".equalsIgnoreCase(showGoogle)) {
            if (mGoogleLogin != null)
                mGoogleLogin.setVisibility(View.GONE);
        }

        //判断是否显示  line 登录
        //判断lineid是否为空
        String lineChannelId = EfunResourceUtil.findStringByName(mContext, "efunLineChannelId");
        if (TextUtils.isEmpty(lineChannelId)) {
            if (mLineLogin != null)
                mLineLogin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The close and back icons are wired here, and onClick handles both before any login type
        // is chosen.
        mView.findViewById(R.id.iv_third_login_close).setOnClickListener(this);
        mView.findViewById(R.id.iv_third_login_back).setOnClickListener(this);

        ((TextView) mView.findViewById(R.id.tv_third_login_version_code)).setText(EfunLoginPlatform.VERSION_CODE);
    }

    @Override
    public void onClick(View v) {
        Log.d("efun", "onClick: " + v.getId());
        String loginType = "";
        // Close returns to the "login" tag while back only finishes this fragment; the icons are
        // matched by reference because they are created in code without ids.
        if (v.getId() == R.id.iv_third_login_close) {
            backToFragment("login");
            return;
        } else if (v.getId() == R.id.iv_third_login_back) {
            finishFragment();
            return;
        } else if (mTwitterLogin != null && v == mTwitterLogin) {
            loginType = "twitter";
        } else if (mLineLogin != null && v == mLineLogin) {
            loginType = "line";
        } else if (mGoogleLogin != null && v == mGoogleLogin) {
            loginType = "google";
        } else if (mDmmLogin != null && v == mDmmLogin) {
            loginType = "dmm";
        }
        doLogin(loginType);
    }

    private void doLogin(String loginType) {
        // The callback runs when the request completes; success is reported only if a login
        // callback is registered, otherwise the result is just logged and the activity stays open.
        RequestManager.thirdLogin(getActivity(), loginType, new EfunThirdLoginCallback() {
            @Override
            public void onSuccess(LoginResultEntity loginResultBean) {
                if (ProxyManager.getInstance().getLoginCallback() != null) {
                    ProxyManager.getInstance().getLoginCallback().onSuccess(loginResultBean);
                    finishActivity();
                } else
                    EfunLogUtil.logE("ProxyManager.getInstance().getEfunLoginListener() is null");
            }

            @Override
            public void onFailed(String failedMsg) {
                Toast.makeText(mContext, failedMsg, Toast.LENGTH_SHORT).show();
                // The failure message is shown as a toast first, then the failure screen is
                // pushed, and its confirm button returns to the "login" tag.
                startFragment(new ThirdLoginFailedFragment(), "thirdLoginFailed");
            }
        });
    }

    private void initThirdLoginOrder() {
        // Icons are added to the container in the order of the remote list; unknown strings are
        // skipped, and a type listed twice adds a second icon and leaves the field pointing at the
        // later one.
        for (String type : UiHelper.getRemoteLoginType(mContext)) {
            switch (type) {
                case "twitter":
                    mTwitterLogin = new ImageView(mContext);
                    // Icons are 40dp square with 5dp side margins, converted to pixels for the
                    // device density; the "google" case alone uses a 200dp width.
                    LinearLayout.LayoutParams twitterLayoutParams = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 40), UiHelper.dp2px(mContext, 40));
                    twitterLayoutParams.leftMargin = UiHelper.dp2px(mContext, 5);
                    twitterLayoutParams.rightMargin = UiHelper.dp2px(mContext, 5);
                    mTwitterLogin.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_twitter));
                    mThirdLoginLayout.addView(mTwitterLogin, twitterLayoutParams);
                    mTwitterLogin.setOnClickListener(this);
                    break;
                case "line":
                    mLineLogin = new ImageView(mContext);
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 40), UiHelper.dp2px(mContext, 40));
                    lineLayoutParams.leftMargin = UiHelper.dp2px(mContext, 5);
                    lineLayoutParams.rightMargin = UiHelper.dp2px(mContext, 5);
                    mLineLogin.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_line));
                    mThirdLoginLayout.addView(mLineLogin, lineLayoutParams);
                    mLineLogin.setOnClickListener(this);
                    break;
                case "google":
                    mGoogleLogin = new ImageView(mContext);
                    LinearLayout.LayoutParams googleLayoutParams = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 200), UiHelper.dp2px(mContext, 40));
                    googleLayoutParams.leftMargin = UiHelper.dp2px(mContext, 5);
                    googleLayoutParams.rightMargin = UiHelper.dp2px(mContext, 5);
                    mGoogleLogin.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_google_jp));
                    mThirdLoginLayout.addView(mGoogleLogin, googleLayoutParams);
                    mGoogleLogin.setOnClickListener(this);
                    break;
                case "dmm":
                    mDmmLogin = new ImageView(mContext);
                    LinearLayout.LayoutParams dmmLayoutParams = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 40), UiHelper.dp2px(mContext, 40));
                    dmmLayoutParams.leftMargin = UiHelper.dp2px(mContext, 5);
                    dmmLayoutParams.rightMargin = UiHelper.dp2px(mContext, 5);
                    mDmmLogin.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_dmm));
                    mThirdLoginLayout.addView(mDmmLogin, dmmLayoutParams);
                    mDmmLogin.setOnClickListener(this);
                    break;
                default:
                    break;
            }
        }

    }
}
