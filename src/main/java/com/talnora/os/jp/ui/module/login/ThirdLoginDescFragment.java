/*
 * Shows a screen that explains the other ways to log in. initData fills a container with one bold
 * 16sp text line per entry of a string-array resource, then wires two buttons and a close icon to
 * onClick. onClick either pushes the provider-login screen or the inherit-code screen, or returns
 * to the fragment tagged "login". initData relies on initViews having run first, because it uses
 * the fields that initViews looks up.
 */
package com.talnora.os.jp.ui.module.login;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.os.R;
import com.talnora.os.jp.ui.BaseFragment;
import com.talnora.os.jp.ui.module.inherit.InheritCodeInputFragment;

public class ThirdLoginDescFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout mNoticeLayout;
    Button mThirdPlatform;
    Button mInheritCode;


    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_third_login_desc;
    }

    @Override
    protected void initViews() {
        mNoticeLayout = mView.findViewById(R.id.ll_third_login_desc_content);
        mThirdPlatform = mView.findViewById(R.id.btn_third_login_desc_third_platform);
        mInheritCode = mView.findViewById(R.id.btn_third_login_desc_inherit_code);
    }

    @Override
    protected void initData() {
        // The first array entry is drawn in the red text colour as a heading and every later entry
        // in black, e.g. three entries give one red line and then two black lines in array order;
        // an empty array adds no rows.
        String[] noticeArray = getResources().getStringArray(R.array.ja_jp_third_login_desc);
        if (noticeArray.length > 0) {
            for (int i = 0; i < noticeArray.length; i++) {
                if (i == 0) {
                    TextView textView = new TextView(mContext);
                    textView.setText(noticeArray[i]);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setGravity(Gravity.START);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(getResources().getColor(R.color.japan_ui_text_red));
                    mNoticeLayout.addView(textView);
                } else {
                    TextView textView = new TextView(mContext);
                    textView.setText(noticeArray[i]);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setGravity(Gravity.START);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(getResources().getColor(R.color.japan_ui_text_black));
                    mNoticeLayout.addView(textView);
                }
            }
        }

        mThirdPlatform.setOnClickListener(this);
        mInheritCode.setOnClickListener(this);

        // The close icon has no field, so it is looked up here; its clicks go to the same onClick
        // as the two buttons.
        mView.findViewById(R.id.iv_third_login_desc_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id; the close icon returns to the "login" tag rather than
        // just leaving this screen.
        if (view.getId() == R.id.btn_third_login_desc_third_platform) {
            startFragment(new ThirdLoginFragment(), "thirdLogin");
        } else if (view.getId() == R.id.btn_third_login_desc_inherit_code) {
            startFragment(new InheritCodeInputFragment(), "inheritLogin");
        } else if (view.getId() == R.id.iv_third_login_desc_close) {
            backToFragment("login");
        }
    }
}
