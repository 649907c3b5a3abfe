/*
 * Shows one item of the home list as a web page with like, dislike, collect, share and comment
 * controls around it. initView takes the shared list and position from the app map and the item's
 * fields from the launching Intent. It then builds the WebView and registers a local receiver for
 * "TucaoAct" broadcasts. The click handlers and the receiver all change the same counters and
 * flags, then write them into the map at pos so the list sees the change. xWebChromeClient moves
 * full-screen video into videoview and back; the back key or a double tap on videoview ends it.
 */
package com.beldano.zhainantv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.beldano.zhainantv.base.BaseActivity;
import com.beldano.zhainantv.onekeyshare.ShareUtil;
import com.beldano.zhainantv.util.BroadcastUtil;
import com.beldano.zhainantv.util.CommonUtil;
import com.beldano.zhainantv.util.Const;
import com.beldano.zhainantv.util.HttpUtil;
import com.beldano.zhainantv.util.SharedPreferencesUtil;
import com.beldano.zhainantv.util.Toast;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页点开ListView子项之后的效果
 * 		Activity
 * 			WebView
 * 首页详情页，用来观看视频的Activity
 */
@ContentView(R.layout.homepage_detail_4tv)
public class HomePageDetail_4TV extends BaseActivity implements PlatformActionListener {
	@ViewInject(R.id.tv_oknum)
	TextView tv_oknum;
	@ViewInject(R.id.tv_unoknum)
	TextView tv_unoknum;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.bt_unlike)
	Button bt_unlike;
	@ViewInject(R.id.bt_like)
	Button bt_like;
	@ViewInject(R.id.bt_collection)
	Button bt_collection;
	@ViewInject(R.id.bt_share)
	Button bt_share;
	@ViewInject(R.id.pb_process)
	ProgressBar progressBar;
	@ViewInject(R.id.daback)
	ImageView daback;
	@ViewInject(R.id.et_content)
	EditText et_content;
	@ViewInject(R.id.rl_nav)
	RelativeLayout rl_nav;
	@ViewInject(R.id.ll_cmt)
	ListView ll_cmt;
	@ViewInject(R.id.iv_reload)
	ImageView iv_reload;
	@ViewInject(R.id.ll_submit1)
	RelativeLayout ll_submit1;

	/**
	 * Flags kept as strings, "1" for marked and "0" for not, and copied into the shared map under
	 * "isok" and "isno".
	 */
	public String isOK;
	public String noOK;
	private String aname;
	private String alink;
	private String aid;
	private String isurl;
	private String pic;
	private String atime;
	/**
	 * Counts stay 0 unless the Intent carries issave, because only then are the count extras read.
	 */
	private int oknum;
	private int nonum;
	private String atype;
	private String issave;

	private MyReciver myReciver;
	private LocalBroadcastManager bManager;

	private WebView web;
	ArrayList<String> valueList = new ArrayList<String>();
	private FrameLayout videoview;
	private RelativeLayout ll_webcontent;
	/**
	 * True after a change to portrait, false after a change to landscape.
	 */
	private boolean islandport;
	private xWebChromeClient xwebchromeclient;
	/**
	 * Non-null exactly while a full-screen view from the page sits in videoview; inCustomView and
	 * onHideCustomView test this.
	 */
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	/**
	 * Double-tap state for onDoubleClick: the number of presses so far and the times of the first
	 * and second press.
	 */
	private int count;
	private long firClick;
	private long secClick;
	
	/**
	 * map is the element of list at pos; handlers change this same object and then set it back at
	 * pos.
	 */
	private Map<String, String> map;
	private List<Map<String, String>> list;
	private int pos;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		// 获取对象
		list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
		// Needs "homeList" and "homePos" in the app map before launch; a missing or non-numeric
		// position throws here.
		pos = Integer.parseInt((PushDemoApp.getAppMap().get("homePos")).toString());
		map = list.get(pos);
		// 设置整个Activity的资源
		ViewUtils.inject(this);
		valueList.add("cmtcont");
		valueList.add("cmttime");
		valueList.add("userid");
		valueList.add("userpic");
		// 拿到传递过来的数据，设置到控件上
		// 判断是否是从我的图片中点过来的
		if (getIntent().getBooleanExtra("isMyNews", false)) {
			tv_oknum.setVisibility(View.GONE);
			tv_unoknum.setVisibility(View.GONE);
			bt_like.setVisibility(View.GONE);
			bt_unlike.setVisibility(View.GONE);
			bt_share.setVisibility(View.GONE);
			bt_collection.setVisibility(View.GONE);
			bt_unlike.setVisibility(View.GONE);
		}
		aid = getIntent().getStringExtra("aid");
		aname = getIntent().getStringExtra("aname");
		atime = getIntent().getStringExtra("atime");
		pic = getIntent().getStringExtra("apicc");
		alink = getIntent().getStringExtra("alink");
		issave = getIntent().getStringExtra("issave");
		isOK = getIntent().getStringExtra("isOK");
		noOK = getIntent().getStringExtra("isno");
		isurl = getIntent().getStringExtra("isurl");
		atype = getIntent().getStringExtra("atype");

		if (issave != null) {
			// Going through String.valueOf lets the extra be an int or a string: Integer 12 and
			// "12" both give 12. goTucao sends the counts as ints.
			oknum = Integer.parseInt(String.valueOf(getIntent().getExtras().get("oknum")));
			nonum = Integer.parseInt(String.valueOf(getIntent().getExtras().get("nonum")));
			if (issave.equals("1")) {
				bt_collection.setBackgroundResource(R.drawable.btn_collection_1);
			}
			// isOK and the counts are read only when issave is present, so a caller that sends
			// issave must also send them.
			if (isOK.equals("1")) {
				bt_like.setBackgroundResource(R.drawable.btn_like_xq1);// 红
			}
		}
		tv_oknum.setText(oknum + "");
		tv_unoknum.setText(nonum + "");
		ll_webcontent = (RelativeLayout) findViewById(R.id.ll_webcontent);
		videoview = (FrameLayout) findViewById(R.id.video_view);
		// Double tap on the full-screen video container leaves full screen.
		videoview.setOnTouchListener(new onDoubleClick());
		// Creates web, so it must run before web is added to ll_webcontent below.
		initWebView();
		RelativeLayout.LayoutParams ll_webcontenParams = CommonUtil.getRlParams(1f, 1.23f,true);
		// 50 dp is turned into pixels for the bottom margin, and the page sits below the title.
		ll_webcontenParams.bottomMargin = CommonUtil.dip2px(getApplicationContext(), 50);
		ll_webcontenParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
		ll_webcontent.addView(web,ll_webcontenParams);
		ll_submit1.setVisibility(View.VISIBLE);
		
		//标题的控件绘制
		Drawable img = getResources().getDrawable(R.drawable.icon_long_4);
		// setCompoundDrawables draws only within the drawable's bounds, so they are set to its
		// natural size first.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		tv_title.setCompoundDrawables(img, null, null, null);
		tv_title.setText(aname);
		tv_title.setPadding(CommonUtil.disWidth(0.031f),CommonUtil.disWidth(0.04f),CommonUtil.disWidth(0.031f),CommonUtil.disWidth(0.04f));
		
		bManager = BroadcastUtil.getManager(this);
		// 注册观察者
		myReciver = new MyReciver();
		// Receives the action string "TucaoAct"; onDestroy unregisters it.
		bManager.registerReceiver(myReciver, new IntentFilter("TucaoAct"));

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// The WebView is built in code rather than taken from the layout, so onDestroy detaches
		// and destroys it itself.
		web = new WebView(this);
		WebSettings ws = web.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);

		ws.setGeolocationEnabled(true);
		// The geolocation database is kept in the app's private files directory.
		ws.setGeolocationDatabasePath(getFilesDir().getPath());
		ws.setDomStorageEnabled(true);
		xwebchromeclient = new xWebChromeClient();
		web.setWebChromeClient(xwebchromeclient);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		web.setLayoutParams(lp);
		web.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Every link the page follows loads in this same WebView; returning true stops the
			// system from handing the URL elsewhere.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Shown when the page finishes; onProgressChanged also shows it at 100 percent.
				web.setVisibility(View.VISIBLE);
			}
			
		});
		
		LogUtils.w(alink);
		web.loadUrl(alink);
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> stringObjectHashMap) {
		// Share callbacks are not tied to the UI thread, so the toast is posted with
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.show(HomePageDetail_4TV.this, "分享成功");
			}
		});
	}

	@Override
	public void onError(Platform platform, final int action, final Throwable throwable) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.show(HomePageDetail_4TV.this, "分享失败"	+ action + ";" + throwable.toString());
				LogUtils.i("分享失败:" + throwable.toString());
			}
		});
	}

	@OnClick(R.id.bt_like)
	public void like(View v) {
		// Button state is read from the background: drawables loaded from one resource share a
		// ConstantState, so equality means that image is showing. While dislike is active, this
		// click does nothing.
		Drawable d = getResources().getDrawable(R.drawable.btn_unlike_1);
		if (bt_unlike.getBackground().getConstantState()
				.equals(d.getConstantState())) {

		} else {
			// The type=1 request goes out before the local toggle and is passed null.
			HttpUtil.getObj(
					this,
					"http://dev.service.example/api/newsact.php?aid=" + aid
							+ "&did=" + Const.IMEI + "&uid="
							+ SharedPreferencesUtil.getString("uid") + "&type=1",
					null);
			Drawable d2 = getResources().getDrawable(R.drawable.btn_like_xq1);
			// Toggles locally. Example: oknum 5 with the red image → gray image, 4, isok "0";
			// clicking again → red, 5, "1".
			if (bt_like.getBackground().getConstantState()
					.equals(d2.getConstantState())) {
				bt_like.setBackgroundResource(R.drawable.btn_like_xq2);
				oknum--;
				tv_oknum.setText(oknum + "");
				isOK = "0";
				map.put("isok", isOK);
			} else {
				oknum++;
				bt_like.setBackgroundResource(R.drawable.btn_like_xq1);
				tv_oknum.setText(oknum + "");
				isOK = "1";
				map.put("isok", isOK);
			}
			// Writing the count and flag back at pos keeps the home list in step with this page.
			map.put("oknum", oknum + "");
			list.set(pos, map);
		}
	}

	@OnClick(R.id.bt_unlike)
	public void unlike(View v) {
		// The mirror of like: ignored while like is active. It sends type=2 and toggles the
		// dislike image, nonum and "isno".
		Drawable d = getResources().getDrawable(R.drawable.btn_like_xq1);
		if (bt_like.getBackground().getConstantState()
				.equals(d.getConstantState())) {

		} else {
			/**
			 * 更新到服务器
			 */
			HttpUtil.getObj(
					this,
					"http://dev.service.example/api/newsact.php?aid=" + aid
							+ "&did=" + Const.IMEI + "&uid="
							+ SharedPreferencesUtil.getString("uid") + "&type=2",
					null);
			Drawable d2 = getResources().getDrawable(R.drawable.btn_unlike_1);
			if (bt_unlike.getBackground().getConstantState()
					.equals(d2.getConstantState())) {
				bt_unlike.setBackgroundResource(R.drawable.btn_unlike_2);
				nonum--;
				tv_unoknum.setText(nonum + "");
				noOK = "0";
				map.put("isno", noOK);
			} else {
				nonum++;
				bt_unlike.setBackgroundResource(R.drawable.btn_unlike_1);
				tv_unoknum.setText(nonum + "");
				noOK = "1";
				map.put("isno", noOK);
			}
			map.put("nonum", nonum + "");
			list.set(pos, map);
		}
	}

	@OnClick(R.id.bt_collection)
	public void collection(View v) {
		// 如果未获取到数据,则提醒用户需要先登陆
		if(SharedPreferencesUtil.getString("loginType") == null){
			Intent intent = new Intent(this, LoginAct.class);
			startActivity(intent);
		}else{
			//需要变换字段
			if (issave != null) {
				if (issave.equals("0")) {
					bt_collection.setBackgroundResource(R.drawable.btn_collection_1);
					issave = "1";
					map.put("issave", issave);
				} else {
					bt_collection
							.setBackgroundResource(R.drawable.btn_collection_2);
					issave = "0";
					map.put("issave", issave);
				}
				/**
				 * 更新到服务器
				 */
				HttpUtil.getObj(
						this,
						"http://dev.service.example/api/newsact.php?aid=" + aid
								+ "&did=" + Const.IMEI + "&uid="
								+ SharedPreferencesUtil.getString("uid") + "&type=3",
						null);
				list.set(pos, map);
			}
		}
	}

	@OnClick(R.id.bt_share)
	public void share(View v) {
		ShareUtil oks = new ShareUtil(this);
		// Shares the item's picture, name and id; ShareUtil is given this activity.
		oks.showShare(false, null, false, pic, aname, aid);
	}

	@OnClick(R.id.ll_submit1)
	public void goTucao(View v) {
		// Passes the current state to TucaoAct. Changes made there come back through the
		// "TucaoAct" broadcast handled by MyReciver. The dislike flag goes under "noOK" and the
		// counts as ints.
		Intent intent = new Intent();
		intent.putExtra("oknum", oknum);
		intent.putExtra("nonum", nonum);
		intent.putExtra("pic", pic);
		intent.putExtra("aname", aname);
		intent.putExtra("atime", atime);
		intent.putExtra("isOK", isOK);
		intent.putExtra("noOK", noOK);
		intent.putExtra("atype", atype);
		intent.putExtra("isurl", isurl);
		intent.putExtra("aid", aid);
		intent.putExtra("alink", alink);
		intent.putExtra("isMyNews", getIntent().getBooleanExtra("isMyNews", false));
		intent.putExtra("issave", issave);
		intent.setClass(this, TucaoAct.class);
		startActivity(intent);
	}

	public int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string; if it is not numeric, the method returns 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 接收点击回复的广播
	 */
	class MyReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "click_bt" extra is required; a value that matches no branch only refreshes the
			// two counters.
			String s = intent.getStringExtra("click_bt");
			if (s.equals("oknum_like")) {
				oknum++;
				isOK = "1";
				map.put("isok", isOK);
				map.put("oknum", oknum+"");
				list.set(pos, map);
				bt_like.setBackgroundResource(R.drawable.btn_like_xq1);
			} else if (s.equals("oknum_unlike")) {
				oknum--;
				isOK = "0";
				map.put("oknum", oknum+"");
				map.put("isok", isOK);
				list.set(pos, map);
				bt_like.setBackgroundResource(R.drawable.btn_like_xq2);
			} else if (s.equals("nonum_unlike")) {
				bt_unlike.setBackgroundResource(R.drawable.btn_unlike_2);
				nonum--;
				noOK = "0";
				map.put("nonum", nonum+"");
				// Dislike updates also write "0" to the stored "isok" flag, but leave the isOK
				// field and the like image alone.
				map.put("isok", "0");
				map.put("isno", noOK);
				list.set(pos, map);
			} else if (s.equals("nonum_like")) {
				bt_unlike.setBackgroundResource(R.drawable.btn_unlike_1);
				nonum++;
				noOK = "1";
				map.put("nonum", nonum+"");
				map.put("isok", "0");
				map.put("isno", noOK);
				list.set(pos, map);
			} else if(s.equals("unCollection")){
				bt_collection.setBackgroundResource(R.drawable.btn_collection_2);
				issave = "0";
				map.put("issave", issave);
				list.set(pos, map);
			}else if(s.equals("collection")){
				bt_collection.setBackgroundResource(R.drawable.btn_collection_1);
				issave = "1";
				map.put("issave", issave);
				list.set(pos, map);
			}
			// Runs for every broadcast, so the shown counts always match the fields afterward.
			tv_unoknum.setText(nonum + "");
			tv_oknum.setText(oknum + "");
		}

	}


	/**
	 * 当Activity从系统中被杀死的时候调用
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its container before destroy.
		ll_webcontent.removeAllViews();
		web.removeAllViews();
		web.destroy();
		BroadcastUtil.getManager(getApplicationContext()).unregisterReceiver(myReciver);
	}

	/**
	 * 当下一个页面出现在前面的时候，当前页调用
	 */
	@Override
	protected void onPause() {
		try {
			// Calls WebView.onPause by reflection. Any exception is printed and ignored so the
			// lifecycle call still reaches super.
			web.getClass().getMethod("onPause").invoke(web, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
		// Analytics pause calls, paired with the resume calls in onResume.
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	/**
	 * 当前页面出现在前面时调用
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		try {
			// Calls WebView.onResume by reflection, matching onPause; failures are printed and
			// skipped.
			web.getClass().getMethod("onResume").invoke(web, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);
		// Only the two orientation values change islandport; any other value leaves it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "   现在是横屏1");
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "   现在是竖屏1");
			islandport = true;
		}
	}
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // Back key pressed
		// While video is full screen, back leaves full screen and consumes the key instead of
		// closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && inCustomView()) {
			hideCustomView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class xWebChromeClient extends WebChromeClient {

		public xWebChromeClient() {
			super();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// At 100 percent the page is shown and the bar hidden; the progress value is still set
			// afterward.
			if (100 == newProgress) {

				web.setVisibility(View.VISIBLE);

				if (progressBar != null)
					progressBar.setVisibility(View.GONE);

			}

			progressBar.setProgress(newProgress);
		}

		/* onShowCustomView 响应视频全屏 */
		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

			// Landscape is forced and the page controls hidden before the duplicate check. So if a
			// view is already showing, the new one is refused through its callback while the
			// controls stay hidden.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			rl_nav.setVisibility(View.GONE);
			web.setVisibility(View.GONE);
			ll_submit1.setVisibility(View.GONE);
			tv_title.setVisibility(View.GONE);
			
			if (xCustomView != null) // Already one customView present
			{
				callback.onCustomViewHidden();
				return;
			}
			// The callback is kept so onHideCustomView can tell the WebView that full screen has
			// ended.
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);

		}

		@Override
		public void onHideCustomView() {
			// Returns at once when nothing is full screen, so extra calls from back or a double
			// tap do nothing.
			if (xCustomView == null)// Not showing customView
				return;
			// 设置竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			// Remove the custom view from its container.
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			rl_nav.setVisibility(View.VISIBLE);
			ll_submit1.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
			// Show the Web View
			web.setVisibility(View.VISIBLE);
		}
	}

	class onDoubleClick implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only presses count. A second press within 800 ms of the first ends full screen.
			// Example: presses at 1000 and 1500 give 500 < 800 and hide. Presses at 1000 and 2000
			// give 1000 and do nothing. Either way the counter resets, so the next press starts a
			// new pair.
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
			// Returning true consumes every touch on the video container.
			return true;
		}

	}
}
