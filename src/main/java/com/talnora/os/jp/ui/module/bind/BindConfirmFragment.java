/*
 * Shows the confirmation step for linking one third-party platform. It reads the platform key from
 * its arguments, puts it into a description, and on confirm passes it to RequestManager together
 * with one shared callback. The callback stores the linked platform and id in the local Efun.db
 * store. It then pushes either the success screen or the failed screen, so the outcome of the bind
 * request decides which fragment comes next.
 */
package com.talnora.os.jp.ui.module.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.R;
import com.talnora.os.jp.callback.EfunBindCallback;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.BaseFragment;

public class BindConfirmFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Platform key taken from the BIND_TYPE argument. The click switch compares it against the
     * lowercase literals twitter, line and google.
     */
    String mBindType;
    TextView mDescription;

    /**
     * Argument key under which BindFragment passes the chosen platform key.
     */
    public static final String BIND_TYPE = "bindType";

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_bind_confirm;
    }

    @Override
    protected void initViews() {
        mDescription = mView.findViewById(R.id.tv_bind_confirm_desc);
        Button mConfirm = mView.findViewById(R.id.btn_bind_confirm_confirm);
        Button mCancel = mView.findViewById(R.id.btn_bind_confirm_back);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requires arguments that carry BIND_TYPE. It also depends on initViews having already
        // found mDescription.
        mBindType = getArguments().getString(BIND_TYPE);
        mDescription.setText(getString(R.string.ja_jp_bind_confirm_desc, mBindType));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind_confirm_back) {
            finishFragment();
        } else if (v.getId() == R.id.btn_bind_confirm_confirm) {
            // Only the three listed keys start a request. Any other value, dmm included, is only
            // logged and the screen stays open.
            switch (mBindType) {
                case "twitter":
                    RequestManager.twitterBind(mContext, mBindCallback);
                    break;
                case "line":
                    RequestManager.lineBind(mContext, mBindCallback);
                    EfunLogUtil.logD("Not have bind type param yet");
                    break;
                case "google":
                    RequestManager.googleBind(mContext, mBindCallback);
                    break;
                default:
                    EfunLogUtil.logD("Not have bind type param yet");
                    break;
            }
        }
    }

    /**
     * Created with the fragment and passed to every request in onClick. On success it saves the
     * platform under login_type_key and the id under thirdLoginId, then hands both to the success
     * screen through its arguments.
     */
    EfunBindCallback mBindCallback = new EfunBindCallback() {
        @Override
        public void onSuccess(String thirdPlatform, String thirdId) {
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "login_type_key", thirdPlatform);
            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "thirdLoginId", thirdId);
            BindSuccessFragment bindSuccessFragment = new BindSuccessFragment();
            Bundle bundle = new Bundle();
            bundle.putString(BindSuccessFragment.THIRD_PLATFORM, thirdPlatform);
            bundle.putString(BindSuccessFragment.THIRD_ID, thirdId);
            bindSuccessFragment.setArguments(bundle);
            startFragment(bindSuccessFragment, "bindSuccess");
        }

        @Override
        public void onFailed() {
            startFragment(new BindFailedFragment(), "bindFailed");
        }
    };
}
