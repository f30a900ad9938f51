/*
 * Asks for a final confirmation before unbinding an account. No calls finishFragment to leave this
 * confirmation, and OK calls RequestManager.unbindThirdAccount with the context. No callback is
 * passed, so this screen does not react to the outcome itself.
 */
package com.talnora.os.jp.ui.module.unbind;

import android.view.View;

import com.talnora.os.R;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.BaseFragment;

public class UnbindAccountConfirmFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_unbind_confirm;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        mView.findViewById(R.id.btn_unbind_confirm_no).setOnClickListener(this);
        mView.findViewById(R.id.btn_unbind_confirm_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_unbind_confirm_no) {
            finishFragment();
        } else if (v.getId() == R.id.btn_unbind_confirm_ok) {
            //调用注销服务
            RequestManager.unbindThirdAccount(mContext);
        }
    }
}
