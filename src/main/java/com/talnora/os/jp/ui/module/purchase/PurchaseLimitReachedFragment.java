/*
 * Tells the user a purchase limit has been reached and offers two ways out. Cancel closes the
 * activity and cancels payment through the ProxyManager callback. OK reopens the age select screen
 * in modify mode so the user can pick a new range.
 */
package com.talnora.os.jp.ui.module.purchase;

import android.os.Bundle;
import android.view.View;

import com.talnora.os.R;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.ui.BaseFragment;

public class PurchaseLimitReachedFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_purchase_limit_reached;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        mView.findViewById(R.id.btn_purchase_limit_reached_cancel).setOnClickListener(this);
        mView.findViewById(R.id.btn_purchase_limit_reached_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_purchase_limit_reached_cancel) {
            //结束流程
            finishActivity();
            ProxyManager.getInstance().getPurchaseLimitCallback().cancelPay();
        } else if (v.getId() == R.id.btn_purchase_limit_reached_ok) {
            //跳转到年龄选择界面
            PurchaseLimitAgeSelectFragment fragment = new PurchaseLimitAgeSelectFragment();
            Bundle bundle = new Bundle();
            // The literal "type" equals PurchaseLimitAgeSelectFragment.TYPE_KEY, and "modify"
            // makes that screen show its modify-age title and description.
            bundle.putString("type", "modify");
            fragment.setArguments(bundle);
            startFragment(fragment, "purchaseChooseAge");
        }
    }
}
