/*
 * Entry login screen. A tap anywhere on the container logs in the way recorded in "Efun.db" under
 * "login_type_key". For "line" the stored LINE token is verified and LINE login runs again if it
 * has expired; "twitter", "google" and "dmm" look up the bound account by the stored third-party
 * id; any other value goes to macLogin. Every success hands the result to the ProxyManager login
 * callback and finishes the activity, and every failure shows a toast. The third-login button
 * opens ThirdLoginDescFragment, the support button composes an email, and in landscape the support
 * button is repositioned from a string resource.
 */
package com.talnora.os.jp.ui.module.login;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.line.EfunLineProxy;
import com.talnora.line.bean.EfunLineUserBean;
import com.talnora.line.callback.EfunLineLoginCallback;
import com.talnora.line.callback.EfunLineVerifyTokenCallback;
import com.talnora.os.R;
import com.talnora.os.jp.callback.EfunThirdLoginCallback;
import com.talnora.os.jp.constant.Constants;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.BaseFragment;
import com.talnora.service.login.entity.LoginResultEntity;

/**
 * Fragment shown under the tag "login", which InheritCodeInputFragment returns to with
 * backToFragment.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 第三方登录按钮
     */
    Button mThirdLoginButton;

    /**
     * 客服按钮
     */
    Button mSupportButton;

    /**
     * 提示语
     */
    ImageView mTapToStart;

    /**
     * 最外层的容器
     */
    RelativeLayout mContainer;


    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_login;
    }

    @Override
    protected void initViews() {
        mThirdLoginButton = mView.findViewById(R.id.btn_login_third_login);
        mSupportButton = mView.findViewById(R.id.btn_login_third_support);
        mTapToStart = mView.findViewById(R.id.iv_login_tap_to_start);
        mContainer = mView.findViewById(R.id.rl_login_container);
        // Must come after the lookups above, because it moves mSupportButton inside mContainer
        // relative to mThirdLoginButton.
        initCsButtonPosition();

    }

    @Override
    protected void initData() {

        //点击启动动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTapToStart, "alpha", 1f, 0.4f);
        // Each pass fades alpha from 1 to 0.4 over 1500 ms, and REVERSE brings it back; 999999999
        // repeats × 1.5 s is about 1.5 billion seconds, so the pulse runs for the whole life of
        // the page.
        objectAnimator.setDuration(1500);
        objectAnimator.setRepeatCount(999999999);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();
        mSupportButton.setOnClickListener(this);
        mThirdLoginButton.setOnClickListener(this);
        // The container's listener starts the login; the two buttons have their own listeners, so
        // their clicks go to their own branches.
        mContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login_third_login) {
            // The third-login explanation page is pushed under the tag "inheritNotice".
            startFragment(new ThirdLoginDescFragment(), "inheritNotice");
        } else if (v.getId() == R.id.btn_login_third_support) {
            //打开关联的邮箱
            String subject = v.getResources().getString(R.string.ja_jp_login_support_template_text, android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, EfunLocalUtil.getVersionName(v.getContext()));
            // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            String address = ProxyManager.getInstance().getEmail();
            EfunLogUtil.logD("调用系统邮箱，客服邮箱： " + address);
            // An empty address leaves the recipient unset, and the user fills it in inside the
            // mail app.
            if (!TextUtils.isEmpty(address)) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            }
            // The filled template, which holds the device model, OS release and app version name,
            // goes into the message body (EXTRA_TEXT), not the subject line.
            intent.putExtra(Intent.EXTRA_TEXT, subject);
            startActivity(Intent.createChooser(intent, getString(R.string.ja_jp_login_support_select_title)));
        } else if (v.getId() == R.id.rl_login_container) {

            //点击登录
            //判断登录的方式
            String loginType = EfunDatabase.getSimpleString(mContext, "Efun.db", "login_type_key");
            String thirdPlatformId;
            // Any stored type that matches no case, including "mac", goes to macLogin.
            switch (loginType) {
                case "line":
                    thirdPlatformId = EfunDatabase.getSimpleString(mContext, "Efun.db", "thirdLoginId");
                    // For LINE, the stored id is sent to the server only after the stored access
                    // token has been checked.
                    handlerLineLogin(thirdPlatformId);
                    break;
                case "twitter":
                case "google":
                case "dmm":
                    // 使用第三方平台id 去服务器查找对应的Efun id
                    thirdPlatformId = EfunDatabase.getSimpleString(mContext, "Efun.db", "thirdLoginId");
                    // An empty string is passed where the LINE paths pass an access token; the
                    // result goes to mLoginCallback.
                    RequestManager.checkThirdPlatformHasBindEfun(mContext, thirdPlatformId, loginType, "efun", "", true, mLoginCallback);
                    break;
                case "mac":
                default:
                    macLogin();
                    break;
            }
        }
    }

    /**
     * isSuccess is a one-element array so the anonymous dialog listener can write to it. show()
     * returns before the user taps anything, so when the dialog appears the check below sees false
     * and nothing is sent. If the user taps OK and the permission is already granted, macLogin
     * runs again, passes hasSelfPermission and sends the request.
     */
    private void macLogin() {
        final boolean[] isSuccess = {false};
        if (EfunLocalUtil.isPrivateUUID(mContext)) {
            isSuccess[0] = true;
        } else {
            if (!PermissionUtil.hasSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(mContext).setMessage(R.string.ja_jp_dialog_permission_content)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ja_jp_dialog_permission_ok, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PermissionUtil.requestPermissions_STORAGE((Activity) mContext, Constants.PermissionConstant.REQUEST_PERMISSIONS_STATE_REQUEST_CODE)) {
                                    // Already granted: the check below has run, so log in now
                                    // (otherwise PageContainer logs in once it is granted).
                                    isSuccess[0] = true;
                                    macLogin();
                                } else {
                                    isSuccess[0] = false;
                                }
                            }
                        })
                        .setNegativeButton(R.string.ja_jp_normal_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else {
                isSuccess[0] = true;
            }
        }

        if (isSuccess[0]) {
            RequestManager.macLogin(mContext, new EfunThirdLoginCallback() {
                @Override
                public void onSuccess(LoginResultEntity loginResultEntity) {
                    // A missing callback is only logged; the activity is finished either way.
                    if (ProxyManager.getInstance().getLoginCallback() != null) {
                        ProxyManager.getInstance().getLoginCallback().onSuccess(loginResultEntity);
                    } else {
                        EfunLogUtil.logE("ProxyManager.getInstance().getEfunLoginListener() is null");
                    }
                    finishActivity();
                }

                @Override
                public void onFailed(String error) {
                    Toast.makeText(LoginFragment.this.mContext, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 用于监听登录的结果
     */
    private EfunThirdLoginCallback mLoginCallback = new EfunThirdLoginCallback() {
        // Shared by the twitter, google and dmm branch and by every LINE path; LINE login failure
        // and cancel reuse onFailed, so they also end as toasts.
        @Override
        public void onSuccess(LoginResultEntity loginResultEntity) {
            //登录成功认为整个登录流程结束
            if (ProxyManager.getInstance().getLoginCallback() != null) {
                ProxyManager.getInstance().getLoginCallback().onSuccess(loginResultEntity);
            }
            finishActivity();
        }

        @Override
        public void onFailed(String error) {
            // The page stays open, so another tap on the container retries the login.
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 按照设备方向，初始化 "客服" 按钮位置
     */
    private void initCsButtonPosition() {
        //横屏 设置位置
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果是横屏，则判断配置文件

            //先从视图中移除。
            mContainer.removeView(mSupportButton);

            // "1" puts the button right of the login button, "2" below it, "3" at the bottom start
            // of the container, "4" at the bottom end; any other value gets the same placement as
            // "2".
            String gravity = EfunResourceUtil.findStringByName(mContext, "efunJapanCsButtonPosition");

            // The button is re-added at 120 × 40 dp; at a density of 2.0 that is 240 × 80 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px(120), dp2px(40));
            switch (gravity) {
                case "1":
                    //登录按钮右侧
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, mThirdLoginButton.getId());
                    layoutParams.leftMargin = dp2px(10);
                    layoutParams.topMargin = dp2px(10);
                    break;
                case "2":
                    //登录按钮下方
                    layoutParams.addRule(RelativeLayout.BELOW, mThirdLoginButton.getId());
                    layoutParams.topMargin = dp2px(10);
                    layoutParams.leftMargin = dp2px(10);
                    break;
                case "3":
                    // With no horizontal rule, RelativeLayout keeps the button at the left edge,
                    // offset by the 10 dp margin.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = dp2px(10);
                    layoutParams.leftMargin = dp2px(10);

                    break;
                case "4":
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.bottomMargin = dp2px(10);
                    layoutParams.rightMargin = dp2px(10);
                    break;
                default:
                    layoutParams.addRule(RelativeLayout.BELOW, mThirdLoginButton.getId());
                    layoutParams.topMargin = dp2px(10);
                    layoutParams.leftMargin = dp2px(10);
                    break;
            }
            // The button was removed from mContainer above, because a view that still has a parent
            // cannot be added again.
            mContainer.addView(mSupportButton, layoutParams);
        }

    }


    /**
     * dp转px
     */
    private int dp2px(float dpValue) {
        // applyDimension returns dp × density as a float, and the cast truncates it: 10 dp at
        // density 2.625 is 26.25, which becomes 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources()
                .getDisplayMetrics());
    }


    /**
     * 处理 line 的登陆信息,直接在去登陆（有效的 token 构造），否则，重新拉起 登陆界面。
     *
     * @param thirdPlatformId
     */
    private void handlerLineLogin(final String thirdPlatformId) {
        // The non-cancelable progress dialog covers the wait for token verification, so the back
        // key cannot close it while the check runs.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.show();
        dialog.setCancelable(false);

        // The token is read before verification and is sent to the server only if the check finds
        // it still valid.
        final String accessToken = EfunLineProxy.getCurrentAccessToken();
        EfunLineProxy.verifyCurrentTokenIsValid(new EfunLineVerifyTokenCallback() {
            @Override
            public void onVerifyFinish(boolean validToken) {
                // The callback can arrive after the host activity is gone; returning early skips
                // every use of the dialog and the context.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                //关闭遮盖层
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (validToken) {
                    //仍然有效
                    RequestManager.checkThirdPlatformHasBindEfun(mContext, thirdPlatformId, "line",
                            "efun", accessToken, true, mLoginCallback);
                } else {
                    //token 过期了。
                    Toast.makeText(mContext, R.string.ja_jp_login_line_access_token_expired, Toast.LENGTH_SHORT)
                            .show();
                    //拉起 line 的登陆界面
                    String channelId = EfunResourceUtil.findStringByName(mContext, "efunLineChannelId");
                    // The channel id comes from the string resource "efunLineChannelId"; on
                    // success the new LINE user id and token are used instead of the stored id.
                    EfunLineProxy.lineLogin(mContext, channelId, new EfunLineLoginCallback() {
                        @Override
                        public void loginSuccess(EfunLineUserBean efunLineUserBean) {
                            // 使用第三方平台id 去服务器查找对应的Efun id
                            RequestManager.checkThirdPlatformHasBindEfun(mContext, efunLineUserBean.getUserId(),
                                    "line", "efun", efunLineUserBean.getAccessToken(), true
                                    , mLoginCallback);
                        }

                        @Override
                        public void loginFailed(String s) {
                            // A LINE login failure or cancel is reported through
                            // mLoginCallback.onFailed, so it appears as a toast and the page stays
                            // open.
                            mLoginCallback.onFailed(s);
                        }

                        @Override
                        public void loginCancel() {
                            mLoginCallback.onFailed("LINE Login Canceled by user");
                        }
                    });
                }
            }
        });
    }

}
