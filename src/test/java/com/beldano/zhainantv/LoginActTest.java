/*
 * Robolectric tests for the login screen. A Weibo sign-in saves the login type, uid and picture in
 * shared preferences, sends one MyData broadcast and closes the screen. An error or a cancel only
 * shows its toast and leaves the screen open and nothing stored.
 */
package com.beldano.zhainantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.beldano.zhainantv.util.BroadcastUtil;
import com.beldano.zhainantv.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest extends AppTest {

	@Test
	public void weiboSignInSavesTheAccountAnnouncesItAndCloses() {
		final List<String> heard = new ArrayList<String>();
		LoginAct login = Robolectric.setupActivity(LoginAct.class);
		// The receiver records each MyData action, so the check below can require exactly one
		// broadcast.
		BroadcastUtil.getManager(login).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter("MyData"));
		// The sign-in here yields the account sinaweibo_local, whose picture path ends in that
		// uid.
		login.findViewById(R.id.loginweibo).performClick();
		idle();
		assertEquals(SinaWeibo.NAME, SharedPreferencesUtil.getString("loginType"));
		assertEquals("sinaweibo_local", SharedPreferencesUtil.getString("uid"));
		assertTrue(SharedPreferencesUtil.getString("uPic").endsWith("/pic/sinaweibo_local.png"));
		assertEquals("[MyData]", heard.toString());
		assertTrue(login.isFinishing());
	}

	@Test
	public void anErrorOrACancelKeepsTheScreenSignedOut() {
		LoginAct login = Robolectric.setupActivity(LoginAct.class);
		// The listener callbacks are called directly, as the platform would call them on failure.
		login.onError(ShareSDK.getPlatform(SinaWeibo.NAME), 8, new Exception("refused"));
		idle();
		assertEquals(login.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
		login.onCancel(ShareSDK.getPlatform(SinaWeibo.NAME), 8);
		idle();
		assertEquals(login.getString(R.string.auth_cancel), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// Neither outcome may store a login type.
		assertNull(SharedPreferencesUtil.getString("loginType"));
	}
}
