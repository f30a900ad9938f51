/*
 * Shows a scrollable description of the inherit code and asks the server for a code when the user
 * confirms. RequestManager.generateCode reports back through GenerateCodeListener: a non-empty
 * code is passed to InheritCodeDisplayFragment in its arguments under INHERIT_CODE_KEY, and a
 * failure opens InheritCodeFailedFragment. The cancel button finishes the host activity.
 */
package com.talnora.os.jp.ui.module.inherit;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talnora.os.R;
import com.talnora.os.jp.callback.GenerateCodeListener;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.BaseFragment;

/**
 * 用于支持生成继承码的说明界面
 */
public class InheritCodeDescFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_inherit_code_desc;
    }

    @Override
    protected void initViews() {
        ((TextView)mView.findViewById(R.id.tv_inherit_code_desc)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        mView.findViewById(R.id.btn_inherit_code_desc_ok).setOnClickListener(this);
        mView.findViewById(R.id.btn_inherit_code_desc_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two ids are checked with separate ifs rather than else-if; a view has one id, so at
        // most one branch runs per click.
        if(v.getId() == R.id.btn_inherit_code_desc_cancel){
            finishActivity();
        }
        if(v.getId() == R.id.btn_inherit_code_desc_ok){
            RequestManager.generateCode(mContext, new GenerateCodeListener() {
                @Override
                public void onSuccess(String code) {
                    // A success that carries an empty or null code opens no page, so the user
                    // stays on this screen with no message.
                    if(!TextUtils.isEmpty(code)){
                        InheritCodeDisplayFragment inheritCodeDisplayFragment = new InheritCodeDisplayFragment();
                        Bundle bundle = new Bundle();
                        // InheritCodeDisplayFragment.initData reads the code back with this same
                        // key.
                        bundle.putString(InheritCodeDisplayFragment.INHERIT_CODE_KEY, code);
                        inheritCodeDisplayFragment.setArguments(bundle);
                        startFragment(inheritCodeDisplayFragment, "inheritCodeDisplay");
                    }
                }

                @Override
                public void onFailed() {
                    // The failure page is pushed on top of this one, and its back button pops it
                    // to return here.
                    startFragment(new InheritCodeFailedFragment(), "inheritCodeFailed");
                }
            });
        }
    }
}
