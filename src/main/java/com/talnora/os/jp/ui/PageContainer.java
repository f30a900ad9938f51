/*
 * Full-screen host activity for the SDK pages: onCreate hides the system bars, registers optional
 * Twitter and Google sign-in helpers from string resources, then picks the first page from the
 * platform login type held by ProxyManager. Every page is swapped into one container with a
 * back-stack entry, and BaseFragment reaches this activity through addFragment. A back press
 * either pops the stack or, with nothing left to return to, reports a cancel to the callback
 * matching the login type and finishes. Permission results go to the inherit page or
 * RequestManager.macLogin, and activity results go to the sign-in helpers.
 */
package com.talnora.os.jp.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ef.twitter.EfTwitterProxy;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.R;
import com.talnora.os.jp.callback.EfunBindCallback;
import com.talnora.os.jp.callback.EfunThirdLoginCallback;
import com.talnora.os.jp.callback.EfunUnBindCallBack;
import com.talnora.os.jp.constant.Constants;
import com.talnora.os.jp.control.ProxyManager;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.module.bind.BindFragment;
import com.talnora.os.jp.ui.module.inherit.InheritCodeDescFragment;
import com.talnora.os.jp.ui.module.inherit.InheritConfirmFragment;
import com.talnora.os.jp.ui.module.login.CustomServiceFragment;
import com.talnora.os.jp.ui.module.login.LoginFragment;
import com.talnora.os.jp.ui.module.login.UserProtocolFragment;
import com.talnora.os.jp.ui.module.purchase.PurchaseLimitAgeCantModifyFragment;
import com.talnora.os.jp.ui.module.purchase.PurchaseLimitAgeSelectFragment;
import com.talnora.os.jp.ui.module.purchase.PurchaseLimitReachedFragment;
import com.talnora.os.jp.ui.module.unbind.UnbindAccountFragment;
import com.talnora.service.callback.OnLoginCallback;
import com.talnora.service.login.entity.LoginResultEntity;

public class PageContainer extends FragmentActivity {
    /**
     * Stays null unless initThirdLogin finds the matching resources; onActivityResult checks for
     * that.
     */
    private GoogleSignIn mGoogleSignIn;
    private EfTwitterProxy mEfTwitterProxy;
    /**
     * Set in showFragment from the "already_agree" flag; true sends the user straight to the login
     * page.
     */
    private boolean hasShowAgreementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 让底部导航栏自动隐藏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Runs on API 19 and up (above JELLY_BEAN_MR2), where immersive sticky mode exists.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // 导航栏显示后重新隐藏
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Reapplies the same flags whenever visibility changes, so bars a user
                            // swipes in get hidden again.
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    });
        }
        // Must come before showFragment, because every page replaces into fl_main_container from
        // this layout; initThirdLogin also runs first so the helpers are in ProxyManager before
        // any page is added.
        setContentView(R.layout.e_jpui_activity_main);
        initThirdLogin();
        showFragment();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("efun", "onWindowFocusChanged hasFocus:"+hasFocus);
        // Above M means API 24 and up, the first level with isInMultiWindowMode.
        if(Build.VERSION.SDK_INT >Build.VERSION_CODES.M) {
            Log.i("efun", "onWindowFocusChanged isin:"+isInMultiWindowMode());
        }
        // In multi-window only LAYOUT_STABLE is set, so the bars stay visible; otherwise the flags
        // follow focus.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && isInMultiWindowMode()) {
            // disable immersive mode
            // 让状态栏显示
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                // On focus loss the layout flags stay but HIDE_NAVIGATION and FULLSCREEN are
                // dropped, so the bars may show until focus returns.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Both a null login type and any unlisted type choose between the login and agreement pages by
     * the stored "already_agree" flag.
     */
    private void showFragment() {
        String key = ProxyManager.getInstance().getPlatformLoginType();
        // Handled before the switch because switching on a null String throws
        // NullPointerException.
        if (key == null) {
            hasShowAgreementFragment = EfunDatabase.getSimpleBoolean(this, "Efun.db", "already_agree");

            if (hasShowAgreementFragment) {// 是否已同意用户协议
                LoginFragment loginFragment = new LoginFragment();
                addFragmentWithAnimate(loginFragment, "login");
            } else {
                UserProtocolFragment userProtocolFragment = new UserProtocolFragment();
                addFragmentWithAnimate(userProtocolFragment, "userAgreement");
            }
            return;
        }
        // Listing default first changes nothing: Java tries every named case before falling to
        // default.
        switch (key) {
        default:
            hasShowAgreementFragment = EfunDatabase.getSimpleBoolean(this, "Efun.db", "already_agree");

            if (hasShowAgreementFragment) {// 是否已同意用户协议
                LoginFragment loginFragment = new LoginFragment();
                addFragmentWithAnimate(loginFragment, "login");
            } else {
                UserProtocolFragment userProtocolFragment = new UserProtocolFragment();
                addFragmentWithAnimate(userProtocolFragment, "userAgreement");
            }
            break;
        case "bind":
            BindFragment bindAccountFragment = new BindFragment();
            addFragmentWithAnimate(bindAccountFragment, "bind");
            break;
        case "generate_code":
            InheritCodeDescFragment inheritCodeDescFragment = new InheritCodeDescFragment();
            addFragmentWithAnimate(inheritCodeDescFragment, "inheritCodeExplanation");
            break;
        case "unbind":
            UnbindAccountFragment unbindAccountFragment = new UnbindAccountFragment();
            addFragmentWithAnimate(unbindAccountFragment, "deleteConfirm");
            break;
        case "choose_age":
            PurchaseLimitAgeSelectFragment purchaseLimitAgeSelectFragment = new PurchaseLimitAgeSelectFragment();
            addFragmentWithAnimate(purchaseLimitAgeSelectFragment, "purchaseChooseAge");
            break;
        case "modify_age":
            PurchaseLimitReachedFragment purchaseLimitReachedFragment = new PurchaseLimitReachedFragment();
            addFragmentWithAnimate(purchaseLimitReachedFragment, "purchaseLimitReached");
            break;
        case " modify_age_failed":
            PurchaseLimitAgeCantModifyFragment purchaseLimitAgeCantModifyFragment = new PurchaseLimitAgeCantModifyFragment();
            addFragmentWithAnimate(purchaseLimitAgeCantModifyFragment, "purchaseAgeModifyFailed");
            break;
        case "open_cs_fragment":
            CustomServiceFragment customServiceFragment  = new CustomServiceFragment();
            Bundle bundle = new Bundle();
            // Passes the intent's "url" extra on as the page argument; without the extra the
            // argument is null.
            bundle.putString("url", getIntent().getStringExtra("url"));
            customServiceFragment.setArguments(bundle);
            addFragmentWithAnimate(customServiceFragment, "customService");
            break;
        }
    }

    /**
     * Replaces the container with custom animations and a back-stack entry named by tag, so
     * backToFragment(tag) can return to it; commitAllowingStateLoss avoids an exception after
     * state is saved, at the cost of the change being lost on restore.
     */
    public void addFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter_go, R.anim.fragment_exit_go, R.anim.fragment_enter_back, R.anim.fragment_exit_back);
        transaction.addToBackStack(tag);
        transaction.replace(R.id.fl_main_container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as addFragment(Fragment, String) but without setCustomAnimations.
     */
    public void addFragmentWithAnimate(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.addToBackStack(tag);
        transaction.replace(R.id.fl_main_container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets the fragment arguments to one "data" string, replacing any it had; the back-stack entry
     * has no name, so backToFragment cannot target it, and commit() throws if state was already
     * saved.
     */
    public void addFragment(Fragment fragment, String tag, String data) {
        FragmentManager fm = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fl_main_container, fragment, tag);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // One back press does one thing: a pop, or (with nothing hidden to go back to) the cancel
        // report and finish below.
        if (getSupportFragmentManager().getFragments().size() > 1) {
            // More than one fragment held by the manager means there is something to go back to.
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().findFragmentByTag("login") != null
                && !getSupportFragmentManager().findFragmentByTag("login").isVisible()) {
            // A "login" page that is still held but not visible has been replaced by a later page,
            // so popping brings it back; the next two branches do the same for their tags.
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().findFragmentByTag("inheritCodeExplanation") != null
                && !getSupportFragmentManager().findFragmentByTag("inheritCodeExplanation").isVisible()) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().findFragmentByTag("deleteConfirm") != null
                && !getSupportFragmentManager().findFragmentByTag("deleteConfirm").isVisible()) {
            getSupportFragmentManager().popBackStack();
        } else {
            // -1 stays for a null or unlisted type such as "generate_code" or "open_cs_fragment";
            // no callback runs and the activity only finishes.
            int key = -1;
            String platformLoginType = ProxyManager.getInstance().getPlatformLoginType();
            if (platformLoginType != null) {
                switch (platformLoginType) {
                case "mac":
                    key = 0;
                    break;
                case "login":
                    key = 1;
                    break;
                case "bind":
                    key = 2;
                    break;
                case "unbind":
                    key = 3;
                    break;
                case "choose_age":
                    key = 4;
                    break;
                case "modify_age":
                    key = 5;
                    break;
                case " modify_age_failed":
                    key = 6;
                    break;
                }
            }
            // Example: type "unbind" maps to 3, so onUnBindFail("cancel") is called and then the
            // activity finishes.
            switch (key) {
            case 0:
            case 1:
                OnLoginCallback loginCallback = ProxyManager.getInstance().getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onBackPressed();
                }
                break;
            case 2:
                EfunBindCallback bindCallback = ProxyManager.getInstance().getBindCallback();
                if (bindCallback != null) {
                    bindCallback.onFailed();
                }
                break;
            case 3:
                EfunUnBindCallBack unBindCallback = ProxyManager.getInstance().getUnbindCallback();
                if (unBindCallback != null) {
                    unBindCallback.onUnBindFail("cancel");
                }
                break;
            case 4:
            case 5:
            case 6:
                if (ProxyManager.getInstance().getPurchaseLimitCallback() != null) {
                    ProxyManager.getInstance().getPurchaseLimitCallback().cancelPay();
                }
                break;
            }
            // Reached for every key, so the activity closes even when no callback is registered.
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
        // This is the request code also used when asking again from the denial dialog, so the retry
        // lands back here.
        case Constants.PermissionConstant.REQUEST_PERMISSIONS_STATE_REQUEST_CODE:
            // 存储权限回调
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                // Any denied permission makes verifyPermissions false and shows the dialog instead
                // of going on.
                showPermissionDenyDialog(permissions);
            } else if (getSupportFragmentManager().findFragmentByTag("inheritConfirm") != null
                    && getSupportFragmentManager().findFragmentByTag("inheritConfirm").isVisible()) {
                // Asked for by the inherit confirm page: its inherit code login goes on.
                ((InheritConfirmFragment) getSupportFragmentManager().findFragmentByTag("inheritConfirm")).doInheritLogin();
            } else {
                // With all permissions granted and no visible inherit page, a login runs; success
                // hands the entity to the login callback and closes, while failure shows a toast
                // and keeps the activity open.
                RequestManager.macLogin(this, new EfunThirdLoginCallback() {

                    @Override
                    public void onSuccess(LoginResultEntity entity) {
                        ProxyManager.getInstance().getLoginCallback().onSuccess(entity);
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(PageContainer.this, msg, Toast.LENGTH_SHORT).show();

                    }
                });

            }
            break;
        }

    }

    /**
     * isUncheck stays true only if every permission still shows a rationale; once one returns
     * false the loop stops asking. Example: rationale true for the first and false for the second
     * gives false, so the settings button is offered. A false rationale after a denial means the
     * system will no longer show the request prompt.
     */
    private void showPermissionDenyDialog(String[] permissions) {

        boolean isUncheck = true;
        for (int i = 0; i < permissions.length; i++) {
            if (isUncheck) {
                isUncheck = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        EfunResConfiguration.getSDKLanguage(this).toLowerCase();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ja_jp_permission_title);
        builder.setMessage(R.string.ja_jp_permission_msg);
        if (isUncheck) {
            // Asks again with the same request code, so the new result returns to
            // onRequestPermissionsResult.
            builder.setPositiveButton(R.string.ja_jp_permission_again, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionUtil.requestPermissions_STORAGE(PageContainer.this, Constants.PermissionConstant.REQUEST_PERMISSIONS_STATE_REQUEST_CODE);
                }
            });
        } else {
            builder.setPositiveButton(R.string.ja_jp_permission_setting, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens this app's system details page, where the user can grant the
                    // permission by hand.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);

                }

            });
        }
        // Only closes the dialog; the activity stays open and nothing is retried.
        builder.setNegativeButton(R.string.ja_jp_permission_other, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();

    }

    /**
     * Twitter is set up only when both the key and the secret resources are non-empty; Google only
     * when "efun_show_google_login" equals "Y" ignoring case, so "y" also counts. Each helper is
     * also stored in ProxyManager.
     */
    private void initThirdLogin() {
        String twitterApiKey = EfunResourceUtil.findStringByName(this, "twitter_API_KEY");
        String twitterApiSercet = EfunResourceUtil.findStringByName(this, "twitter_API_SERCET");
        if (!TextUtils.isEmpty(twitterApiKey) && !TextUtils.isEmpty(twitterApiSercet)) {
            mEfTwitterProxy = new EfTwitterProxy();
            mEfTwitterProxy.initial(getApplicationContext(), twitterApiKey, twitterApiSercet);
            ProxyManager.getInstance().setEfTwitterProxy(mEfTwitterProxy);
        }
        // 初始化第三方登录
        String isShowGoogleLogin = EfunResourceUtil.findStringByName(this, "efun_show_google_login");
        if ("Y".equalsIgnoreCase(isShowGoogleLogin)) {
            mGoogleSignIn = new GoogleSignIn(this);
            ProxyManager.getInstance().setGoogleSignIn(mGoogleSignIn);
        }
    }

    /**
     * Each helper that exists receives every result, whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mGoogleSignIn != null) {
            mGoogleSignIn.handleActivityResult(this, requestCode, resultCode, data);
        }
        if (mEfTwitterProxy != null) {
            mEfTwitterProxy.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
