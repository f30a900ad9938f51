/*
 * Tells the user that getting an inherit code failed; its only action, the back button, calls
 * finishFragment to return to the previous page rather than closing the activity.
 */
package com.talnora.os.jp.ui.module.inherit;

import android.view.View;

import com.talnora.os.R;
import com.talnora.os.jp.ui.BaseFragment;

/**
 * 获取继承码失败时的提示
 */
public class InheritCodeFailedFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_inherit_code_failed;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        mView.findViewById(R.id.btn_inherit_code_failed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
    }
}
