/*
 * Sends intents through the app-local LocalBroadcastManager, so only receivers registered with
 * that manager in this process get them, as with LoginAct's "MyData" signal.
 */
package com.beldano.zhainantv.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 本地广播
 */
public class BroadcastUtil {

	public static LocalBroadcastManager getManager(Context context) {
		return LocalBroadcastManager.getInstance(context);
	}

	public static void sendMsg(Context context, Intent intent) {
		getManager(context).sendBroadcast(intent);
	}
}
