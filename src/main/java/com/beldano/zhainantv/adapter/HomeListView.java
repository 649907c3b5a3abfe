/*
 * Drives a pull-to-refresh news list that shows the home feed of one type, one user's own posts,
 * or one user's comments, depending on which constructor runs. Each constructor makes this object
 * the list's listener and starts a fetch. refreshList turns the response's "list" array into
 * string maps keyed by valueList, then replaces or extends the one shared list behind MyAdapter;
 * page 1 of the home feed is also cached in SharedPreferences so the next home-feed construction
 * can show it at once through loadData. MyAdapter draws each row either as a thumbnail or, for
 * atype 2 or 5, as an image page inside a WebView sized to the screen width, and its click
 * handlers post like, dislike and collect actions, open detail or comment screens, or share.
 * Before opening another screen the list and position go into PushDemoApp's app map under
 * "homeList" and "homePos", and releaseData removes "homeList" and unregisters the local broadcast
 * receiver.
 */
package com.beldano.zhainantv.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.beldano.zhainantv.HomePageDetail;
import com.beldano.zhainantv.HomePageDetail_4TV;
import com.beldano.zhainantv.PushDemoApp;
import com.beldano.zhainantv.R;
import com.beldano.zhainantv.TucaoAct;
import com.beldano.zhainantv.base.MyBaseAdapter;
import com.beldano.zhainantv.myview.XListView;
import com.beldano.zhainantv.onekeyshare.ShareUtil;
import com.beldano.zhainantv.util.BroadcastUtil;
import com.beldano.zhainantv.util.Const;
import com.beldano.zhainantv.util.DateUtil;
import com.beldano.zhainantv.util.HttpUtil;
import com.beldano.zhainantv.util.SharedPreferencesUtil;
import com.beldano.zhainantv.util.Utils;
import com.beldano.zhainantv.view.JWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的首页XListView
 */
public class HomeListView implements XListView.IXListViewListener {

	private XListView listView;
	/**
	 * Created either by loadData from the cached JSON or by the first successful fetch in
	 * refreshList; until then notifyData has no effect.
	 */
	private MyAdapter adapter;
	private int type;
	/**
	 * Rows shared with the adapter, each a map of strings keyed by the names in valueList.
	 * refreshList and loadData change this same instance in place and never swap it, so the
	 * adapter always shows it.
	 */
	private ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private Context ctx;
	private LocalBroadcastManager bManager;
	private MyReciver myReciver;
	/**
	 * Current request URL; onRefresh reuses it unchanged for the my-comments screen, while
	 * home-feed requests rebuild their URL from pageId.
	 */
	String url;
	/**
	 * One-based page number; onRefresh and broadcasts reset it to 1, and onLoadMore increments it
	 * before requesting.
	 */
	int pageId = 1;
	/**
	 * Set when the server reports total "0" and after a cache load, cleared when a fetch returns a
	 * "list".
	 */
	boolean isEnd = false;
	/**
	 * upic, acode, width and height are overwritten by getView and by row clicks, so they hold the
	 * values of the most recently bound or clicked WebView row.
	 */
	private String upic = null;
	private String acode;
	private int width;
	private int height;
	boolean zan = true;
	boolean coll = true;
	private int pos;
	private String uid;// 用戶id
	/**
	 * True for both the my-posts and the my-comments constructors; isMyBool, declared further
	 * down, tells them apart.
	 */
	boolean isMyNews;// 判斷是否是我的動態頁

	/**
	 * @param ctx
	 * @param listView
	 * @param type
	 *            复合构造方法 构造出在首页上的对象
	 */
	public HomeListView(Context ctx, XListView listView, int type) {
		this.ctx = ctx;
		this.listView = listView;
		this.listView.setPullLoadEnable(true);// 设置可上拉下拉
		this.listView.setPullRefreshEnable(true);
		this.listView.setXListViewListener(this);

		this.type = type;
		// 注册本地广播接收器
		bManager = BroadcastUtil.getManager(ctx);
		myReciver = new MyReciver();
		// One receiver is registered for two actions, and either one triggers a page-1 reload of
		// the home feed; releaseData undoes this registration.
		bManager.registerReceiver(myReciver, new IntentFilter("MySlidingMenu"));
		bManager.registerReceiver(myReciver, new IntentFilter("MyData"));
		String s = "";
		// 先从sp中加载数据
		if (type == 1) {
			// The cache key follows the type: type 1 reads "home_type=1" and any other type reads
			// "home_type=2".
			s = SharedPreferencesUtil.getString("home_type=1", "");
		} else {
			s = SharedPreferencesUtil.getString("home_type=2", "");
		}
		try {
			// 加载sp中的首页缓存数据
			if (!s.equals("")) {
				// Cached JSON is shown before the network reply; a parse error is only logged and
				// the fetch below still runs.
				loadData(new JSONObject(s));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The uid query value comes from stored preferences, not from a parameter, and pageId is
		// still 1 here.
		url = "http://news.example/api/newslist.php?page=" + pageId+ "&type=" + type + "&did=" + Const.IMEI + "&uid="+ SharedPreferencesUtil.getString("uid");

		// 从网络中拉取数据
		refreshList(url, false);
	}

	// 复合构造方法 构造在我的动态上的对象
	public HomeListView(Context ctx, XListView listView, int type, String uid) {
		this.ctx = ctx;
		this.listView = listView;
		// Load-more is switched off here; onLoadMore only ever requests the home-feed endpoint.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(true);
		this.listView.setXListViewListener(this);
		this.type = type;
		this.uid = uid;
		isMyNews = true;
		// Marks the my-posts screen: onRefresh rebuilds this URL when both flags are set, and
		// click handlers turn it into the "isMy" extra.
		isMyBool = true;
		url = "http://news.example/api/mynewslist.php?uid=" + uid + "&did=" + Const.IMEI;
		// 从网络中拉取数据
		refreshList(url, false);
	}

	// 复合构造方法 构造在我的评论上的对象
	public HomeListView(Context ctx, XListView listView, String uid) {
		this.ctx = ctx;
		this.listView = listView;
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(true);
		this.listView.setXListViewListener(this);
		this.uid = uid;
		// isMyNews without isMyBool: onRefresh re-requests this comments URL as stored, and type
		// keeps its default of 0.
		isMyNews = true;
		url = "http://news.example/api/mycmtlist.php?uid=" + uid+ "&did=" + Const.IMEI;
		// 从网络中拉取数据
		refreshList(url, false);

	}

	/**
	 * 下拉刷新 刷新列表
	 */
	@Override
	public void onRefresh() {
		// Three cases: both flags rebuild the my-posts URL, isMyNews alone reuses url, otherwise
		// page 1 of the home feed for this type. All pass loadMore false, so the reply replaces
		// the rows.
		pageId = 1;
		if (isMyNews && isMyBool) {
			url = "http://news.example/api/mynewslist.php?uid=" + uid + "&did=" + Const.IMEI;
			refreshList(url, false);
		} else if (isMyNews) {
			refreshList(url, false);
		} else {
			refreshList("http://news.example/api/newslist.php?page="+ pageId + "&type=" + type + "&did=" + Const.IMEI+ "&uid=" + SharedPreferencesUtil.getString("uid"), false);
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// Example: after the first page pageId becomes 2 and page=2 is requested, and on success
		// its rows are appended. pageId stays raised even when the request fails or returns total
		// "0".
		pageId++;
		refreshList("http://news.example/api/newslist.php?page=" + pageId+ "&type=" + type+ "&did=" + Const.IMEI+ "&uid=" + SharedPreferencesUtil.getString("uid"), true);

	}

	/**
	 * Works asynchronously: HttpUtil.getObj hands the response to the callback, and every change
	 * to the rows happens there. loadMore true appends and stops the footer; false replaces the
	 * contents, reattaches the adapter and stops the header.
	 */
	private void refreshList(final String url, final boolean loadMore) {

		HttpUtil.getObj(ctx, url, new HttpUtil.ObjCallBack() {

			@Override
			public void obj(JSONObject obj) {
				// 当前时间
				try {
					// nowTime is the reference time that getView passes to DateUtil.getTwoDayTime
					// for each row's date label.
					nowTime = DateUtil.getCurrentTime();
					JSONObject json = new JSONObject(obj.toString());
					// 首页刷新完毕之后存入sp
					if (url.contains("http://news.example/api/newslist.php?page=1&type=1&did="+ Const.IMEI)) {
						// Only page 1 of the home feed is cached. For type 2 the URL
						// "…page=1&type=2…" matches, while "…page=12&type=2…" does not, because
						// "&type" must follow "page=1" directly; the type 1 test also needs the
						// device id right after it. My-posts and comments URLs never match.
						SharedPreferencesUtil.saveString("home_type=1",json.toString());
					} else if (url.contains("http://news.example/api/newslist.php?page=1&type=2")) {
						SharedPreferencesUtil.saveString("home_type=2",json.toString());
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				// 数据被刷新的时间
				listView.setRefreshTime(DateUtil.getCurrentTime());

				// jsonArray中key名
				valueList.add("aid");
				// Keys read from each element of the response "list" array by
				// HttpUtil.paseJson2List; getView and the click handlers look up row values by
				// these same names.
				valueList.add("aname");
				valueList.add("apic");
				valueList.add("atype");
				valueList.add("acode");
				valueList.add("alink");
				valueList.add("atime");
				valueList.add("upic");
				valueList.add("aheight");
				valueList.add("awidth");
				valueList.add("isurl");
				valueList.add("issave");
				valueList.add("isok");
				valueList.add("isno");
				valueList.add("oknum");
				valueList.add("nonum");
				valueList.add("acont");
				try {
					// total "0" counts as the end of the data: both spinners stop and load-more is
					// disabled, but the rows already shown stay. If "total" is missing, getString
					// throws and the whole response is only logged.
					if (obj.getString("total").equals("0")) {
						// 判断是结束条目数
						isEnd = true;
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setPullLoadEnable(false);
					} else if (obj.has("list")) {
						isEnd = false;
						ArrayList<Map<String, String>> list = HttpUtil
								.paseJson2List(valueList, obj.getJSONArray("list"));
						if (adapter == null) {
							// The adapter is built over the outer list field, not the freshly
							// parsed local list, so the clear and addAll below are what it shows.
							adapter = new MyAdapter(ctx, HomeListView.this.list);
						}
						if (loadMore) {
							// 如果加载 把所有list的数据都加进去之后
							HomeListView.this.list.addAll(list);
							listView.stopLoadMore();
						} else {
							// 如果不是我的动态或我的评论 则保持可以底部「加载更多」的按钮显示
							if (!isMyNews) {
								// A replacing home-feed fetch turns load-more back on, undoing an
								// earlier total "0"; the my-posts and my-comments screens keep it
								// off.
								listView.setPullLoadEnable(true);
							}						
							// Clearing and refilling the same instance keeps the adapter's
							// reference valid.
							HomeListView.this.list.clear();// 先将已经存在的数据清除
							HomeListView.this.list.addAll(list);// 再重新添加数据
							listView.setAdapter(adapter);
							listView.stopRefresh();
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Lets changes made to the shared rows elsewhere, for example through the "homeList" entry,
	 * show up in the list.
	 */
	public void notifyData() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Last progress value reported by any row's xWebChromeClient; a row click reads it to choose
	 * which image URL to pass on.
	 */
	int progress;

	/**
	 * Drops the list reference that click handlers put into the app map and unregisters the
	 * receiver that the home-feed constructor registered.
	 */
	public void releaseData() {
		// 移除缓存的列表并注销广播接收器
		PushDemoApp.getAppMap().remove("homeList");
		bManager.unregisterReceiver(myReciver);
	}

	// 本地广播接收器
	private class MyReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's contents are not read: any broadcast on either action replaces the rows
			// with page 1 of the home feed for this type.
			pageId = 1;
			refreshList("http://news.example/api/newslist.php?page=" + pageId+ "&type=" + type + "&did=" + Const.IMEI + "&uid="+ SharedPreferencesUtil.getString("uid"), false);
		}
	}

	/**
	 * Set on each successful fetch or cache load and null until then.
	 */
	String nowTime;

	private class MyAdapter extends MyBaseAdapter<Map<String, String>, ListView> {

		/**
		 * A single field that every getView call overwrites, so it points at the row being bound
		 * at that moment; click listeners capture the Button objects directly instead of reading
		 * this later.
		 */
		ViewHolder holder = null;

		/**
		 * One client shared by every row's WebView; it shows the placeholder colour while a page
		 * loads or fails and makes a shown page transparent once it finishes.
		 */
		private WebViewClient webViewClient = new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.setBackgroundColor(ctx.getResources().getColor(R.color.webview_bg));
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				// 在当前WebView中加载跳转的网页
				view.loadUrl(url);
				// Loading the URL here and returning true keeps link navigation inside the row's
				// WebView.
				return true;
			}

			// 当webview结束加载的时候会调用该方法
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println("首页列表加载完成");
				view.setVisibility(View.VISIBLE);
				view.setBackgroundColor(Color.TRANSPARENT);// 设置透明
				// A page that finishes while its view is not on screen keeps the placeholder
				// colour instead of staying transparent.
				if (!view.isShown()) {
					view.setBackgroundColor(ctx.getResources().getColor(R.color.webview_bg));
				} else {
					view.setBackgroundColor(Color.TRANSPARENT);// 设置透明
				}
			}

			// 当webview开始加载的时候会调用该方法
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				view.setBackgroundColor(ctx.getResources().getColor(R.color.webview_bg));

			}
		};

		/**
		 * @param context
		 * @param list
		 */
		public MyAdapter(Context context, ArrayList<Map<String, String>> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Map<String, String> map = list.get(position);
			// 记录当前的position
			pos = position;
			try {
				// Inflation and lookups happen only for a new view; a recycled view brings its
				// holder through the tag along with the previous row's visibility, so each
				// visibility below is set in both the WebView branch and the other branch.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.homepage_item, null);
					holder = new ViewHolder();
					holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
					holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
					holder.iv_showqt = (ImageView) convertView.findViewById(R.id.iv_showqt);
					holder.bt_like_index_list = (Button) convertView.findViewById(R.id.bt_like_index_list);
					holder.bt_share = (Button) convertView.findViewById(R.id.bt_share_index_list);
					holder.bt_unlike = (Button) convertView.findViewById(R.id.bt_unlike_index_list);
					holder.bt_collection = (Button) convertView.findViewById(R.id.bt_collection_index_list);
					holder.bt_pinglun = (Button) convertView.findViewById(R.id.bt_pinglun_index_list);
					holder.bt_wx_pyq_share = (Button) convertView.findViewById(R.id.bt_wx_pyq_share);
					holder.title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.tv_time_first = (TextView) convertView.findViewById(R.id.tv_time_first);
					holder.title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_process);
					holder.jwebView = (JWebView) convertView.findViewById(R.id.jwebView);
					holder.ll_jwebview = (LinearLayout) convertView.findViewById(R.id.ll_jwebview);
					holder.ll_bottom_left = (LinearLayout) convertView.findViewById(R.id.ll_bottom_left);
					holder.ll_bottom_right = (LinearLayout) convertView.findViewById(R.id.ll_bottom_right);
					holder.tv_time_second = (TextView) convertView.findViewById(R.id.tv_time_second);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// 我的動態頁面
				if (isMyNews) {
					// 顯示收藏按鈕，並且背景為「收藏」 同時隱藏「コメント」「いいね」按鈕
					holder.bt_like_index_list.setVisibility(View.GONE);
					// My-posts and my-comments rows hide the like and comment buttons and show the
					// collect button as already collected, so clicking it removes the item (see
					// BtOnClick).
					holder.bt_pinglun.setVisibility(View.GONE);
					holder.bt_collection.setVisibility(View.VISIBLE);
					holder.bt_collection.setBackgroundResource(R.drawable.shoucang);
					coll = false;

				}
				// 文章標題
				holder.title.setText(URLDecoder.decode(map.get("aname"), "GB2312"));
				// aname arrives URL-encoded in GB2312; a null aname makes decode throw, and the
				// outer catch only logs it, leaving the row partly bound.
				System.out.println("标题" + URLDecoder.decode(map.get("aname"), "GB2312"));
				// 加载缩略图
				HttpUtil.displayImage(holder.iv_pic, "http://news.example" + map.get("apic").substring(2));
				holder.tv_time_first.setText(DateUtil.getTwoDayTime(nowTime, map.get("atime")));

				// btn_like_2 marks an item that is not liked and btn_like_1 a liked one, matching
				// the toggle in BtOnClick; a missing isok is treated as liked.
				if (map.get("isok") != null && map.get("isok").equals("0")) {
					holder.bt_like_index_list.setBackgroundResource(R.drawable.btn_like_2);
				} else {
					holder.bt_like_index_list.setBackgroundResource(R.drawable.btn_like_1);
				}

				// atype "1" gets a play icon overlay and opens HomePageDetail_4TV on click; every
				// other type clears the overlay.
				if (map.get("atype").equals("1")) {
					holder.iv_play.setImageResource(R.drawable.btn_play_1);
				} else {
					holder.iv_play.setImageResource(0);
				}

				if (map.get("atype").equals("2") || map.get("atype").equals("5")) {
					upic = map.get("upic");
					acode = "http://news.example" + map.get("acode").substring(2);
					System.out.println("upic" + upic);
					System.out.println("acode" + acode);
					// A non-numeric size makes parseInt throw, which the outer catch logs, leaving
					// the row partly bound.
					height = Integer.parseInt(map.get("aheight"));
					width = Integer.parseInt(map.get("awidth"));
					System.out.println("宽度" + width);
					System.out.println("高度" + height);
					holder.iv_pic.setVisibility(View.GONE);
					holder.tv_time_first.setVisibility(View.GONE);
					holder.ll_jwebview.setVisibility(View.VISIBLE);
					holder.tv_time_second.setVisibility(View.VISIBLE);
					// 获取WebView设置
					WebSettings webSettings = holder.jwebView.getSettings();
					// 与JS交互
					webSettings.setJavaScriptEnabled(true);
					// 设置 缓存模式
					webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
					// 设置 是否支持缩放
					webSettings.setSupportZoom(true);
					// 设置 WebView的显示优先级
					webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

					webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
					webSettings.setBuiltInZoomControls(true);// 支持缩放

					webSettings.setDomStorageEnabled(true);// //开启本地DOM存储
					webSettings.setDatabaseEnabled(true);

					String dir = context.getFilesDir().getAbsolutePath() + "/webcache";
					webSettings.setDatabasePath(dir);

					webSettings.setAppCachePath(dir);
					webSettings.setAppCacheEnabled(true);
					// 设置图片加载
					webSettings.setBlockNetworkImage(false);

					webSettings.setLoadWithOverviewMode(true);// 设置可以被显示的屏幕控制

					ViewGroup.LayoutParams lp = holder.jwebView.getLayoutParams();
					int margin = 30;
					margin = Utils.px2dip(ctx, margin);
					int sWidth = Utils.getScreenWidth(ctx) - margin;
					// The WebView height keeps the item's aspect ratio at the usable width.
					// Example: a margin converting to 10, a 1080-wide screen, aheight 600 and
					// awidth 400 give 600 * 1070 / 400 = 1605 in integer arithmetic.
					int setWidth = height * sWidth / width;
					// A height taller than the screen is clamped to the screen height, and
					// iv_showqt is shown only in that case.
					if (setWidth > Utils.getScreenHeight(ctx)) {
						lp.height = Utils.getScreenHeight(ctx);
						holder.iv_showqt.setVisibility(View.VISIBLE);
					} else {
						lp.height = setWidth;
						holder.iv_showqt.setVisibility(View.GONE);
					}

					holder.jwebView.setLayoutParams(lp);
					holder.jwebView.setWebViewClient(webViewClient);
					holder.jwebView.setWebChromeClient(new xWebChromeClient());
					holder.tv_time_second.setText(DateUtil.getTwoDayTime(nowTime, map.get("atime")));
					// Both URLs are HTML-escaped before going into the src attribute; each page is
					// one centred image at 100% width.
					String data = "<HTML><Div align=\"center\"  margin=\"0px\"><IMG width=\"100%\" src=\"" + TextUtils.htmlEncode(upic)
							+ "\"/></Div> ";
					String data2 = "<HTML><Div align=\"center\"  margin=\"0px\"><IMG width=\"100%\" src=\"" + TextUtils.htmlEncode(acode)
							+ "\"/></Div> ";

					// A non-empty upic is shown; otherwise the host-prefixed acode image is shown.
					if (!upic.isEmpty()) {// upic不为空
						holder.jwebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
					} else {// //upic为空
						holder.jwebView.loadDataWithBaseURL(null, data2, "text/html", "utf-8", null);

					}
				} else {
					// Restores the thumbnail layout, since a recycled view may come from a WebView
					// row; clearing the chrome client stops that WebView from updating progress.
					holder.ll_jwebview.setVisibility(View.GONE);
					holder.iv_pic.setVisibility(View.VISIBLE);
					holder.tv_time_first.setVisibility(View.VISIBLE);
					holder.tv_time_second.setVisibility(View.GONE);
					holder.jwebView.setWebChromeClient(null);

				}

				// Listeners are made anew on every bind so each captures this row's position; the
				// like listener also gets the dislike button so it can check its state.
				holder.bt_like_index_list.setOnClickListener(new BtOnClick(holder.bt_like_index_list,
						holder.bt_unlike, position));
				holder.bt_collection.setOnClickListener(new BtOnClick(holder.bt_collection, null, position));
				holder.bt_share.setOnClickListener(new BtOnClick(holder.bt_share, null, position));
				holder.bt_pinglun.setOnClickListener(new BtOnClick(holder.bt_pinglun, null, position));
				holder.bt_wx_pyq_share.setOnClickListener(new BtOnClick(holder.bt_wx_pyq_share, null, position));

				// A row click fires a view-count request with no callback, builds the detail
				// Intent from the row's fields, and shares the list and position through the app
				// map before starting the screen.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final Map<String, String> map = list.get(position);
						String url = "http://news.example/api/newsinfo.php?aid=" + map.get("aid");
						// 发送网络访问请求 文章访问量+1
						HttpUtil.getObj(ctx, url, null);
						upic = map.get("upic");
						acode = "http://news.example" + map.get("acode");
						try {
							Intent i = null;
							if (map.get("atype").equals("1")) {
								i = new Intent(ctx, HomePageDetail_4TV.class);
							} else {
								i = new Intent(ctx, HomePageDetail.class);
							}
							i.putExtra("isMyNews", isMyNews);
							i.putExtra("aid", map.get("aid"));
							i.putExtra("atime", map.get("atime"));
							i.putExtra("atype", map.get("atype"));
							i.putExtra("apicc", "http://news.example" + map.get("apic").substring(2));
							i.putExtra("aname", URLDecoder.decode(map.get("aname"), "GB2312"));
							// The liked state sent as "isOK" is read back from the button's
							// drawable, comparing constant states with btn_like_1, not from the
							// row map.
							Button bt_like_index_list = (Button) v.findViewById(R.id.bt_like_index_list);
							if (!isMyNews) {
								if (bt_like_index_list
										.getBackground()
										.getConstantState()
										.equals(ctx.getResources().getDrawable(R.drawable.btn_like_1)
												.getConstantState())) {// "いいね"
																	// 根開文章詳情的時候，首個按鈕狀態
									i.putExtra("isOK", "1");
								} else {
									i.putExtra("isOK", "0");
								}
								i.putExtra("oknum", map.get("oknum"));
								i.putExtra("isno", map.get("isno"));
								i.putExtra("nonum", map.get("nonum"));
								i.putExtra("issave", map.get("issave"));
							}
							i.putExtra("mywen", "1");
							i.putExtra("alink", map.get("alink"));
							System.out.println("alink" + map.get("alink"));
							System.out.println("atype" + map.get("atype"));

							// For WebView rows, a last reported progress of 100 sends upic if it
							// is non-empty and the prefixed acode otherwise; any other progress
							// sends the prefixed acode. progress is shared by all rows, so it
							// reflects whichever WebView reported last.
							if (map.get("atype").equals("2") || map.get("atype").equals("5")) {
								acode = "http://news.example" + map.get("acode").substring(2);
								if (progress == 100) {
									if (!upic.isEmpty()) {
										i.putExtra("acode", upic);
										System.out.println("upic" + upic);
									} else if (!acode.isEmpty()) {
										i.putExtra("acode", acode);
										System.out.println("upic" + acode);
									} else {
										i.putExtra("acode", "http://news.example" + map.get("acode").substring(2));
									}
								} else {
									i.putExtra("acode", "http://news.example" + map.get("acode").substring(2));
								}
							} else if (map.get("atype").equals("4")) {
								// atype "4" passes isurl, a screen marker, and either the decoded
								// acont text or, when acont is missing, a URL that fetches it by
								// aid.
								i.putExtra("isurl", map.get("isurl"));
							    if (isMyBool) {
									i.putExtra("isMy", "isMy");
								} else {
									i.putExtra("isMy", "index_list");
								}
								if (map.get("acont") != null) {
									i.putExtra("acont", URLDecoder.decode(map.get("acont"), "gb2312"));
								} else {
									i.putExtra("myAcont", "http://news.example/api/newsinfo1.php?aid="+ map.get("aid"));
								}
							}
							// The next screen reads these entries; releaseData removes "homeList".
							PushDemoApp.getAppMap().put("homeList", HomeListView.this.list);
							PushDemoApp.getAppMap().put("homePos", position);
							ctx.startActivity(i);
						} catch (Exception e) {
							// Any exception while building the Intent is only logged, and no
							// screen opens.
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Holds the row position captured at bind time and one or two buttons, and picks its
		 * action by the clicked view's id.
		 */
		private class BtOnClick implements View.OnClickListener {
			private Button bt = null;
			private Button bt1 = null;
			private int pos;

			public BtOnClick(Button bt, Button bt1, int pos) {
				this.bt = bt;
				this.bt1 = bt1;
				this.pos = pos;
			}

			@Override
			public void onClick(View v) {
				final Map<String, String> map = list.get(pos);

				switch (v.getId()) {
				case R.id.bt_like_index_list:
					// If the dislike button shows btn_unlike_1, the like state is left as it is.
					// Otherwise the like drawable flips and, outside the my screens, oknum moves
					// by one: "12" with btn_like_1 showing becomes "11" with isok "0".
					if (bt1.getBackground()
							.getConstantState()
							.equals(ctx.getResources().getDrawable(R.drawable.btn_unlike_1)
											.getConstantState())) {
					} else {
						if (bt.getBackground()
								.getConstantState()
								.equals(ctx.getResources().getDrawable(R.drawable.btn_like_1).getConstantState())) {
							bt.setBackgroundResource(R.drawable.btn_like_2);
							if (!isMyNews) {
								map.put("oknum", (Integer.parseInt(map.get("oknum")) - 1) + "");
								map.put("isok", "0");
							}
						} else {
							bt.setBackgroundResource(R.drawable.btn_like_1);
							if (!isMyNews) {
								map.put("oknum", (Integer.parseInt(map.get("oknum")) + 1) + "");
								map.put("isok", "1");
							}
						}
						if (!isMyNews) {
							HomeListView.this.list.set(pos, map);
						}
					}
					// This type=1 request is sent even when the toggle was skipped, and its
					// response is not read.
					HttpUtil.getObj(ctx, "http://news.example/api/newsact.php?aid="+ map.get("aid") + "&did=" + Const.IMEI + "&uid="+ SharedPreferencesUtil.getString("uid") + "&type=1", null);
					break;
				case R.id.bt_unlike_index_list:
					// The dislike drawable flips and a type=2 request is sent only when the like
					// button does not show btn_like_1.
					if (bt.getBackground().getConstantState()
							.equals(ctx.getResources().getDrawable(R.drawable.btn_like_1).getConstantState())) {
					} else {
						if (bt1.getBackground()
								.getConstantState()
								.equals(ctx.getResources().getDrawable(R.drawable.btn_unlike_1)
										.getConstantState())) {
							bt1.setBackgroundResource(R.drawable.btn_unlike_2);
						} else {
							bt1.setBackgroundResource(R.drawable.btn_unlike_1);
						}
						HttpUtil.getObj(ctx, "http://news.example/api/newsact.php?aid="+ map.get("aid") + "&did=" + Const.IMEI+ "&uid=" + SharedPreferencesUtil.getString("uid")+ "&type=2", null);
					}
				case R.id.bt_collection_index_list:
					// In the home feed a collect click posts type=3 and shows a toast. On the my
					// screens the same request removes the row and sends a "HomeListView"
					// broadcast, an action this class does not register for.
					if (!isMyNews) {
						bt.setBackgroundResource(R.drawable.btn_collection_2);
						HttpUtil.getObj(ctx, "http://news.example/api/newsact.php?aid="+ map.get("aid") + "&did=" + Const.IMEI+ "&uid=" + SharedPreferencesUtil.getString("uid")+ "&type=3", null);
						Toast.makeText(ctx, "收藏成功", Toast.LENGTH_SHORT).show();
						coll = false;
					} else {
						bt.setBackgroundResource(R.drawable.shoucang);
						HttpUtil.getObj(ctx, "http://news.example/api/newsact.php?aid="+ map.get("aid") + "&did=" + Const.IMEI+ "&uid=" + SharedPreferencesUtil.getString("uid")+ "&type=3", null);
						// After the removal, notifyDataSetChanged rebinds the rows, so the
						// remaining rows get new listeners with their shifted positions.
						list.remove(pos);
						adapter.notifyDataSetChanged();
						Toast.makeText(ctx, "已取消收藏", Toast.LENGTH_SHORT).show();
						BroadcastUtil.sendMsg(ctx, new Intent("HomeListView"));
						coll = true;
					}
					if (bt.getBackground().getConstantState()
							.equals(ctx.getResources().getDrawable(R.drawable.btn_collection_1).getConstantState())) {
						bt.setBackgroundResource(R.drawable.btn_collection_2);
					} else {
						bt.setBackgroundResource(R.drawable.btn_collection_1);
					}

					break;
				case R.id.bt_pinglun_index_list:
					Intent intent = new Intent();
					// Opens TucaoAct with the row's fields; acode is passed as received, without
					// the host prefix that the row click adds.
					intent.putExtra("oknum", map.get("oknum"));
					intent.putExtra("nonum", map.get("nonum"));
					intent.putExtra("pic", "http://news.example" + map.get("apic").substring(2));
					try {
						intent.putExtra("aname", URLDecoder.decode(map.get("aname"), "GB2312"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					intent.putExtra("atime", map.get("atime"));
					intent.putExtra("isOK", map.get("isok"));
					intent.putExtra("noOK", map.get("isno"));
					intent.putExtra("atype", map.get("atype"));
					intent.putExtra("aid", map.get("aid"));
					intent.putExtra("alink", map.get("alink"));
					intent.putExtra("isMyNews", isMyNews);
					intent.putExtra("issave", map.get("issave"));
					intent.putExtra("acode", map.get("acode"));
					intent.putExtra("isurl", map.get("isurl"));
					intent.putExtra("isMyBool", isMyBool);
					if (isMyBool) {
						intent.putExtra("isMy", "isMy");
					} else {
						intent.putExtra("isMy", "index_list");
					}

					// Shared the same way as in the row click, so the comment screen sees the live
					// list.
					PushDemoApp.getAppMap().put("homeList", HomeListView.this.list);
					PushDemoApp.getAppMap().put("homePos", pos);
					intent.setClass(context, TucaoAct.class);
					context.startActivity(intent);
					break;
				case R.id.bt_wx_pyq_share:
					PYQShare(map);
					break;
				case R.id.bt_share_index_list:
					try {
						// ctx must be an Activity; the cast's ClassCastException is not covered by
						// this catch.
						new ShareUtil((Activity) ctx)
								.showShare(false, null, false, "http://news.example"
												+ map.get("apic").substring(2),
										URLDecoder.decode(map.get("aname"), "GB2312"), map.get("aid"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}

			/**
			 * Builds a webpage share for WeChat Moments whose link is the share page for this aid
			 * and whose image is the thumbnail URL. Each callback is sent as a Message to
			 * handler_share, with arg1 1 for success, 2 for error and 3 for cancel, and arg2
			 * holding the action.
			 */
			private void PYQShare(final Map<String, String> map) {
				// wxshare
				Platform.ShareParams sp = new Platform.ShareParams();
				try {
					// If decoding fails, the title and text stay unset and the share still goes
					// ahead.
					sp.setTitle(URLDecoder.decode(map.get("aname"), "GB2312"));
					sp.setText(URLDecoder.decode(map.get("aname"), "GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String pth = "http://news.example" + map.get("apic").substring(2);
				String imgUrl = "http://share.example/share/index.php?pid=" + map.get("aid");
				sp.setSiteUrl(imgUrl);
				sp.setUrl(imgUrl);
				sp.setTitleUrl(imgUrl);
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setImageUrl(pth);

				Platform wechat = ShareSDK.getPlatform(ctx, WechatMoments.NAME);
				wechat.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						Message msg = new Message();
						msg.arg1 = 2;
						msg.arg2 = action;
						msg.obj = platform;
						handler_share.sendMessage(msg);
					}

					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
						Message msg = new Message();
						msg.arg1 = 1;
						msg.arg2 = action;
						msg.obj = platform;
						handler_share.sendMessage(msg);
					}

					@Override
					public void onCancel(Platform platform, int action) {
						Message msg = new Message();
						msg.arg1 = 3;
						msg.arg2 = action;
						msg.obj = platform;
						handler_share.sendMessage(msg);
					}
				});
				wechat.share(sp);
			}

		}

		public class xWebChromeClient extends WebChromeClient {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Every row's WebView writes its progress into the one outer field that row clicks
				// read.
				progress = newProgress;
				if (newProgress == 90) {
					view.setBackgroundColor(Color.TRANSPARENT);// 设置透明
				}
				view.setBackgroundColor(ctx.getResources().getColor(R.color.webview_bg));
				super.onProgressChanged(view, newProgress);
			}
		}

	}

	/**
	 * Turns the arg1 code from the share callbacks into a toast; any other code is ignored. The
	 * no-argument Handler is bound to the Looper of the thread that builds this object.
	 */
	final Handler handler_share = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: {
				// 成功
				Toast.makeText(ctx, "分享成功", Toast.LENGTH_SHORT).show();
			}
				break;
			case 2: {
				// 失败
				Toast.makeText(ctx, "分享失败", Toast.LENGTH_SHORT).show();
			}
				break;
			case 3: {
				// 取消
				Toast.makeText(ctx, "分享取消", Toast.LENGTH_SHORT).show();
			}
				break;
			}
		}
	};

	/**
	 * Caches the views of one inflated row so a recycled view skips the findViewById calls.
	 */
	class ViewHolder {
		ImageView iv_pic, iv_play, iv_showqt;
		Button bt_collection, bt_unlike, bt_like_index_list, bt_share, bt_pinglun, bt_wx_pyq_share;
		TextView title, tv_time_first, tv_time_second;

		ProgressBar progressBar;
		RotateAnimation rotate;
		JWebView jwebView;
		LinearLayout ll_jwebview, ll_bottom_left, ll_bottom_right;

	}

	// json中要解析的key名
	ArrayList<String> valueList = new ArrayList<String>();
	boolean isMyBool;// 判断我的界面动作 「我的动态」&文章列表

	/**
	 * @param obj
	 *            sp中首页数据 的加载
	 */
	public void loadData(JSONObject obj) {
		// Shows the cached page-1 JSON before the network reply arrives. The parsed rows are
		// appended to the list, which is still empty when the constructor calls this, and a new
		// adapter is attached.
		valueList.add("aid");
		valueList.add("aname");
		valueList.add("apic");
		valueList.add("atype");
		valueList.add("acode");
		valueList.add("alink");
		valueList.add("isok");
		valueList.add("oknum");
		valueList.add("nonum");
		valueList.add("acont");
		valueList.add("atime");
		valueList.add("upic");
		valueList.add("aheight");
		valueList.add("awidth");
		valueList.add("isurl");
		valueList.add("issave");
		valueList.add("isno");

		try {
			if (obj.has("list")) {
				nowTime = DateUtil.getCurrentTime();
				isEnd = true;
				ArrayList<Map<String, String>> list = HttpUtil.paseJson2List(valueList, obj.getJSONArray("list"));
				this.list.addAll(list);
				// Because adapter is no longer null after this, the first network reply reuses
				// this adapter instead of building another.
				adapter = new MyAdapter(ctx, this.list);
				listView.setAdapter(adapter);
				listView.stopRefresh();
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
