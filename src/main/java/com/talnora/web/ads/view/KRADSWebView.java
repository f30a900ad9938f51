/*
 * Builds the ad wall page in code from three Intent extras: a config entity, a URL list and an
 * optional width and height pair used as a ratio. onCreate sizes a centred white panel over a
 * dimmed background. It fills the panel with a tab bar (one numbered tab per URL, then a close
 * label), a CustomWebView, and for ADVERTISE_WALL a not-today button. showPage then loads one URL
 * and recolours the tabs. The close label, the not-today button and back all leave through close,
 * which notifies EfunCloseCallbackManager before finishing.
 */
package com.talnora.web.ads.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.appcomment.widget.CustomWebView;
import com.talnora.web.ads.EfunAdsWallEntrance;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.consts.EfunAdsWallConsts;
import com.talnora.web.ads.core.EfunCloseCallbackManager;
import com.talnora.web.ads.util.EfunAdsWallUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告墙页面：一次显示urlList中的一个链接，每个链接一个标签；面板按宽高比例适配屏幕。
 * 关闭时通知EfunCloseCallbackManager；ADVERTISE_WALL可选择当天不再显示。
 */
public class KRADSWebView extends Activity {

    private static final int TAB_COLOR = Color.rgb(224, 224, 224);
    private static final int TAB_SELECTED_COLOR = Color.rgb(33, 97, 172);

    private WebView webView;
    private ArrayList<String> urlList;
    private final List<TextView> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        EfunAdsWallConfigEntity entity = (EfunAdsWallConfigEntity) intent
                .getSerializableExtra(EfunAdsWallConsts.EFUN_ADS_WALL_CONFIG_ENTITY_NAME);
        urlList = intent.getStringArrayListExtra(EfunAdsWallConsts.EFUN_ADS_WALL_URL_LIST_NAME);
        // A missing list becomes empty, so the tab loop builds no tabs and showPage(0) returns at
        // once.
        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        // The default -1 marks an absent extra; the ratio is applied only when both values are
        // positive.
        double width = intent.getDoubleExtra(EfunAdsWallConsts.EFUN_ADS_WALL_WIDTH, -1);
        double height = intent.getDoubleExtra(EfunAdsWallConsts.EFUN_ADS_WALL_HEIGHT, -1);

        // 面板占屏幕九成，有宽高比例时按比例缩到屏幕内
        int[] screen = EfunAdsWallUtil.getScreenPhysicalPixel(this);
        // Starts at 90% of each screen dimension using integer division; a 1920x1080 screen gives
        // 1728x972.
        int panelWidth = screen[0] * 9 / 10;
        int panelHeight = screen[1] * 9 / 10;
        if (width > 0 && height > 0) {
            // Compares aspect ratios by cross-multiplying instead of dividing. With 1728x972 and a
            // 4:3 ratio, 1728*3=5184 is greater than 972*4=3888, so the width shrinks to
            // 972*4/3=1296 and the height stays 972.
            if (panelWidth * height > panelHeight * width) {
                panelWidth = (int) (panelHeight * width / height);
            } else {
                panelHeight = (int) (panelWidth * height / width);
            }
        }
        int textSize = EfunAdsWallUtil.getTextSize(this, 4);

        FrameLayout root = new FrameLayout(this);
        // Alpha 153 of 255 is about 60% opaque black behind the panel.
        root.setBackgroundColor(Color.argb(153, 0, 0, 0));
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        root.addView(panel, new FrameLayout.LayoutParams(panelWidth, panelHeight, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(this);
        for (int i = 0; i < urlList.size(); i++) {
            // A final copy gives each listener its own index instead of the shared loop counter.
            final int index = i;
            TextView tab = newText(String.valueOf(i + 1), textSize);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index);
                }
            });
            // Zero width with weight 1 splits the bar equally among the tabs. The close label is
            // added without params, so it keeps its wrapped size after them.
            bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        TextView close = newText("閉じる", textSize);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        bar.addView(close);
        panel.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        webView = new CustomWebView(this);
        // Zero height with weight 1 lets the web view take whatever the bar and the optional
        // button leave.
        panel.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        if (entity != null && entity.getAdsWallType() == EfunAdsWallEntrance.AdsWallType.ADVERTISE_WALL) {
            TextView notToday = newText("今日は表示しない", textSize);
            notToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tap time through EfunAdsWallUtil, then leaves the same way as the
                    // close label.
                    EfunAdsWallUtil.saveLastDailyTime(KRADSWebView.this, System.currentTimeMillis());
                    close();
                }
            });
            panel.addView(notToday, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        EfunAdsWallUtil.hideSystemBars(this);
        // Runs last because it needs both webView and the tabs to exist; it marks the first tab
        // and loads the first URL.
        showPage(0);
    }

    private TextView newText(String text, int textSize) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(textSize, textSize / 2, textSize, textSize / 2);
        return view;
    }

    /**
     * 显示第index个链接，并标出对应标签
     */
    private void showPage(int index) {
        // Ignores an index past the list, which covers showPage(0) on an empty list.
        if (index >= urlList.size()) {
            return;
        }
        // Repaints every tab, so only the chosen one shows the blue background with white text.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setBackgroundColor(i == index ? TAB_SELECTED_COLOR : TAB_COLOR);
            tabs.get(i).setTextColor(i == index ? Color.WHITE : Color.BLACK);
        }
        webView.loadUrl(urlList.get(index));
    }

    private void close() {
        // The manager is told before finish, whichever control or back key caused the close.
        EfunCloseCallbackManager.getInstance().webCloseClick();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through close, so the close callback still fires instead of a bare finish.
        close();
    }
}
