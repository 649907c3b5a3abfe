/*
 * Shows text as a short Android toast; it needs a thread with a Looper, which is why callbacks
 * elsewhere post through runOnUiThread first.
 */
package com.beldano.zhainantv.util;

import android.content.Context;

/**
 * 显示短时间的提示
 */
public class Toast {

	public static void show(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}
}
