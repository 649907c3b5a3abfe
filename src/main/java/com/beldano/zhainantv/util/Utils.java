/*
 * Reads screen size and converts pixels to dp from the given Context's display metrics; px2dip
 * adds 0.5 before truncating, so 45 px at density 2 gives 23 dp.
 */
package com.beldano.zhainantv.util;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class Utils {

	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
