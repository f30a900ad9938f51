/*
 * Shows a second confirmation for a chosen age range. It reads the age from its arguments, shows
 * the matching title and description, and on OK asks the server for the purchase limit of the
 * current product. The query callback routes the flow: a rebind answer opens the limit-reached
 * screen, a can't-rebind answer opens the can't-modify screen, success starts payment and closes
 * the activity, and failure shows the message and cancels payment. Cancel closes the activity and
 * cancels payment through the same ProxyManager callback.
 */
package com.talnora.os.jp.ui.module.purchase;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.os.R;
import com.talnora.os.jp.callback.EfunPurchaseLimitQueryCallback;
import com.talnora.os.jp.constant.Constants;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.BaseFragment;

public class PurchaseLimitAgeConfirmAgainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key under which the age confirm screen stores the selected range when it opens this
     * one.
     */
    public static final String AGE_KEY = "age";

    private int age = 0;

    private TextView mTitle;
    private TextView mConfirmDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_purchase_limit_age_confirm_again;
    }

    @Override
    protected void initViews() {
        mTitle = mView.findViewById(R.id.tv_purchase_limit_age_confirm_again_title);
        mConfirmDesc = mView.findViewById(R.id.tv_purchase_limit_age_confirm_again_desc);
    }

    @Override
    protected void initData() {
        // A missing age falls back to the 18 range; any value other than the 15 or 18 constants
        // leaves both texts as the layout defines them.
        age = getArguments().getInt(AGE_KEY, Constants.AgeMode.AGE_RANGE_18);
        if (age == Constants.AgeMode.AGE_RANGE_15) {
            mTitle.setText(R.string.ja_jp_title_purchase_confirm_15);
            mConfirmDesc.setText(R.string.ja_jp_purchase_age_confirm_again_desc_15);
        } else if (age == Constants.AgeMode.AGE_RANGE_18) {
            mTitle.setText(R.string.ja_jp_title_purchase_confirm_18);
            mConfirmDesc.setText(R.string.ja_jp_purchase_age_confirm_again_desc_18);
        }
        mView.findViewById(R.id.btn_purchase_limit_age_confirm_again_cancel).setOnClickListener(this);
        mView.findViewById(R.id.btn_purchase_limit_age_confirm_again_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_purchase_limit_age_confirm_again_cancel) {
            finishActivity();
            //取消支付
            ProxyManager.getInstance().getPurchaseLimitCallback().cancelPay();
        } else if (v.getId() == R.id.btn_purchase_limit_age_confirm_again_ok) {
            //查询购买限制
            RequestManager.getPurchaseLimit(getContext(), ProxyManager.getInstance().getProductId(), new EfunPurchaseLimitQueryCallback() {
                @Override
                public void bindAge() {
                    //未绑定年龄，不处理
                }

                @Override
                public void rebindAge() {
                    //启动购买限制
                    startFragment(new PurchaseLimitReachedFragment(), "purchaseLimitReached");
                }

                @Override
                public void canNotRebindAge() {
                    //不能修改年龄
                    startFragment(new PurchaseLimitAgeCantModifyFragment(), "purchaseAgeModifyFailed");
                }

                @Override
                public void onSuccess() {
                    // On success, payment is started first and the activity is then closed.
                    ProxyManager.getInstance().getPurchaseLimitCallback().startPay();
                    finishActivity();
                }

                @Override
                public void onFailed(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    ProxyManager.getInstance().getPurchaseLimitCallback().cancelPay();
                    finishActivity();
                }
            });
        }
    }
}
