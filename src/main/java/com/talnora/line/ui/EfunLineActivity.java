/*
 * A blank activity that runs the LINE login flow and passes its outcome to a static callback.
 * onCreate reads the channel id and the in-app flag from the launching intent. It then either
 * starts LINE's login screen for a result, or reports failure and closes when the id is empty.
 * onActivityResult maps the response code to success, cancel or failure on the callback and then
 * finishes. The callback must be set through setLoginCallback before launch, and finish and
 * onDestroy clear it, so each launch needs it set again.
 */
package com.talnora.line.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.line.bean.EfunLineUserBean;
import com.talnora.line.callback.EfunLineLoginCallback;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

public class EfunLineActivity extends Activity {

    public static final String CHANNEL_ID = "lineChannelId";
    public static final String IS_AUTH_IN_APP = "isAuthInApp";
    /**
     * Ties the login result in onActivityResult to the request started in doLineLogin.
     */
    public static final int EFUN_LINE_LOGIN_REQUEST_CODE = 42;

    /**
     * Static so it can be set before any instance exists, and a later setLoginCallback call
     * replaces it for whichever launch is pending.
     */
    private static EfunLineLoginCallback loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty full-screen layout gives the activity blank content while the login screen is
        // shown over it.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);
        Intent intent = getIntent();
        String channelId = intent.getStringExtra(CHANNEL_ID);
        // A missing extra defaults to true, matching the proxy's default.
        boolean isAuthInApp = intent.getBooleanExtra(IS_AUTH_IN_APP, true);
        if (!TextUtils.isEmpty(channelId)){
            doLineLogin(channelId, isAuthInApp);
        }else {
            EfunLogUtil.logD("channel id is null, please check your config");
            if (loginCallback != null){
                loginCallback.loginFailed("channel id is null, please check your config");
            }
            // Finishing here also clears the callback through the overridden finish.
            finish();
        }
    }

    private void doLineLogin(String channelId, boolean isAuthInApp) {
        final LineAuthenticationConfig.Builder builder = new LineAuthenticationConfig.Builder(channelId);
        // App authentication is turned off unless the LINE app is installed and the caller allowed
        // it. For example, if the app is installed but isAuthInApp is false, the flag still
        // disables it.
        if(!(ApkUtil.isInstallApp(this,"jp.naver.line.android") && isAuthInApp)) {
            builder.disableLineAppAuthentication();
        }
        // Only the profile scope is requested, and the display name and user id read on success
        // come from that profile.
        Intent loginIntent = LineLoginApi.getLoginIntent(this, builder.build(), new LineAuthenticationParams.Builder()
                .scopes(Arrays.asList(Scope.PROFILE))
                .build());
        startActivityForResult(loginIntent, EFUN_LINE_LOGIN_REQUEST_CODE);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginCallback != null)
        loginCallback = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored and the activity stays open.
        if (requestCode == EFUN_LINE_LOGIN_REQUEST_CODE){
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()){
                case SUCCESS:
                    EfunLogUtil.logD("LINE login success");
                    EfunLineUserBean bean = new EfunLineUserBean();
                    bean.setAccessToken(result.getLineCredential().getAccessToken().getTokenString());
                    bean.setDisplayName(result.getLineProfile().getDisplayName());
                    bean.setIdToken(result.getLineProfile().getUserId());
                    bean.setUserId(result.getLineProfile().getUserId());
                    bean.setNonce(result.getNonce());
                    EfunLogUtil.logD(bean.toString());
                    if (loginCallback != null){
                        loginCallback.loginSuccess(bean);
                    }
                    break;
                case CANCEL:
                    EfunLogUtil.logD("LINE Login Canceled by user");
                    if (loginCallback != null){
                        loginCallback.loginCancel();
                    }
                    break;
                // Any response other than success or cancel reports the same fixed message,
                // whatever the cause.
                default:
                    if (loginCallback != null){
                        loginCallback.loginFailed("whooooooooooooooooops, something went wrong, please try it later");
                    }

            }
            // Runs after each handled result, so the callback fires at most once before finish
            // clears it.
            finish();
        }
    }

    public static void setLoginCallback(EfunLineLoginCallback callback){
        loginCallback = callback;
    }

    /**
     * Clears the callback on every finish so a stale listener from a previous launch is never
     * called.
     */
    @Override
    public void finish() {
        super.finish();
        loginCallback = null;
    }
}
