/*
 * Asks the user to confirm a login with the inherit code taken from its arguments, then logs in
 * through RequestManager.inheritCodeLogin. When isPrivateUUID is false and WRITE_EXTERNAL_STORAGE
 * is not held, a non-cancelable dialog first asks for storage permission. Login runs at once only
 * when that request reports the permission as already granted. A successful login hands the result
 * to the login callback kept by ProxyManager and finishes the activity; a failure shows the error
 * as a toast and leaves the page open for another try.
 */
package com.talnora.os.jp.ui.module.inherit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.R;
import com.talnora.os.jp.callback.EfunThirdLoginCallback;
import com.talnora.os.jp.constant.Constants;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.BaseFragment;
import com.talnora.service.callback.OnLoginCallback;
import com.talnora.service.login.entity.LoginResultEntity;

/**
 * 继承确认界面
 */
public class InheritConfirmFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 接收继承码的key
     */
    public static final String INHERIT_CODE = "inheritCode";

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_inherit_login_confirm;
    }

    @Override
    protected void initViews() {
        // Both buttons are wired here in initViews, so initData has nothing left to set up.
        mView.findViewById(R.id.btn_inherit_login_confirm_cancel).setOnClickListener(this);
        mView.findViewById(R.id.btn_inherit_confirm_login_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_inherit_login_confirm_cancel){
            finishFragment();
        }else if(v.getId() == R.id.btn_inherit_confirm_login_ok){
            // A missing bundle or an empty code makes OK do nothing, with no message shown to the
            // user.
            if(getArguments() == null){
                return;
            }
            String inheritCode = getArguments().getString(INHERIT_CODE);
            if(TextUtils.isEmpty(inheritCode)){
                return;
            }
            // The permission dialog is needed only when both checks fail; if either one passes,
            // login starts directly.
            if (!EfunLocalUtil.isPrivateUUID(mContext)
                    && !PermissionUtil.hasSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(mContext).setMessage(R.string.ja_jp_dialog_permission_content)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ja_jp_dialog_permission_ok, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // mContext must be an Activity for this cast. Login runs here
                                // when the call reports true; otherwise PageContainer runs it once
                                // this request code (the same code LoginFragment uses) is granted.
                                if (PermissionUtil.requestPermissions_STORAGE((Activity)mContext, Constants.PermissionConstant.REQUEST_PERMISSIONS_STATE_REQUEST_CODE)) {
                                    doInheritLogin();
                                }
                            }
                        })
                        .setNegativeButton(R.string.ja_jp_normal_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; no login is attempted and this
                                // page stays open.
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else {
                doInheritLogin();
            }
        }
    }

    /**
     * 执行登陆
     */
    public void doInheritLogin() {
        // This method reads the code from the arguments again instead of taking it as a parameter,
        // so it requires the arguments checked in onClick to still be present when it runs.
        String inheritCode=getArguments().getString(INHERIT_CODE);
        RequestManager.inheritCodeLogin(mContext, inheritCode, new EfunThirdLoginCallback() {
            @Override
            public void onSuccess(LoginResultEntity loginResultEntity) {
                // A missing callback is skipped, but the activity is still finished.
                OnLoginCallback listener = ProxyManager.getInstance().getLoginCallback();
                if (listener != null) {
                    listener.onSuccess(loginResultEntity);
                }
                finishActivity();
            }

            @Override
            public void onFailed(String error) {
                // The page stays open after the toast, so the user can press OK again.
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
