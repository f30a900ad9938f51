/*
 * Opens the purchase age flow: the user picks one of three age ranges or closes. The title and
 * description show either the first-time limit texts or the modify-age texts, depending on the
 * type argument. Picking a range opens the age confirm screen with that range in its arguments;
 * closing ends the activity and cancels payment.
 */
package com.talnora.os.jp.ui.module.purchase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnora.os.R;
import com.talnora.os.jp.constant.Constants;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.ui.BaseFragment;

public class PurchaseLimitAgeSelectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Only the value "modify" switches the screen to its modify-age texts; the limit-reached
     * screen passes it under the literal key "type".
     */
    public static final String TYPE_KEY = "type";
    TextView mTitle;
    TextView mDescription;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_purchase_limit_age_select;
    }

    @Override
    protected void initViews() {
        mTitle = mView.findViewById(R.id.tv_purchase_limit_age_select_title);
        mDescription = mView.findViewById(R.id.tv_purchase_limit_age_select_desc);
    }

    @Override
    protected void initData() {
        String type = "";
        // Arguments may be absent, in which case type stays empty and the default limit texts are
        // shown.
        if (getArguments() != null) {
            type = getArguments().getString(TYPE_KEY);
        }
        if (!TextUtils.isEmpty(type) && "modify".equals(type)) {
            mTitle.setText(R.string.ja_jp_title_purchase_modify_age);
            mDescription.setText(R.string.ja_jp_purchase_limit_age_modify_desc);
        } else {
            mTitle.setText(R.string.ja_jp_title_purchase_limit);
            mDescription.setText(R.string.ja_jp_purchase_limit_desc);
        }
        mView.findViewById(R.id.btn_purchase_limit_select_15).setOnClickListener(this);
        mView.findViewById(R.id.btn_purchase_limit_select_18).setOnClickListener(this);
        mView.findViewById(R.id.btn_purchase_limit_select_20).setOnClickListener(this);
        mView.findViewById(R.id.iv_purchase_limit_age_select_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The age starts at the 20 range, and any click that matches none of the branches below
        // carries that value forward.
        int age = Constants.AgeMode.AGE_RANGE_20;
        if (v.getId() == R.id.btn_purchase_limit_select_15) {
            age = Constants.AgeMode.AGE_RANGE_15;
        } else if (v.getId() == R.id.btn_purchase_limit_select_18) {
            age = Constants.AgeMode.AGE_RANGE_18;
        } else if (v.getId() == R.id.btn_purchase_limit_select_20) {
            age = Constants.AgeMode.AGE_RANGE_20;
        } else if (v.getId() == R.id.iv_purchase_limit_age_select_close) {
            finishActivity();
            // 关闭成年认证，取消支付
            if (ProxyManager.getInstance().getPurchaseLimitCallback() != null) {
                ProxyManager.getInstance().getPurchaseLimitCallback().cancelPay();
            }
            // Returning here keeps the close button from also opening the confirm screen below.
            return;
        }
        PurchaseLimitAgeConfirmFragment fragment = new PurchaseLimitAgeConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PurchaseLimitAgeConfirmFragment.AGE_KEY, age);
        fragment.setArguments(bundle);
        startFragment(fragment, "purchaseAgeConfirm");
    }
}
