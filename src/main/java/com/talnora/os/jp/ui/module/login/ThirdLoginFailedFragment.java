/*
 * Shows a failure notice whose only confirm button returns to the fragment tagged "login", the
 * same tag the other login screens use to unwind; it loads no data.
 */
package com.talnora.os.jp.ui.module.login;

import android.view.View;

import com.talnora.os.R;
import com.talnora.os.jp.ui.BaseFragment;

public class ThirdLoginFailedFragment extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_third_login_failed;
    }

    @Override
    protected void initViews() {
        mView.findViewById(R.id.btn_third_login_failed_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToFragment("login");
            }
        });
    }

    @Override
    protected void initData() {

    }
}
