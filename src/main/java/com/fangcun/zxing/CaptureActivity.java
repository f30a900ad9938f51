/*
 * Runs a full-screen camera preview and tries each preview frame for a QR code, ending the
 * activity with the decoded text once one is found. The camera is opened in onResume and released
 * in onPause, while the surface comes and goes through the holder callbacks. Preview starts only
 * once both are ready, from whichever of onResume or surfaceCreated happens second. Without camera
 * permission the activity asks for it, and closes when it is refused.
 */
package com.fangcun.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Shows the camera preview and decodes QR codes from its frames. The first code's text is
 * returned as the result under EXTRA_RESULT; back cancels.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_RESULT = "SCAN_RESULT";

    private static final String TAG = "CaptureActivity";

    /**
     * One reader serves every frame; it is reset after each attempt so nothing carries over
     * between frames.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private SurfaceHolder mHolder;
    private boolean mHasSurface;
    private Camera mCamera;
    /**
     * Preview size read once when the camera opens; every frame is interpreted at this width and
     * height.
     */
    private Camera.Size mSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera work waits for the permission; after a grant, the next onResume passes this check
        // and opens the camera.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
            return;
        }
        mCamera = Camera.open();
        mSize = mCamera.getParameters().getPreviewSize();
        mCamera.setPreviewCallback(this);
        // If the surface already exists the preview starts here; otherwise surfaceCreated starts
        // it once the surface arrives.
        if (mHasSurface) {
            startPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without the camera there is nothing to scan: the scan ends as cancelled.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // The callback is cleared before stopping so no frame reaches onPreviewFrame after
            // release; mCamera is set to null so surfaceCreated won't start a preview on a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "preview failed", e);
            // A preview that can't be shown ends the scan without setting a result.
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Recorded so that onResume knows whether it can start the preview itself.
        mHasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once cleared, a later onResume leaves starting the preview to the next surfaceCreated.
        mHasSurface = false;
    }

    /** Each preview frame is NV21: its first width*height bytes are the luminance that zxing reads. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive between finish() and onPause, so once a result is set, later
        // frames are ignored.
        if (isFinishing()) {
            return;
        }
        // Example: with a 640x480 preview each frame holds 460800 bytes, and the source reads the
        // first 307200 as the whole-frame luminance plane, not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mSize.width, mSize.height,
                0, 0, mSize.width, mSize.height, false);
        try {
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
            finish();
        } catch (ReaderException e) {
            // No code in this frame: keep scanning.
        } finally {
            mReader.reset();
        }
    }
}
