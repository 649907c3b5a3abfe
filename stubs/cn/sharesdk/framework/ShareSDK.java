/*
 * Stand-in for ShareSDK's entry point (the social share and sign-in service is not rebuilt).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}
}
