/*
 * Signs the user in through a third-party platform and records who signed in. A button tap picks
 * QZone or Sina Weibo and asks that ShareSDK platform for the user, with this activity as
 * listener. Each result callback posts its work through runOnUiThread, so views and toasts are
 * touched on the main thread whichever thread calls it. On success the platform name, user id and
 * icon go to preferences, a local "MyData" broadcast is sent and the screen closes; error and
 * cancel only show a toast.
 */
package com.beldano.zhainantv;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.beldano.zhainantv.base.BaseActivity;
import com.beldano.zhainantv.util.BroadcastUtil;
import com.beldano.zhainantv.util.SharedPreferencesUtil;
import com.beldano.zhainantv.util.Toast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 登录：通过QQ空间或新浪微博授权，保存loginType、uid、uPic后通知首页刷新
 */
@ContentView(R.layout.login)
public class LoginAct extends BaseActivity implements PlatformActionListener {

	@Override
	protected void initView() {
		// Sets the @ContentView layout and binds the @OnClick handlers below; without it no login
		// button responds.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.qqlogin)
	public void loginQZone(View v) {
		login(QZone.NAME);
	}

	@OnClick(R.id.loginweibo)
	public void loginWeibo(View v) {
		login(SinaWeibo.NAME);
	}

	private void login(String name) {
		Toast.show(this, getString(R.string.logining));
		Platform platform = ShareSDK.getPlatform(this, name);
		// The listener must be set before showUser, or none of the result callbacks below is
		// reached.
		platform.setPlatformActionListener(this);
		platform.showUser(null);
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A non-null loginType is what MainActivity checks before opening the personal
				// lists, so it is saved first.
				SharedPreferencesUtil.saveString("loginType", platform.getName());
				SharedPreferencesUtil.saveString("uid", platform.getDb().getUserId());
				SharedPreferencesUtil.saveString("uPic", platform.getDb().getUserIcon());
				Toast.show(LoginAct.this, getString(R.string.auth_complete));
				// Sent through the local broadcast manager, so only receivers registered in this
				// process for the "MyData" action hear it.
				BroadcastUtil.sendMsg(LoginAct.this, new Intent("MyData"));
				finish();
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		showToast(R.string.auth_error);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		showToast(R.string.auth_cancel);
	}

	/**
	 * The failure callbacks use this too, so their toasts are also shown on the main thread.
	 */
	private void showToast(final int resId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.show(LoginAct.this, getString(resId));
			}
		});
	}
}
