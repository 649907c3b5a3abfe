/*
 * Static access to the app's private "config" preferences. init must run first, and
 * PushDemoApp.onCreate does this; until then sp is null and every read or write throws. saveString
 * writes with apply, so getString sees the value at once while the disk write finishes in the
 * background.
 */
package com.beldano.zhainantv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的配置存储，由PushDemoApp启动时初始化
 */
public class SharedPreferencesUtil {
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** 未保存时返回null */
	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static void saveString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
