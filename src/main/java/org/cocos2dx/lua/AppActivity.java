package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.fangcun.zxing.CaptureActivity;
import com.talnora.interfaces.feature.ads.EfunAds;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. FCSdk reaches it through getInstance; the QR scan that
 * FCSdk.scanQRCode starts for request code 0 comes back here.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Null until the first onCreate. After that it holds the latest created instance.
     */
    private static AppActivity sInstance;

    private final EfunAds mEfunAds = new EfunAds();

    public static AppActivity getInstance() {
        return sInstance;
    }

    /**
     * Does nothing before any instance has been created.
     */
    public static void exitApp() {
        if (sInstance != null) {
            sInstance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before FCSdk.init, so getInstance already returns this activity during that call.
        sInstance = this;
        FCSdk.init(this);
        // The ads and analytics services start with the game.
        mEfunAds.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEfunAds.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEfunAds.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans that carry data are passed on. A cancelled scan or a missing
        // result gives FCSdk no callback.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            FCSdk.scanQRCodeCallBack(data.getStringExtra(CaptureActivity.EXTRA_RESULT));
        }
    }
}
