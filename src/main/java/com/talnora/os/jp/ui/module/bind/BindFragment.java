/*
 * Builds the platform-choice screen for account linking. In initData it asks RequestManager which
 * types are already bound, drops the internal types alias, efun and mac, and passes what remains
 * to setDescText. If a real third-party type remains, the screen only displays the bound icons
 * with a not-allowed explanation and a close icon. Otherwise initThirdLoginOrder lays out
 * clickable icons in the remotely configured order and hides any whose platform is not configured.
 * Tapping an icon opens BindConfirmFragment with that platform's key. The icon fields are shared
 * between the layout code and onClick, which identifies taps by comparing view references.
 */
package com.talnora.os.jp.ui.module.bind;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.R;
import com.talnora.os.jp.callback.EfunCheckHasBoundCallback;
import com.talnora.os.jp.control.RequestManager;
import com.talnora.os.jp.ui.BaseFragment;
import com.talnora.os.jp.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class BindFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receives one TextView per entry of whichever explanation string array setDescText picks.
     */
    LinearLayout mExplanationLayout;
    /**
     * Row holding the dynamically created platform icons. setDescText clears it before each
     * rebuild.
     */
    LinearLayout mThirdPlatformLayout;
    /**
     * Each icon field stays null until its platform is built, and gets a new ImageView every time
     * the row is rebuilt. onClick relies on these references because the created views have no
     * ids.
     */
    ImageView mTwitterIcon;
    ImageView mLineIcon;
    ImageView mGoogleIcon;
    ImageView mDmmIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.e_jpui_fragment_bind;
    }

    @Override
    protected void initViews() {
        mExplanationLayout = mView.findViewById(R.id.ll_bind_content);
        mThirdPlatformLayout = mView.findViewById(R.id.ll_bind_third_platform_layout);
    }

    @Override
    protected void initData() {
        Button mCancel = mView.findViewById(R.id.btn_bind_cancel);
        mCancel.setOnClickListener(this);
        ImageView mClose = mView.findViewById(R.id.iv_bind_close);
        mClose.setOnClickListener(this);
        // The result arrives through the callback. A null list skips the filtering and leads to
        // the selectable layout.
        RequestManager.checkHasBound(mContext, new EfunCheckHasBoundCallback() {
            @Override
            public void onCheckFinished(String hasBoundType, ArrayList<String> allBoundTypeList) {
                // Strips types that are not choosable third-party platforms, and remove(Object)
                // drops only the first occurrence of each. For example, [efun, google] becomes
                // [google], which shows the bound-only layout, while [efun, mac] becomes empty,
                // which shows the selectable layout.
                if (null != allBoundTypeList && allBoundTypeList.size() > 0) {
                    allBoundTypeList.remove("alias");
                    allBoundTypeList.remove("efun");
                    allBoundTypeList.remove("mac");
                }
                setDescText(allBoundTypeList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String bindType = "";
        // Each branch checks the field for null first, because only the platforms built by
        // setDescText or initThirdLoginOrder have icons.
        if (mTwitterIcon != null && v == mTwitterIcon) {
            bindType = "twitter";
        } else if (mLineIcon != null && v == mLineIcon) {
            bindType = "line";
        } else if (mGoogleIcon != null && v == mGoogleIcon) {
            bindType = "google";
        } else if (mDmmIcon != null && v == mDmmIcon) {
            bindType = "dmm";
        } else if (v.getId() == R.id.btn_bind_cancel
                || v.getId() == R.id.iv_bind_close) {
            // Cancel and close finish the activity and return before any confirm fragment is
            // built.
            finishActivity();
            return;
        }
        // The chosen key reaches BindConfirmFragment under BIND_TYPE, and the fragment is pushed
        // with the tag bindConfirm.
        BindConfirmFragment bindConfirmFragment = new BindConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BindConfirmFragment.BIND_TYPE, bindType);
        bindConfirmFragment.setArguments(bundle);
        startFragment(bindConfirmFragment, "bindConfirm");
    }

    private void initThirdPlatformLayout() {
        int currentOrientation = getResources().getConfiguration().orientation;
    }

    /**
     * Picks one of two layouts from the filtered list of already-bound types. A non-empty list
     * gives a display-only screen, and a null or empty list gives a selectable one.
     */
    private void setDescText(List<String> canNotBindList) {

        // Clearing the row first stops icons from an earlier call from staying next to the new
        // ones.
        mThirdPlatformLayout.removeAllViews();

        if (null != canNotBindList && !canNotBindList.isEmpty()) {
            // Icons in this branch get no click listener, so they only show which platforms are
            // bound. Each is 40 by 40 dp with 5 dp side margins, converted to pixels by
            // UiHelper.dp2px.
            if (canNotBindList.contains("twitter")) {
                mTwitterIcon = new ImageView(mContext);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 40),
                        UiHelper.dp2px(mContext, 40));
                llp.leftMargin = UiHelper.dp2px(mContext, 5);
                llp.rightMargin = UiHelper.dp2px(mContext, 5);
                mTwitterIcon.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_twitter));
                mThirdPlatformLayout.addView(mTwitterIcon, llp);
            }
            if (canNotBindList.contains("line")) {
                mLineIcon = new ImageView(mContext);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 40),
                        UiHelper.dp2px(mContext, 40));
                llp.leftMargin = UiHelper.dp2px(mContext, 5);
                llp.rightMargin = UiHelper.dp2px(mContext, 5);
                mLineIcon.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_line));
                mThirdPlatformLayout.addView(mLineIcon, llp);
            }
            // Google uses a wider 200 by 40 dp image, unlike the square 40 dp icons of the other
            // platforms.
            if (canNotBindList.contains("google")) {
                mGoogleIcon = new ImageView(mContext);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 200),
                        UiHelper.dp2px(mContext, 40));
                llp.leftMargin = UiHelper.dp2px(mContext, 5);
                llp.rightMargin = UiHelper.dp2px(mContext, 5);
                mGoogleIcon.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_google_jp));
                mThirdPlatformLayout.addView(mGoogleIcon, llp);
            }
            if (canNotBindList.contains("dmm")) {
                mDmmIcon = new ImageView(mContext);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 40),
                        UiHelper.dp2px(mContext, 40));
                llp.leftMargin = UiHelper.dp2px(mContext, 5);
                llp.rightMargin = UiHelper.dp2px(mContext, 5);
                mDmmIcon.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_dmm));
                mThirdPlatformLayout.addView(mDmmIcon, llp);
            }
            // Every line of the not-allowed explanation is drawn in the same bold, 16 sp, black,
            // start-aligned style.
            String[] descArray = getResources().getStringArray(R.array.ja_jp_third_bind_not_allow_bind_desc);
            if (descArray.length > 0) {
                for (String text : descArray) {
                    TextView mShowText = new TextView(mContext);
                    mShowText.setText(text);
                    mShowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    mShowText.setGravity(Gravity.START);
                    mShowText.setTypeface(Typeface.DEFAULT_BOLD);
                    mShowText.setTextColor(getResources().getColor(R.color.japan_ui_text_black));
                    mExplanationLayout.addView(mShowText);
                }
            }
            // Only the close icon stays usable here. Cancel is set INVISIBLE, so it still keeps
            // its space in the layout.
            TextView mTitle = mView.findViewById(R.id.tv_bind_little_title);
            mTitle.setText(R.string.ja_jp_bind_not_allow_select_title);
            mView.findViewById(R.id.btn_bind_cancel).setVisibility(View.INVISIBLE);
            mView.findViewById(R.id.iv_bind_close).setVisibility(View.VISIBLE);
        } else {
            // Icons are built in remote order first, so that the configuration checks below have
            // views to hide.
            initThirdLoginOrder();
            //Check the f*** twitter third login have configured
            String twitterApiKey = EfunResourceUtil.findStringByName(mContext, "twitter_API_KEY");
            String twitterSecretKey = EfunResourceUtil.findStringByName(mContext, "twitter_API_SERCET");
            //Check the f*** google third login is show or not
            String isShowGoogleLogin = EfunResourceUtil.findStringByName(mContext, "efun_show_google_login");
            //Check the f*** line third login have a channel id configured
            String efunLineId = EfunResourceUtil.findStringByName(mContext, "efunLineChannelId");
            // Twitter is hidden unless both the key and the secret resources are non-empty. The
            // null check covers a remote order that did not include twitter.
            if (TextUtils.isEmpty(twitterApiKey)
                    || TextUtils.isEmpty(twitterSecretKey)) {
                if (mTwitterIcon != null)
                    mTwitterIcon.setVisibility(View.GONE);
            }
            // Google is shown only when the flag resource equals Y, ignoring case. Any other
            // value, or no value, hides it.
            if (!"Y".equalsIgnoreCase(isShowGoogleLogin)) {
                if (mGoogleIcon != null)
                    mGoogleIcon.setVisibility(View.GONE);
            }
            // Line is hidden when there is no channel id. Dmm has no such check and stays visible
            // whenever it is built.
            if (TextUtils.isEmpty(efunLineId)) {
                if (mLineIcon != null)
                    mLineIcon.setVisibility(View.GONE);
            }

            // The first explanation entry is drawn in red and the rest in black, all bold, 16 sp
            // and start-aligned.
            String[] descArray = getResources().getStringArray(R.array.ja_jp_bind_explanation);

            if (descArray.length > 0) {
                for (int i = 0; i < descArray.length; i++) {
                    if (i == 0) {
                        TextView mShowText = new TextView(mContext);
                        mShowText.setText(descArray[i]);
                        mShowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        mShowText.setGravity(Gravity.START);
                        mShowText.setTypeface(Typeface.DEFAULT_BOLD);
                        mShowText.setTextColor(getResources().getColor(R.color.japan_ui_text_red));
                        mExplanationLayout.addView(mShowText);
                    } else {
                        TextView mShowText = new TextView(mContext);
                        mShowText.setText(descArray[i]);
                        mShowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        mShowText.setTypeface(Typeface.DEFAULT_BOLD);
                        mShowText.setGravity(Gravity.START);
                        mShowText.setTextColor(getResources().getColor(R.color.japan_ui_text_black));
                        mExplanationLayout.addView(mShowText);
                    }
                }
            }
            TextView mTitle = mView.findViewById(R.id.tv_bind_little_title);
            mTitle.setText(R.string.ja_jp_bind_select_title);
            // Mirror of the other branch: cancel is shown and the close icon is hidden.
            mView.findViewById(R.id.btn_bind_cancel).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.iv_bind_close).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds one clickable icon per entry of UiHelper.getRemoteLoginType, in that order. Unknown
     * type strings fall through the switch and add nothing. A type listed twice adds two icons,
     * and only the last one stays in the field that onClick compares against.
     */
    private void initThirdLoginOrder() {
        for (String type : UiHelper.getRemoteLoginType(mContext)) {
            switch (type) {
                case "google":
                    mGoogleIcon = new ImageView(mContext);
                    LinearLayout.LayoutParams googleLlp = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 200),
                            UiHelper.dp2px(mContext, 40));
                    googleLlp.leftMargin = UiHelper.dp2px(mContext, 5);
                    googleLlp.rightMargin = UiHelper.dp2px(mContext, 5);
                    mGoogleIcon.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_google_jp));
                    mThirdPlatformLayout.addView(mGoogleIcon, googleLlp);
                    mGoogleIcon.setOnClickListener(this);
                    break;
                case "line":
                    mLineIcon = new ImageView(mContext);
                    LinearLayout.LayoutParams lineLlp = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 40),
                            UiHelper.dp2px(mContext, 40));
                    lineLlp.leftMargin = UiHelper.dp2px(mContext, 5);
                    lineLlp.rightMargin = UiHelper.dp2px(mContext, 5);
                    mLineIcon.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_line));
                    mThirdPlatformLayout.addView(mLineIcon, lineLlp);
                    mLineIcon.setOnClickListener(this);
                    break;
                case "dmm":
                    mDmmIcon = new ImageView(mContext);
                    LinearLayout.LayoutParams dmmLlp = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 40),
                            UiHelper.dp2px(mContext, 40));
                    dmmLlp.leftMargin = UiHelper.dp2px(mContext, 5);
                    dmmLlp.rightMargin = UiHelper.dp2px(mContext, 5);
                    mDmmIcon.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_dmm));
                    mThirdPlatformLayout.addView(mDmmIcon, dmmLlp);
                    mDmmIcon.setOnClickListener(this);
                    break;
                case "twitter":
                    mTwitterIcon = new ImageView(mContext);
                    LinearLayout.LayoutParams twitterLlp = new LinearLayout.LayoutParams(UiHelper.dp2px(mContext, 40),
                            UiHelper.dp2px(mContext, 40));
                    twitterLlp.leftMargin = UiHelper.dp2px(mContext, 5);
                    twitterLlp.rightMargin = UiHelper.dp2px(mContext, 5);
                    mTwitterIcon.setBackground(mContext.getResources().getDrawable(R.drawable.e_jp_ui_icon_twitter));
                    mThirdPlatformLayout.addView(mTwitterIcon, twitterLlp);
                    mTwitterIcon.setOnClickListener(this);
                    break;
            }
        }
    }
}
