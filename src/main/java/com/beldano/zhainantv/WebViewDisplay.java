/*
 * An activity that opens the page named by the "alink" intent extra in a WebView built in code and
 * placed below the progress bar. Its WebViewClient sends links to .3gp, .mp4, .flv or .swf files
 * to another app and loads all other links in place. The xWebChromeClient moves fullscreen video
 * into the videoview frame in landscape and reverses this on a double tap on that frame or on
 * Back. Pause and resume are forwarded to the WebView and to both analytics agents.
 */
package com.beldano.zhainantv;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.beldano.zhainantv.base.BaseActivity;
import com.beldano.zhainantv.util.CommonUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

@ContentView(R.layout.webdisplay)
@SuppressLint("SetJavaScriptEnabled")
public class WebViewDisplay extends BaseActivity {

	@ViewInject(R.id.video_view)
	private FrameLayout videoview;
	private View xCustomView;
	private xWebChromeClient xwebchromeclient;
	private WebView web;
	private long firClick, secClick;// 统计两次点击的时间
	private int count = 0;// 点击次数
	private boolean islandport;
	@ViewInject(R.id.pb_process)
	ProgressBar progressBar;
	@ViewInject(R.id.ll_webcontent)
	RelativeLayout ll_webcontent;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;

	@Override
	protected void initView() {
		// Fills the ViewInject fields, so it must run before videoview, progressBar or
		// ll_webcontent is used below.
		ViewUtils.inject(this);
		// Creates web, which has to exist before it is added to ll_webcontent.
		initWebView();
		RelativeLayout.LayoutParams ll_webcontenParams = CommonUtil
				.getRlParams(1f, 2f, false);
		ll_webcontenParams.addRule(RelativeLayout.BELOW, R.id.pb_process);
		ll_webcontent.addView(web, ll_webcontenParams);
		videoview.setOnTouchListener(new onDoubleClick());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		String alink = getIntent().getStringExtra("alink");
		web = new WebView(this);
		WebSettings ws = web.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		ws.setSavePassword(true);
		ws.setSaveFormData(true); // 保存表单数据
		ws.setJavaScriptEnabled(true); // 支持javascript
		ws.setGeolocationEnabled(true); // 启用地理定位
		ws.setGeolocationDatabasePath(getFilesDir().getPath());
		ws.setDomStorageEnabled(true);

		// The client below decides for every navigation whether to leave the app or stay in the
		// WebView.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// The match is anywhere in the URL, so "a.mp4?x=1" also counts as video; returning
			// true in all cases means every in-page load goes through loadUrl here.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 视频链接交给外部应用打开，其余在本webview中加载
				if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1
						|| url.indexOf(".flv") != -1 || url.indexOf(".swf") != -1) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					// If no installed app can open the video, the error is caught and the URL
					// loads in this WebView instead.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// 没有能打开的应用时在本webview中加载
						view.loadUrl(url);
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished load, so the WebView is made visible again each time a
				// page completes.
				web.setVisibility(View.VISIBLE);
			}
		});

		xwebchromeclient = new xWebChromeClient();
		web.setWebChromeClient(xwebchromeclient);
		LogUtils.w(alink);
		web.loadUrl(alink);
	}

	public class xWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar is hidden at 100 and nothing here shows it again for later page loads.
			if (newProgress == 100 && progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			progressBar.setProgress(newProgress);
		}

		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Fullscreen video always switches the screen to landscape first, even when the new
			// view is then refused.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			web.setVisibility(View.GONE);
			// Only one custom view is kept; a second request is refused at once through its own
			// callback.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				videoview.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				videoview.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {
			// The null check makes repeated calls harmless, such as a double tap or Back when no
			// video is shown.
			if (xCustomView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				xCustomView.setVisibility(View.GONE);
				videoview.removeView(xCustomView);
				xCustomView = null;
				videoview.setVisibility(View.GONE);
				// Tells the WebView its fullscreen view has been dismissed so the page can resume
				// inline playback.
				xCustomViewCallback.onCustomViewHidden();
				web.setVisibility(View.VISIBLE);
			}
		}
	}

	// 横竖屏变化的监听
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "   现在是横屏1");
			// islandport is false in landscape and true in portrait.
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "   现在是竖屏1");
			islandport = true;
		}
	}

	class onDoubleClick implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only finger-down events count. Example: downs at 1000 and 1500 ms give 500 < 800 and
			// hide the video, while downs at 1000 and 2000 ms do nothing. Both cases reset the
			// pair.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;

				if (count == 1) {
					firClick = System.currentTimeMillis();
				} else if (count == 2) {
					secClick = System.currentTimeMillis();
					if (secClick - firClick < 800) {
						hideCustomView();
					}
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}
			// Every touch on the video frame is consumed, so none reach the custom view.
			return true;
		}
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides and empties the WebView before destroy releases it.
		web.setVisibility(View.GONE);
		web.removeAllViews();
		web.destroy();
	}

	@Override
	protected void onPause() {
		try {
			// 通过反射调用WebView的onPause
			Method method = web.getClass().getMethod("onPause");
			method.invoke(web, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
		// talking
		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		try {
			// The WebView is resumed before the activity's own resume and the analytics calls.
			Method method = web.getClass().getMethod("onResume");
			method.invoke(web, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
		//umeng
		MobclickAgent.onResume(this);
		// talking
		TCAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leaves fullscreen video first, then goes back in page history, and only then
			// falls through to the default handling.
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			if (web.canGoBack()) {
				web.goBack();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
