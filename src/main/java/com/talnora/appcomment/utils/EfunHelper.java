/*
 * Keeps one shared instance that reports the screen size, orientation, API level and a
 * multi-window flag set by the caller. The metrics live in static fields that init fills from an
 * Activity's default display, so getInstance(Context) refreshes them on every call. The deprecated
 * no-argument getInstance returns whatever the last init stored, or zeros if init never ran.
 */
package com.talnora.appcomment.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 存储手机相关信息的工具类
 */
public class EfunHelper {

	private static EfunHelper efunHelper;

	private static DisplayMetrics outMetrics;

	private static Display defaultDisplay;

	/**
	 * 在多窗口模式下为true
	 */
	private boolean isInMultiMode;

	private EfunHelper() {
		outMetrics = new DisplayMetrics();
	}

	/**
	 * 获取存储手机相关信息的efunhelper
	 */
	public static EfunHelper getInstance(Context context) {
		if (efunHelper == null) {
			efunHelper = new EfunHelper();
		}
		// The context must be an Activity, or this cast throws ClassCastException.
		init((Activity) context);
		return efunHelper;
	}

	/**
	 * 获取存储手机相关信息的efunhelper
	 */
	@Deprecated
	public static EfunHelper getInstance() {
		if (efunHelper == null) {
			efunHelper = new EfunHelper();
		}
		return efunHelper;
	}

	public static void init(Activity activity) {
		defaultDisplay = activity.getWindowManager().getDefaultDisplay();
		defaultDisplay.getMetrics(outMetrics);
	}

	/**
	 * 获取手机屏幕分辨率宽 width
	 */
	public int getPxWidth() {
		return outMetrics.widthPixels;
	}

	/**
	 * 获取手机屏幕分辨率高 height
	 */
	public int getPxHeight() {
		return outMetrics.heightPixels;
	}

	/**
	 * 返回当手机横纵屏时，true为纵屏
	 */
	public boolean isPortrait() {
		int widthPixels = outMetrics.widthPixels;
		int heightPixels = outMetrics.heightPixels;
		// A square screen also counts as portrait, so only a width greater than the height gives
		// false.
		if (heightPixels > widthPixels) {
			return true;
		} else if (heightPixels >= widthPixels) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 是否android24
	 */
	public boolean isAndroid24() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;  
	}

	/**
	 * 是否处于多窗口模式
	 */
	public boolean isInMultiMode() {
		return isInMultiMode;
	}

	/**
	 * 设置此activity是处于多窗口模式下
	 */
	public void setInMultiMode(boolean isInMultiMode) {
		this.isInMultiMode = isInMultiMode;
	}
}
