/*
 * Collects an inherit code typed by the user and passes it, trimmed, to InheritConfirmFragment
 * under InheritConfirmFragment.INHERIT_CODE. The close icon jumps back to the fragment tagged
 * "login", and the back icon pops only this page.
 */
package com.talnora.os.jp.ui.module.inherit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talnora.os.R;
import com.talnora.os.jp.ui.BaseFragment;

/**
 * 输入继承码的界面
 */
public class InheritCodeInputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 用于输入继承码
     */
    EditText mInheritCodeInput;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_inherit_input;
    }

    @Override
    protected void initViews() {
        mInheritCodeInput = mView.findViewById(R.id.et_inherit_code_input);
    }

    @Override
    protected void initData() {
        mView.findViewById(R.id.btn_inherit_code_commit).setOnClickListener(this);
        mView.findViewById(R.id.iv_inherit_input_close).setOnClickListener(this);
        mView.findViewById(R.id.iv_inherit_input_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_inherit_code_commit){
            // Trimming makes input of only spaces count as empty, which shows the toast;
            // surrounding whitespace is never passed on.
            String inheritCode = mInheritCodeInput.getText().toString().trim();
            if(TextUtils.isEmpty(inheritCode)){
                Toast.makeText(mContext, R.string.ja_jp_toast_error_empty_code, Toast.LENGTH_SHORT).show();
                return;
            }

            InheritConfirmFragment inheritConfirmFragment = new InheritConfirmFragment();
            Bundle bundle = new Bundle();
            // InheritConfirmFragment reads the code back with this key when its OK button is
            // pressed.
            bundle.putString(InheritConfirmFragment.INHERIT_CODE, inheritCode);
            inheritConfirmFragment.setArguments(bundle);
            startFragment(inheritConfirmFragment, "inheritConfirm");
        }else if(v.getId() == R.id.iv_inherit_input_close){
            // "login" is the tag PrivacyAgreementFragment uses when it opens LoginFragment, so any
            // pages stacked in between are skipped.
            backToFragment("login");
        }else if(v.getId() == R.id.iv_inherit_input_back){
            // Pops only this page.
            finishFragment();
        }
    }
}
