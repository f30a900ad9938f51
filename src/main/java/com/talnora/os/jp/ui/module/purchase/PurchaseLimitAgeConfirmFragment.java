/*
 * Shows the age range the user picked, with a description chosen by a switch over the age
 * constants, and either steps back or reports the range to the server. After a successful report,
 * ranges at or above the 20 constant close the activity and start payment. Lower ranges open the
 * second confirmation screen with the age passed in a Bundle. A failed report only logs and shows
 * the server message, which leaves the user on this screen to retry or go back.
 */
package com.talnora.os.jp.ui.module.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.R;
import com.talnora.os.jp.callback.EfunPurchaseReportAgeCallback;
import com.talnora.os.jp.constant.Constants;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.BaseFragment;

/**
 * 用户确认所选年龄
 */
public class PurchaseLimitAgeConfirmFragment extends BaseFragment implements View.OnClickListener {
    public static final String AGE_KEY = "age";

    private int age = 0;
    private TextView mAgeDesc;


    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_purchase_limit_age_confirm;
    }

    @Override
    protected void initViews() {
        mAgeDesc = mView.findViewById(R.id.tv_purchase_limit_age_confirm_desc);
    }

    @Override
    protected void initData() {
        // Without an argument the age falls back to 21, which the switch treats like the 20 range.
        age = getArguments().getInt(AGE_KEY, 21);
        int descRes = 0;
        switch (age) {
            case Constants.AgeMode.AGE_RANGE_15:
                descRes = R.string.ja_jp_content_purchase_age_confirm_15;
                break;
            case Constants.AgeMode.AGE_RANGE_18:
                descRes = R.string.ja_jp_content_purchase_age_confirm_18;
                break;
            case Constants.AgeMode.AGE_RANGE_20:
                //用户选择年龄：20，21实际使用20
            case 21:
                descRes = R.string.ja_jp_content_purchase_age_confirm_20;
                break;
            default:
                descRes = 0;
                break;
        }
        mAgeDesc.setText(descRes);
        mView.findViewById(R.id.btn_purchase_limit_age_confirm_cancel).setOnClickListener(this);
        mView.findViewById(R.id.btn_purchase_limit_age_confirm_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_purchase_limit_age_confirm_cancel) {
            //回退选择年龄界面
            finishFragment();
        } else if (v.getId() == R.id.btn_purchase_limit_age_confirm_ok) {
            //上报年龄
            RequestManager.reportPurchaseAgeRange(getContext(), age, new EfunPurchaseReportAgeCallback() {
                @Override
                public void onSuccess() {
                    //启动下一个页面
                    if (age >= Constants.AgeMode.AGE_RANGE_20) {
                        // Ranges at or above the 20 constant need no further confirmation, so the
                        // activity closes and payment starts directly.
                        finishActivity();
                        ProxyManager.getInstance().getPurchaseLimitCallback().startPay();
                    } else {
                        // Lower ranges go to the second confirmation, which gets the same age
                        // under its own key so it can pick its texts.
                        PurchaseLimitAgeConfirmAgainFragment fragment = new PurchaseLimitAgeConfirmAgainFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt(PurchaseLimitAgeConfirmAgainFragment.AGE_KEY, age);
                        fragment.setArguments(bundle);
                        startFragment(fragment, "purchaseAgeConfirm");
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // On failure this screen stays open; the toast shows the server's message, and
                    // no pay callback is fired.
                    EfunLogUtil.logD("上报年龄失败");
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
