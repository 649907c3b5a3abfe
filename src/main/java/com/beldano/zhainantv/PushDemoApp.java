/*
 * Runs once at process start, before any activity: it creates the shared map returned by
 * getAppMap, initializes SharedPreferencesUtil and stores the device's ANDROID_ID in Const.IMEI.
 * Callers of getAppMap or the preference helpers rely on onCreate having run, since both are null
 * until then.
 */
package com.beldano.zhainantv;

import android.app.Application;
import android.provider.Settings;

import com.beldano.zhainantv.util.Const;
import com.beldano.zhainantv.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：准备配置存储和设备id，并持有各页面共享的数据（homeList、homePos）
 */
public class PushDemoApp extends Application {
	private static Map<String, Object> appMap;

	public static Map<String, Object> getAppMap() {
		return appMap;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appMap = new HashMap<String, Object>();
		SharedPreferencesUtil.init(this);
		Const.IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
