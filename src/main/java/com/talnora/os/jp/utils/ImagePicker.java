/*
 * Lets a fragment pick one gallery image and returns it as a downscaled JPEG hex string. imagePick
 * stores the callback in the shared singleton and starts the picker. The host must forward its
 * onActivityResult here; that method loads the chosen bitmap, shrinks it, compresses it and calls
 * the stored callback with an MD5-based name and the hex body. Any exception along the way is
 * printed, and the callback is then not called.
 */
package com.talnora.os.jp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.io.ByteArrayOutputStream;

public class ImagePicker {
    private static final String LOG_TAG = "ImagePicker";
    public static final int PHOTO_REQUEST_CODE = 2020;
    private static final int FORUM_REPLY_POST = 2021;
    private static ImagePicker picker;
    /**
     * Set by imagePick and read by onActivityResult, so imagePick must run first; each new pick
     * replaces the previous callback.
     */
    private Callback callback;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (picker == null) {
            picker = new ImagePicker();
        }
        return picker;
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Other request codes, non-OK results and missing data are ignored; 2021 is accepted along
        // with the code this class sends itself.
        if (!(requestCode == PHOTO_REQUEST_CODE || requestCode == FORUM_REPLY_POST) || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        //相冊
        Uri uri = data.getData();
        EfunLogUtil.logI("test", "uri : " + uri);

        try {
            Bitmap image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);

            if (image == null) {
                return;
            }

            EfunLogUtil.logD(LOG_TAG, "压缩前，大小：" + image.getByteCount() / 1024 + "K" + " ，宽：" + image.getWidth() + " ，高：" + image.getHeight());

            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inPreferredConfig = Bitmap.Config.RGB_565;

            int w = image.getWidth();
            int h = image.getHeight();
            // Each pass shrinks both sides by 10%, truncating to int, until their sum is at most
            // 2000; for example, 1200x1000 sums to 2200, so one pass gives 1080x900.
            while (w + h > 2000) {
                w *= 0.9;
                h *= 0.9;
            }

            // True only when the loop ran, since the loop always shrinks both sides together.
            if (w < image.getWidth() && h < image.getHeight()) {
                image = Bitmap.createScaledBitmap(image, w, h, true);
            }

            Log.i(LOG_TAG, "压缩后，大小：" + image.getByteCount() / 1024 + "K" + " ，宽：" + image.getWidth() + " ，高：" + image.getHeight());

            // The name is a hash of the bitmap's toString text, not of its pixels.
            String name = EfunStringUtil.toMd5(image.toString(), false);
            EfunLogUtil.logD(LOG_TAG, "name:" + name);
            String hex = byte2hex(bitmap2Bytes(image));
            callback.onSuccess(name, hex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void imagePick(Fragment fragment, Callback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }


    public static String byte2hex(byte[] buffer) {
        char[] temp = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder();
        // 转换成十六进制的字符串形式
        for (int j = 0; j < buffer.length; j++) {
            // The 0xf0 mask strips the byte's sign extension, so 0xA3 (-93) yields nibbles 10 and
            // 3 and is written as "a3"; the output has two characters per byte.
            sb.append(temp[(buffer[j] & 0xf0) >> 4]);
            sb.append(temp[buffer[j] & 0x0f]);
        }

        return sb.toString();
    }

    public byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Whatever format the gallery returned is re-encoded as a JPEG at quality 80.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public interface Callback {
        void onSuccess(String name, String body);

    }
}
