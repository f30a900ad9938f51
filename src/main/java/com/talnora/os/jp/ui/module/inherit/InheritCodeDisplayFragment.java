/*
 * Displays the inherit code passed in its arguments under INHERIT_CODE_KEY. Both the close icon
 * and the back button end the whole host activity.
 */
package com.talnora.os.jp.ui.module.inherit;

import android.view.View;
import android.widget.TextView;

import com.talnora.os.R;
import com.talnora.os.jp.ui.BaseFragment;

/**
 * 生成的继承码的展示
 */
public class InheritCodeDisplayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 用于接收继承码的key
     */
    public static final String INHERIT_CODE_KEY = "inheritCode";

    /**
     * 显示生成的继承码
     */
    TextView mInheritCodeDisplay;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_inherit_code_display;
    }

    @Override
    protected void initViews() {
        mInheritCodeDisplay = mView.findViewById(R.id.tv_inherit_code_display_inherit_code);
    }

    @Override
    protected void initData() {
        // Without an argument bundle the text shown is empty; initViews must already have run,
        // because mInheritCodeDisplay is assigned there.
        String inheritCode = "";
        if(getArguments() != null){
            inheritCode = getArguments().getString(INHERIT_CODE_KEY);
        }
        mInheritCodeDisplay.setText(inheritCode);
        mView.findViewById(R.id.iv_inherit_code_display_close).setOnClickListener(this);
        mView.findViewById(R.id.btn_inherit_code_display_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The same action runs for both registered views, so no id check is needed.
        finishActivity();
    }
}
