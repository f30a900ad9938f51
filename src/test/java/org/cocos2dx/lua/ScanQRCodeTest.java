/*
 * Runs a QR scan end to end under Robolectric: the app starts the capture screen for a result, the
 * test pushes synthetic NV21 preview frames into that screen's camera through its shadow, then
 * hands the finished screen's result back to the app itself. Each test counts the Lua bridge calls
 * that follow, so setUp empties them first.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.fangcun.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** FCSdk.scanQRCode -> CaptureActivity decoding camera frames -> the Lua callback. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    private AppActivity app;

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Cocos2dxLuaJavaBridge.clear();
    }

    /** A white 640x480 NV21 preview frame (the camera shadow's preview size), with the QR code of text if given. */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a 640*480 = 307200-byte Y plane plus half as much chroma, 460800 bytes in all;
        // filling every byte with 255 makes the picture white.
        byte[] data = new byte[640 * 480 * 3 / 2];
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    // Only the Y plane is drawn on, with the code centred (640-300)/2 = 170
                    // columns and (480-300)/2 = 90 rows in, so module (0,0) lands at 90*640+170 =
                    // 57770.
                    data[(y + 90) * 640 + x + 170] = qr.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return data;
    }

    /**
     * The one-slot array hands the started intent back so the caller can pass it to receiveResult.
     */
    private CaptureActivity startScan(ShadowActivity.IntentForResult[] started) {
        FCSdk.scanQRCode("onScan");
        started[0] = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(0, started[0].requestCode);
        return Robolectric.buildActivity(CaptureActivity.class, started[0].intent).setup().get();
    }

    @Test
    public void scannedTextReachesLua() throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        CaptureActivity capture = startScan(started);
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        // A frame without a code must leave the screen open; only the coded frame finishes it.
        shadowOf(camera).invokePreviewCallback(frame(null));
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("https://sngame.example/invite?code=42"));
        assertTrue(capture.isFinishing());
        // The finished screen's result code and intent are delivered to the app by hand.
        shadowOf(app).receiveResult(started[0].intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Runs what the result handling posted to the main looper before the calls are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Cocos2dxLuaJavaBridge.calls().size());
        assertArrayEquals(new String[] {"onScan", "https://sngame.example/invite?code=42"}, Cocos2dxLuaJavaBridge.calls().get(0));
    }

    @Test
    public void cancelledOrUnaskedScanCallsNothing() {
        // A result before any scanQRCode has no Lua function to go to.
        ReflectionHelpers.setStaticField(FCSdk.class, "scanCallBackFuncName", null);
        app.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_RESULT, "early"));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        CaptureActivity capture = startScan(started);
        // Finishes with no scanned text; the zero count below covers this cancel and the early
        // result.
        capture.onBackPressed();
        assertTrue(capture.isFinishing());
        shadowOf(app).receiveResult(started[0].intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Cocos2dxLuaJavaBridge.calls().size());
    }
}
