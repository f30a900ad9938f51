/*
 * Loads a drawable resource by name as a down-sampled bitmap and wraps it in a BitmapDrawable.
 * getBitmapById first reads only the image bounds, lets calculateInSampleSize pick a reduction
 * factor from them and the requested size, then decodes again with that factor and ALPHA_8. If
 * that decode throws OutOfMemoryError, it calls System.gc and tries up to two more times.
 */
package com.talnora.appcomment.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapUtil {

	/**
	 * Wraps the decoded bitmap in a drawable. The soft reference is dereferenced at once, so
	 * callers get a strong reference; null when the bitmap could not be decoded.
	 */
	public static BitmapDrawable createDrawable(Context mContext,
			String imgName, int width, int height) {
		// Null here only when all three decode attempts ran out of memory.
		SoftReference<Bitmap> bitmap = getBitmapById(mContext, imgName, width, height);
		return bitmap == null ? null : new SoftReference<BitmapDrawable>(new BitmapDrawable(bitmap.get())).get();
	}

	private static SoftReference<Bitmap> getBitmapById(Context mContext,
			String imgName, int width, int height) {
		SoftReference<Bitmap> bitmapReference = null;
		InputStream ips = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills outWidth and outHeight without allocating pixels, and
		// calculateInSampleSize reads those fields.
		options.inJustDecodeBounds = true;
		try (InputStream bounds = mContext.getResources().openRawResource(
				EfunResourceUtil.findDrawableIdByName(mContext, imgName))) {
			BitmapFactory.decodeStream(bounds, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		options.inSampleSize = calculateInSampleSize(options, width,
				height);
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		options.inJustDecodeBounds = false;

		try {
			ips = mContext.getResources().openRawResource(
					EfunResourceUtil.findDrawableIdByName(mContext, imgName));
			/**************** 解决对图片的尺寸进行压缩OOM *******************/
			bitmapReference = new SoftReference<Bitmap>(BitmapFactory.decodeStream(ips,
					null, options));
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				/**************** 重试解码成bitmap *******************/
				bitmapReference = new SoftReference<Bitmap>(BitmapFactory.decodeStream(
						ips, null, options));
			} catch (OutOfMemoryError ee) {
				// 再重试一次，仍然内存不够则返回null
				try {
					System.gc();
					bitmapReference = new SoftReference<Bitmap>(BitmapFactory.decodeStream(
							ips, null, options));
				} catch (OutOfMemoryError eee) {
					eee.printStackTrace();
					// After the third failed attempt the method returns null, and createDrawable
					// then returns null as well.
					bitmapReference = null;
				}
			}
		} finally {
			if (ips != null) {
				try {
					ips.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmapReference;
	}
	
	/**
	 * Returns 1 when the image fits both requested sides; otherwise it divides the shorter image
	 * side by its matching requested side and rounds. For example, a 1600x900 image with reqWidth
	 * 800 and reqHeight 450 takes the width > height branch and gives round(900/450) = 2, and a
	 * ratio under 0.5 rounds to 0.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		Log.i("efun", "calculateInSampleSize: " + inSampleSize);
		return inSampleSize;
	}

}
