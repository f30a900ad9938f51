/*
 * Shows the account unbind notice. Each entry of a string array resource becomes a bold 12sp
 * TextView appended to a LinearLayout. Two buttons either move on to the unbind confirmation or
 * close the activity. Listeners are attached in initViews, while the text rows are built in
 * initData.
 */
package com.talnora.os.jp.ui.module.unbind;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.os.R;
import com.talnora.os.jp.ui.BaseFragment;

/**
 * 介绍：展示注销账号相关的提示信息
 */
public class UnbindAccountFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout mDescLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_unbind;
    }

    @Override
    protected void initViews() {
        mDescLayout = mView.findViewById(R.id.ll_unbind_desc_content);
        mView.findViewById(R.id.btn_unbind_confirm).setOnClickListener(this);
        mView.findViewById(R.id.btn_unbind_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String[] strings = getResources().getStringArray(R.array.ja_jp_unbind_desc);
        if (strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                // Only the entry at index 2 is drawn in red and all others in black, so with three
                // entries the third line stands out. An array shorter than three gets no red line.
                if (i == 2) {
                    TextView tv = new TextView(mContext);
                    tv.setText(strings[i]);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setGravity(Gravity.START);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setTextColor(getResources().getColor(R.color.japan_ui_text_red));
                    mDescLayout.addView(tv);
                } else {
                    TextView tv = new TextView(mContext);
                    tv.setText(strings[i]);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setGravity(Gravity.START);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setTextColor(getResources().getColor(R.color.japan_ui_text_black));
                    mDescLayout.addView(tv);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_unbind_confirm) {
            // Confirm opens a second confirmation screen rather than unbinding directly.
            startFragment(new UnbindAccountConfirmFragment(), "deleteConfirmAgain");
        } else if (v.getId() == R.id.btn_unbind_cancel) {
            finishActivity();
        }
    }
}
