/*
 * Confirms a finished third-party login. initData reads the stored user id from the local database
 * and shows it, highlighted, inside a formatted message. The confirm button passes the result
 * entity from the fragment arguments to the login callback and then closes the activity. Whoever
 * opens this fragment must put that result under THIRD_LOGIN_BEAN_KEY in its arguments.
 */
package com.talnora.os.jp.ui.module.login;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.R;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.ui.BaseFragment;
import com.talnora.service.login.entity.LoginResultEntity;

public class ThirdLoginSuccessFragment extends BaseFragment {

    public static final String THIRD_LOGIN_BEAN_KEY = "thirdLoginBean";
    TextView mLoginSuccessDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_third_login_success;
    }

    @Override
    protected void initViews() {
        mLoginSuccessDesc = mView.findViewById(R.id.tv_third_login_success_desc);
        mView.findViewById(R.id.btn_third_login_success_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = getArguments();
                        // The activity is closed whatever happens here; a missing bundle, a
                        // missing entity or an unregistered callback only skips the success report
                        // or logs it.
                        if (bundle != null) {
                            LoginResultEntity loginResultBean =
                                    (LoginResultEntity) bundle.getSerializable(THIRD_LOGIN_BEAN_KEY);
                            if (loginResultBean != null) {
                                if (ProxyManager.getInstance().getLoginCallback() != null) {
                                    ProxyManager.getInstance().getLoginCallback()
                                            .onSuccess(loginResultBean);
                                } else {
                                    EfunLogUtil.logE(
                                            "ProxyManager.getInstance().getEfunLoginListener" +
                                                    "() is null");
                                }
                            } else {
                                EfunLogUtil.logE("loginResultBean info is null");
                            }
                        }
                        finishActivity();
                    }
                });
    }

    @Override
    protected void initData() {
        String thirdId = EfunDatabase.getSimpleString(this.mContext, "Efun.db", "efunUserId");
        // The id is wrapped in a font tag coloured #FF7B7B and inserted as the format argument of
        // the resource string; Html.fromHtml then parses the result, so the id is shown in that
        // colour.
        String fromHtml = "<font color=\"#FF7B7B\">" + thirdId + "</font>";
        mLoginSuccessDesc.setText(Html.fromHtml(
                getString(R.string.ja_jp_third_login_success_desc, fromHtml)));

    }
}
