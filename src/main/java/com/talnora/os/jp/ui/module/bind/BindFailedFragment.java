/*
 * Shows the bind-failure screen with two exits. Retry pops back to the fragment tagged bind, and
 * close finishes the whole activity.
 */
package com.talnora.os.jp.ui.module.bind;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talnora.os.R;
import com.talnora.os.jp.ui.BaseFragment;

public class BindFailedFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_bind_failed;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        Button mReBind = mView.findViewById(R.id.btn_bind_failed_back);
        mReBind.setOnClickListener(this);
        ImageView mClose = mView.findViewById(R.id.iv_bind_failed_close);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind_failed_back) {
            // Goes back to the back-stack entry tagged bind instead of finishing, so the user can
            // pick a platform again.
            backToFragment("bind");
        } else if (v.getId() == R.id.iv_bind_failed_close) {
            finishActivity();
        }
    }
}
