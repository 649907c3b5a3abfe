/*
 * Stand-in for TalkingData's analytics agent (the analytics service is not rebuilt): it sends nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
