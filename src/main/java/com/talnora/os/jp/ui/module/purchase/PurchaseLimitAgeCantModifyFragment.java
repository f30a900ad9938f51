/*
 * Shows a closing screen in the purchase age flow for when the age can't be changed. Its single
 * button closes the hosting activity and then tells the purchase-limit callback held by
 * ProxyManager to cancel the payment.
 */
package com.talnora.os.jp.ui.module.purchase;

import android.view.View;

import com.talnora.os.R;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.ui.BaseFragment;

public class PurchaseLimitAgeCantModifyFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_purchase_limit_age_cant_modify;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        mView.findViewById(R.id.btn_purchase_limit_age_cant_modify_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                //取消支付
                ProxyManager.getInstance().getPurchaseLimitCallback().cancelPay();
            }
        });
    }
}
