/*
 * Shows the bind-success screen with the current user id highlighted. A press on either the close
 * icon or the confirm button reports the bound platform and id through ProxyManager's bind
 * callback, then finishes the activity.
 */
package com.talnora.os.jp.ui.module.bind;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.R;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.ui.BaseFragment;

public class BindSuccessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys that BindConfirmFragment fills after a successful bind.
     */
    public static final String THIRD_PLATFORM = "thirdPlatform";
    public static final String THIRD_ID = "thirdId";
    TextView mDescription;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_bind_success;
    }

    @Override
    protected void initViews() {
        mDescription = mView.findViewById(R.id.tv_bind_success_desc);
    }

    @Override
    protected void initData() {
        ImageView mClose = mView.findViewById(R.id.iv_bind_success_close);
        mClose.setOnClickListener(this);
        Button mConfirm = mView.findViewById(R.id.btn_bind_success_back);
        mConfirm.setOnClickListener(this);
        // The user id is read from Efun.db and wrapped in a colored font tag before it is
        // formatted into the description string.
        String userId = EfunDatabase.getSimpleString(mContext, "Efun.db", "efunUserId");
        String resultString = getString(R.string.ja_jp_bind_success_desc,
                "<font color=\"#FF7B7B\">" + userId + "</font>");
        // Newlines are turned into br tags because Html.fromHtml treats a raw newline as plain
        // whitespace, which would merge the lines.
        mDescription.setText(Html.fromHtml(resultString.replace("\n", "<br/>")));
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this path. Without arguments the callback is skipped, but the
        // activity still finishes.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            String thirdPlatform = bundle.getString(THIRD_PLATFORM);
            String thirdId = bundle.getString(THIRD_ID);
            ProxyManager.getInstance().getBindCallback().onSuccess(thirdPlatform, thirdId);
        }
        finishActivity();
    }
}
