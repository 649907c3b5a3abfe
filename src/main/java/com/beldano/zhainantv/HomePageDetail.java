/*
 * Shows one news item from the extras of the starting intent and lets the user like, dislike,
 * collect, share and comment on it. initView builds a WebView and chooses what it loads from atype
 * and isurl. After a page finishes, unless atype is "1", a share bar and a comment list fetched by
 * getMycomt are appended below the WebView. Every like, dislike or collect change sends a
 * newsact.php request and updates the local counters, the button backgrounds and the entry at
 * "homePos" in the app map's "homeList", so the list screen shows the new state. MyReciver applies
 * the same changes when they arrive as "TucaoAct" local broadcasts from the comments screen.
 */
package com.beldano.zhainantv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.beldano.zhainantv.base.BaseActivity;
import com.beldano.zhainantv.base.MyBaseAdapter;
import com.beldano.zhainantv.myview.MyListView;
import com.beldano.zhainantv.onekeyshare.ShareUtil;
import com.beldano.zhainantv.util.BroadcastUtil;
import com.beldano.zhainantv.util.CommonUtil;
import com.beldano.zhainantv.util.Const;
import com.beldano.zhainantv.util.HttpUtil;
import com.beldano.zhainantv.util.SharedPreferencesUtil;
import com.beldano.zhainantv.util.Toast;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageDetail extends BaseActivity implements PlatformActionListener{
	/**
	 * Comment list placed under the content; null until the first page finishes, then replaced by
	 * a new instance on every finished page.
	 */
	MyListView ll_cmt;

	/**
	 * Article id sent in every request and used as pid in the share links.
	 */
	private String aid;
	private GetCmtAdapter adapter;
	private String aname;
	private String atime;
	private String pic;
	private String alink;
	/**
	 * Chooses the load branch in initView and the link handling in shouldOverrideUrlLoading;
	 * compared with equals, so it must not be null.
	 */
	private String atype;
	private WebView web;
	private String acode;
	/**
	 * "1" loads alink directly, "0" loads the server page for aid and opens clicked links in
	 * WebViewDisplay; any other value in type 4 loads the myAcont extra.
	 */
	private String isurl;
	/**
	 * "1" or "0"; while it is null the counts are not parsed from the intent and collection()
	 * changes nothing.
	 */
	private String issave;
	/**
	 * Compared with "isMy" only in the atype "4" / isurl "0" branch, where a match hides the
	 * collect button.
	 */
	private String isMy;
	/**
	 * Taken from the caller's counts, then changed through like, unlike and MyReciver.
	 */
	private int oknum,nonum;

	@ViewInject(R.id.et_content)
	EditText et_content;
	@ViewInject(R.id.tv_title_detail)
	TextView tv_title;

	@ViewInject(R.id.ll_submit1)
	RelativeLayout ll_submit1;
	@ViewInject(R.id.ll_submit)
	LinearLayout ll_submit;
	@ViewInject(R.id.bt_like)
	Button bt_like;
	
	@ViewInject(R.id.bt_unlike)
	Button bt_unlike;
	@ViewInject(R.id.bt_share)
	Button bt_share;
	@ViewInject(R.id.bt_collection)
	Button bt_collection;
	@ViewInject(R.id.tv_unoknum)
	TextView tv_unoknum;
	
	
	@ViewInject(R.id.tv_oknum)
	TextView tv_oknum;
	private View tv_noCmt;
	
	private RotateAnimation rotate;
	@ViewInject(R.id.rl_reload)
	RelativeLayout rl_reload;
	@ViewInject(R.id.iv_reload)
	ImageView iv_reload;
	@ViewInject(R.id.ll_slcontent)
	LinearLayout ll_slcontent;
	
	
	/**
	 * Keys that HttpUtil.paseJson2List copies out of each comment object; GetCmtAdapter reads
	 * exactly these four keys.
	 */
	ArrayList<String> valueList = new ArrayList<String>(); // 存放要提取的键值（数据库列名）
	private LinearLayout ll_webcontent;
	@ViewInject(R.id.pb_process)
	ProgressBar progressBar;
	/**
	 * Share bar inflated once and then removed and re-added after every finished page, so it never
	 * appears twice.
	 */
	private View webBottomView;
	/**
	 * "1" when the item is liked; kept in step by like() and MyReciver and handed to TucaoAct.
	 */
	public String isOK;
	/**
	 * Read from the "isno" extra but passed on to TucaoAct under the key "noOK".
	 */
	public String noOK;


	/**
	 * Reads every extra, sets up the buttons, the loading animation and the WebView, chooses the
	 * content by atype and registers the broadcast receiver; must run before any click handler,
	 * because they all use fields set here.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "InlinedApi" })
	@Override
	protected void initView() {
		atype = getIntent().getStringExtra("atype");//新闻的类型，决定下面如何加载内容
		setContentView(R.layout.homepage_detail);
		// Injection has to follow setContentView so the @ViewInject fields resolve against this
		// layout; the visibility changes just below would otherwise hit null views.
		ViewUtils.inject(this);
		valueList.add("cmtcont");
		valueList.add("cmttime");
		valueList.add("userid");
		valueList.add("userpic");
		webBottomView = View.inflate(this, R.layout.homepage_listview_header, null);//内容下方的分享栏
		// Gives the share bar a fixed view id, since it is created in code and has none from a
		// layout.
		webBottomView.setId(1);
		tv_noCmt = webBottomView.findViewById(R.id.tv_noCmt);//没有评论时显示的提示
		
		//如果是我的新闻，则隐藏下面的按钮
		if(getIntent().getBooleanExtra("isMyNews", false)){
			tv_oknum.setVisibility(View.GONE);
			tv_unoknum.setVisibility(View.GONE);
			bt_like.setVisibility(View.GONE);
			bt_unlike.setVisibility(View.GONE);
			bt_share.setVisibility(View.GONE);
			bt_collection.setVisibility(View.GONE);
			bt_unlike.setVisibility(View.GONE);
		}
		
		//初始化变量，从主页面传递过来的参数，用于向服务器发送请求使用
		aid = getIntent().getStringExtra("aid");
		aname = getIntent().getStringExtra("aname");
		atime = getIntent().getStringExtra("atime");
		pic = getIntent().getStringExtra("apicc");
		alink = getIntent().getStringExtra("alink");
		acode = getIntent().getStringExtra("acode");
		isurl = getIntent().getStringExtra("isurl");//判断新闻的来源
		issave = getIntent().getStringExtra("issave");
		isMy =  getIntent().getStringExtra("isMy");
		String acont = getIntent().getStringExtra("acont");
		String myAcont = getIntent().getStringExtra("myAcont");
		isOK = getIntent().getStringExtra("isOK");
		noOK = getIntent().getStringExtra("isno");
		// isOK, oknum and nonum are only read when issave is non-null, and must then be present
		// as well; the lists pass the counts as strings, TucaoAct as numbers.
		if(issave != null){//根据是否收藏、是否赞过来设置按钮背景
			// get returns an Object, so String.valueOf accepts an Integer 12 and a String "12"
			// alike before both parse to 12.
			oknum = Integer.parseInt(String.valueOf(getIntent().getExtras().get("oknum")));
			nonum = Integer.parseInt(String.valueOf(getIntent().getExtras().get("nonum")));
			if(issave.equals("1")){
				bt_collection.setBackgroundResource(R.drawable.btn_collection_1);
			}
			if(isOK.equals("1")){
				bt_like.setBackgroundResource(R.drawable.btn_like_xq1);
			}
		}

		// When issave is null both counters keep their default of 0, so the labels show "0".
		tv_oknum.setText(oknum + "");
		tv_unoknum.setText(nonum + "");

		ll_webcontent = (LinearLayout) findViewById(R.id.ll_webcontent);//根布局
		//设置内容区的左右内边距
		ll_webcontent.setPadding(CommonUtil.disWidth(0.031f), 0, CommonUtil.disWidth(0.031f), 0);
		
		//设置重新加载的背景图片
		LinearLayout.LayoutParams rl_reloadParams = CommonUtil.getLlParams(1.0f, 1.0f, true);
		rl_reload.setLayoutParams(rl_reloadParams);
		
		//当类型不是4时，显示加载中的摇摆动画
		if(!atype.equals("4")){
			// Swings the reload image between 0 and 20 degrees around the absolute point (50, 50)
			// px, one second per sweep, reversing forever until xWebChromeClient cancels it at 100
			// percent.
			rotate = new RotateAnimation(0f,20f, 50f, 50f);
			rotate.setDuration(1000);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setRepeatMode(Animation.REVERSE);
			iv_reload.setAnimation(rotate);
			rotate.start();
		}else{//类型为4时则移除该背景
			// For type 4 the placeholder is removed at once, because xWebChromeClient only clears
			// it when atype is not "4".
			ll_webcontent.removeView(rl_reload);
		}
		web = new WebView(this);
		// The WebView is created in code and added after the reload placeholder, so it sits below
		// that placeholder in ll_webcontent.
		ll_webcontent.addView(web);
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// No HTTP caching is used, while DOM storage, web databases and the app cache all live
		// under the app's files directory in "webcache".
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
		settings.setDatabasePath(cacheDirPath);
		settings.setAppCachePath(cacheDirPath);
		settings.setAppCacheEnabled(true);
		settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		xwebchromeclient = new xWebChromeClient();
		// Attached before any load so progress reaches it; the type 4 branches install a new
		// instance and overwrite the field.
		web.setWebChromeClient(xwebchromeclient); //显示进度的方法

		Drawable img=null;
		if(atype.equals("2")){//如果新闻类型是长图，设置布局内容并加载图片内容
			ll_submit.setVisibility(View.VISIBLE);
			ll_webcontent.setPadding(7, 0, 7, 0);
			webBottomView.setPadding(15, 0, 0, 0);
			img = getResources().getDrawable(R.drawable.icon_long_2);
			// For types 2 and 5 the WebView stays hidden until onPageFinished or 100 percent
			// progress makes it visible.
			web.setVisibility(View.GONE);
			// acode goes through htmlAttr so that a double quote in it cannot close the src
			// attribute early.
			String data="<HTML><Div align=\"center\"  margin=\"0px\"><IMG width=\"100%\" src=\""+ htmlAttr(acode) + "\" margin=\"0px\"/></Div> ";
			// A null base URL loads the markup with no real origin; only the image address inside
			// it reaches the network.
			web.loadDataWithBaseURL(null,data, "text/html", "utf-8", null);
			settings.setSupportZoom(true); //支持缩放 
			web.setSaveEnabled(true);
		}else if(atype.equals("5")){//如果新闻类型是动态图，设置布局内容并加载图片内容
			ll_submit.setVisibility(View.VISIBLE);
			web.setVisibility(View.GONE);
			ll_webcontent.setPadding(10, 0, 10, 0);
			webBottomView.setPadding(12, 0, 0, 0);
			String data="<HTML><Div align=\"center\"  margin=\"0px\"><IMG width=\"100%\" src=\"" + htmlAttr(acode) + "\" margin=\"0px\"/></Div> ";
			web.loadDataWithBaseURL(null,data, "text/html", "utf-8", null);
			settings.setSupportZoom(true); //支持缩放 
			web.setSaveEnabled(true);
			img = getResources().getDrawable(R.drawable.icon_long_3);
		}else if(atype.equals("4")){//如果新闻类型是4
			// isurl is compared with equals here, so type 4 needs a non-null isurl.
			if(isurl.equals("1")){//直接加载外部链接
				settings.setBlockNetworkImage(false);
				xwebchromeclient = new xWebChromeClient();
				web.setWebChromeClient(xwebchromeclient);//显示进度的方法
				ll_webcontent.setPadding(0, 0, 0, 0);
				webBottomView.setPadding(23, 0, 0, 0);
				//重新加载布局设置当前的宽度填充屏幕的横宽比为1和1
				LinearLayout.LayoutParams rl_reloadParams2 = CommonUtil.getLlParams(1.0f, 1.0f, true);
				rl_reload.setLayoutParams(rl_reloadParams2);
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//按照当前大小显示
				ll_submit.setVisibility(View.GONE);//不显示发表评论的编辑框
				ll_submit1.setVisibility(View.VISIBLE);
				bt_collection.setVisibility(View.VISIBLE);//显示收藏按钮
				System.out.println("转换前的alink" + alink);
				img = getResources().getDrawable(R.drawable.icon_long_1);//设置标题图标背景
				tv_title.setVisibility(View.GONE);//隐藏标题
				
				// Turns an HTML-escaped link into a plain URL, for example "x?a=1&amp;b=2" becomes
				// "x?a=1&b=2". Every occurrence is replaced once, so "&amp;amp;" becomes "&amp;".
				if(alink.contains("&amp;")){
					alink= alink.replace("&amp;", "&");//将 &amp;转换成&
					web.loadUrl(alink);
				}else{
					web.loadUrl(alink);
				}

				System.out.println("转换后的alink" + alink);
				
			}else if(isurl.equals("0")){//从服务器加载新闻内容
				xwebchromeclient = new xWebChromeClient();
				web.setWebChromeClient(xwebchromeclient);//显示进度的方法
				web.setBackgroundColor(Color.TRANSPARENT); //设置背景色为透明
				ll_webcontent.setPadding(0, 0, 0, 0);
				webBottomView.setPadding(23, 0, 0, 0);
				LinearLayout.LayoutParams rl_reloadParams2 = CommonUtil.getLlParams(1.0f, 1.0f, true);
				rl_reload.setLayoutParams(rl_reloadParams2);
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				ll_submit.setVisibility(View.GONE);
				ll_submit1.setVisibility(View.VISIBLE);
				
				if(isMy.equals("isMy")){//如果来自我的新闻
					bt_collection.setVisibility(View.GONE);//收藏按钮隐藏
				}else{//如果来自其他，显示收藏按钮
					bt_collection.setVisibility(View.VISIBLE);
				}
				img = getResources().getDrawable(R.drawable.icon_long_1);
				// Fetches the server-rendered page for this article; in this branch
				// shouldOverrideUrlLoading hands each followed link to WebViewDisplay.
				web.loadUrl("http://api.example/api/newsinfo1.php?aid="+ aid);//加载内容。
			}else{//加载传入的内容地址
				// Loads the caller-supplied myAcont address; atype values other than "2", "4" and
				// "5" start no load in initView.
				web.loadUrl(myAcont);
			}
		}

		// Installed after the load calls above; it decides where links open and builds the comment
		// area once a page finishes.
		web.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning the default lets the WebView follow the link itself for type 1.
				if(atype.equals("1")){//类型为1时按默认方式处理链接
					return super.shouldOverrideUrlLoading(view, url);
				}else{
					if(isurl.equals("0")){//点击的链接在新页面中显示
						System.out.println("shouldOverrideUrlLoading里面的url"  +url);
						Intent i = new Intent(HomePageDetail.this, WebViewDisplay.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("alink", url);
						startActivity(i);
					}
					// True only for isurl "0", meaning the link was handed to WebViewDisplay;
					// otherwise false lets the WebView navigate in place.
					return isurl.equals("0");
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println("onPageFinished加载完成时的url" +url );
				// This is where the type 2 and 5 WebViews, hidden in initView, first become
				// visible.
				web.setVisibility(View.VISIBLE);//网页加载完成，设置默认显示内容由不可见变为可见
				
				//当类型不为1时，去除之前的listview（页内评论内容）和webBottomView（分享栏）
				//初始化listview，并添加到布局
				if(!atype.equals("1")){
					// The Timer fires on its own thread after 500 ms, so all view work is posted
					// back with runOnUiThread.
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {//当前页面显示内容
								@Override
								public void run() {
									// Removing the previous list and bar first keeps repeated page
									// finishes from stacking copies.
									ll_webcontent.removeView(ll_cmt);
									ll_webcontent.removeView(webBottomView);
									setWebBottomListener(webBottomView);
									// For type 4 only the server page (isurl "0") gets the share
									// bar; every other type always gets it.
									if(atype.equals("4")){
										if(isurl.equals("0")){
											ll_webcontent.addView(webBottomView);
										}
									}else{
										ll_webcontent.addView(webBottomView);
									}
									ll_cmt = new MyListView(HomePageDetail.this);
									ll_cmt.setDivider(new ColorDrawable(0x101010));
									ll_cmt.setDividerHeight(1);
									ll_cmt.getLayoutParams();
									ll_webcontent.addView(ll_cmt);
									// Called after ll_cmt is added, so the response callback finds
									// a list to attach the adapter to.
									getMycomt();
								}
							});
						}
					}, 500);
				}

			}
			
			
			/**
			 * 分享样式
			 * @param v
			 */
			private void setWebBottomListener(View v) {
				// Positions the no-comment hint and the look-source link under the share row and
				// binds the four share buttons; runs on every finished page, so it adds the same
				// rules and listeners again.
				TextView tv_lookScr = (TextView) v.findViewById(R.id.tv_lookScr);
				RelativeLayout.LayoutParams tv_noCmtParams = (RelativeLayout.LayoutParams) tv_noCmt.getLayoutParams();	
				// Type 4 hides the look-source link and puts the hint straight under the share
				// row; other types put the link in between, and tapping it opens alink in
				// WebViewDisplay.
				if(atype.equals("4")){
					tv_lookScr.setVisibility(View.GONE);
					tv_noCmtParams.addRule(RelativeLayout.BELOW,R.id.bt_pengyouquan);
				}else{
					tv_noCmtParams.addRule(RelativeLayout.BELOW, R.id.tv_lookScr);
					RelativeLayout.LayoutParams tv_lookScrParams = (RelativeLayout.LayoutParams) tv_lookScr.getLayoutParams();
					tv_lookScrParams.addRule(RelativeLayout.BELOW,R.id.bt_pengyouquan);
					tv_lookScrParams.topMargin = CommonUtil.disWidth(0.02f);
					tv_lookScr.setLayoutParams(tv_lookScrParams);
					tv_lookScr.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(HomePageDetail.this, WebViewDisplay.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("alink", alink);
							startActivity(i);
						}
					});
				}
				tv_noCmtParams.topMargin = CommonUtil.disWidth(0.06f);
				tv_noCmt.setLayoutParams(tv_noCmtParams);
				
				//分享到朋友圈样式设置
				ImageView bt_pengyouquan = (ImageView) v.findViewById(R.id.bt_pengyouquan);
				// The four share buttons are chained left to right with RIGHT_OF, each after the
				// one before, with the same size and left margin.
				RelativeLayout.LayoutParams bt_pengyouquanParams = CommonUtil.getRlParams(0.225f, 0.1895f, true);
				bt_pengyouquan.setLayoutParams(bt_pengyouquanParams);
				bt_pengyouquan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
							// All four share handlers fill a SinaWeibo.ShareParams as a plain
							// parameter holder and register this activity as listener, so results
							// come back through onComplete and onError.
							SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
							sp.setText(aname);//微信朋友圈
							sp.setImageUrl(pic);//微信朋友圈
							sp.setTitle(aname);//微信朋友圈
							sp.setShareType(Platform.SHARE_WEBPAGE);//微信朋友圈
							// The shared link is the share page for this article, with aid as pid.
							sp.setUrl("http://share.example/share/index.php?pid=" + aid);//微信朋友圈
							Platform weixinpengyq = ShareSDK.getPlatform(WechatMoments.NAME);
							weixinpengyq.setPlatformActionListener(HomePageDetail.this);
							weixinpengyq.share(sp);
					}
				});
				
				//微信好友
				ImageView bt_weixin = (ImageView) v.findViewById(R.id.bt_weixin);
				RelativeLayout.LayoutParams bt_weixinParams = CommonUtil.getRlParams(0.225f, 0.1895f, true);
				bt_weixinParams.addRule(RelativeLayout.RIGHT_OF, R.id.bt_pengyouquan);
				bt_weixinParams.leftMargin = CommonUtil.disWidth(0.0125f);
				bt_weixin.setLayoutParams(bt_weixinParams);
				bt_weixin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
						sp.setText(aname);//微信好友
						sp.setImageUrl(pic);//微信好友
						sp.setTitle("分享赚人品-宅头条");//微信好友
						sp.setShareType(Platform.SHARE_WEBPAGE);//微信好友
						sp.setUrl("http://share.example/share/index.php?pid=" + aid);//微信好友
						Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
						weixin.setPlatformActionListener(HomePageDetail.this);
						weixin.share(sp);
					}
				});
				//微博
				ImageView bt_weibo = (ImageView) v.findViewById(R.id.bt_weibo);
				RelativeLayout.LayoutParams bt_weiboParams = CommonUtil.getRlParams(0.225f, 0.1895f, true);
				bt_weiboParams.addRule(RelativeLayout.RIGHT_OF, R.id.bt_weixin);
				bt_weiboParams.leftMargin = CommonUtil.disWidth(0.0125f);
				bt_weibo.setLayoutParams(bt_weiboParams);
				bt_weibo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
							// The Weibo share sends only the text and image, with no title or
							// link.
							SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
							sp.setText(aname);//微博
						    sp.setImageUrl(pic);//微博
							Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
							weibo.setPlatformActionListener(HomePageDetail.this);
							weibo.share(sp);
					}
				});
				//qq空间
				ImageView bt_qqkongjian = (ImageView) v.findViewById(R.id.bt_qqkongjian);
				RelativeLayout.LayoutParams bt_qqkongjianParams = CommonUtil.getRlParams(0.225f, 0.1895f, true);
				bt_qqkongjianParams.addRule(RelativeLayout.RIGHT_OF, R.id.bt_weibo);
				bt_qqkongjianParams.leftMargin = CommonUtil.disWidth(0.0125f);
				bt_qqkongjian.setLayoutParams(bt_qqkongjianParams);
				bt_qqkongjian.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();//qq空间
						sp.setTitle("分享赚人品-宅头条");//qq空间
						// QZone receives the same share link as both the title link and the site
						// link.
						sp.setTitleUrl("http://share.example/share/index.php?pid=" + aid);//qq空间
						sp.setText(aname);//qq空间
						sp.setImageUrl(pic);//qq空间
						sp.setSite(aname);//qq空间
						sp.setSiteUrl("http://share.example/share/index.php?pid=" + aid);//qq空间
						Platform qzone = ShareSDK.getPlatform(QZone.NAME);
						qzone.setPlatformActionListener(HomePageDetail.this);
						qzone.share(sp);
					}
				});
				
			}
		});
		
		//设置标题显示图片位置及内容
		if(img != null){
			// setCompoundDrawables uses the drawable's own bounds, so they are set from its
			// minimum size first; for types other than 2, 4 and 5 img stays null and the title has
			// no icon.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		}
		tv_title.setCompoundDrawables(img, null, null, null);
		tv_title.setText(aname);
		tv_title.setPadding(CommonUtil.disWidth(0.031f), CommonUtil.disWidth(0.04f),CommonUtil.disWidth(0.031f) ,CommonUtil.disWidth(0.04f)); 
		
		//注册一个本地的广播监听相应广播消息对数据进行本地更新，这个用于查看评论页面对当前赞数量和踩数量进行更新。
		bManager = BroadcastUtil.getManager(HomePageDetail.this);
		myReciver = new MyReciver();
		IntentFilter intentFilter = new IntentFilter("TucaoAct");//过滤指定的广播
		bManager.registerReceiver(myReciver, intentFilter);
	}
	private MyReciver myReciver;
	private LocalBroadcastManager bManager;
	private xWebChromeClient xwebchromeclient;
	/**
	 * Name of the comment author being replied to; set by BtOnClick, added to the next comment and
	 * cleared once that post succeeds.
	 */
	private CharSequence toPeople;

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The toast is posted to the UI thread, whatever thread ShareSDK calls back on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.show(HomePageDetail.this,"分享成功");
			}
		});
	}

	@Override
	public void onError(Platform platform, final int action, final Throwable throwable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.show(HomePageDetail.this,"分享失败" + action+ ";"+ throwable.toString());
				LogUtils.i("分享失败:"+throwable.toString());
			}
		});
	}

	/**
	 * 点赞
	 * @param v
	 */
	@OnClick(R.id.bt_like)
	public void like(View v){
		// Runs only while the dislike button does not show btn_unlike_1; the current state is read
		// by comparing drawable constant states, so the button backgrounds act as the state store.
		// The same type=1 request is sent whether this likes or unlikes, without waiting for a
		// reply. Example: oknum 5 and not liked, a tap gives 6 and isok "1", and a second tap
		// gives 5 and "0".
		if(!bt_unlike.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.btn_unlike_1).getConstantState())){//按钮当前状态是否踩了
			List<Map<String, String>> list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
			// homePos is stored as any object and parsed from its toString, so it must print as a
			// plain integer index into homeList.
			int pos = Integer.parseInt(PushDemoApp.getAppMap().get("homePos").toString());
			Map<String, String> map = list.get(pos);
			HttpUtil.getObj(this, "http://api.example/api/newsact.php?aid=" + aid + "&did=" + Const.IMEI + "&uid="+ SharedPreferencesUtil.getString("uid")+ "&type=1", null);
			if(bt_like.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.btn_like_xq1).getConstantState())){
				//改变按钮背景
				bt_like.setBackgroundResource(R.drawable.btn_like_xq2);
				//设置赞的当值减一
				oknum-- ;
				tv_oknum.setText(oknum + "");
				//取消赞
				isOK = "0";
				map.put("isok","0");
			}else{
					//改变按钮背景
				oknum ++;
				bt_like.setBackgroundResource(R.drawable.btn_like_xq1);
				tv_oknum.setText(oknum + "");
				//设置赞
				isOK = "1";
				map.put("isok","1");
			}
			map.put("oknum", oknum + "");
			// The map was changed in place, so set puts the same object back at the same index.
			list.set(pos, map);
		}
	}
	/**
	 * 踩
	 * @param v
	 */
	@OnClick(R.id.bt_unlike)
	public void unlike(View v){
		// Mirror of like() for dislikes, blocked while the like button shows btn_like_xq1; sends
		// type=2 and updates "isno" and "nonum" in the shared entry.
		if(!bt_like.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.btn_like_xq1).getConstantState())){
			List<Map<String, String>> list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
			int pos = Integer.parseInt(PushDemoApp.getAppMap().get("homePos").toString());
			Map<String, String> map = list.get(pos);
			HttpUtil.getObj(this, "http://api.example/api/newsact.php?aid=" +aid+ "&did=" + Const.IMEI + "&uid="+SharedPreferencesUtil.getString("uid")+ "&type=2", null);
			if(bt_unlike.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.btn_unlike_1).getConstantState())){
				bt_unlike.setBackgroundResource(R.drawable.btn_unlike_2);
				//设置踩的数量减一
				nonum -- ;
				tv_unoknum.setText(nonum + "");
				//取消踩
				noOK = "0";
				map.put("isno", "0");
			}else{
				//改变按钮背景
				nonum ++;
				bt_unlike.setBackgroundResource(R.drawable.btn_unlike_1);
				tv_unoknum.setText(nonum + "");
				//设置踩了
				noOK = "1";
				map.put("isno", "1");
			}
			map.put("nonum", nonum + "");
			list.set(pos, map);
		}
	}
	/**
	 * 收藏
	 * @param v
	 */
	@OnClick(R.id.bt_collection)
	public void collection(View v){
		// A null loginType is taken as logged out and opens LoginAct instead of collecting.
		if(SharedPreferencesUtil.getString("loginType") == null){//判断当前是否登录
			Intent intent = new Intent(this, LoginAct.class);
			startActivity(intent);
		}else{
			List<Map<String, String>> list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
			int pos = Integer.parseInt(PushDemoApp.getAppMap().get("homePos").toString());
			Map<String, String> map = null;
			try {
				map  = list.get(pos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The collect state only toggles when it came from the intent or was set by MyReciver;
			// each toggle sends the same type=3 request and updates the list without checking the
			// reply.
			if(issave != null){
				if(issave.equals("0")){//按钮如果状态没收藏，则进行收藏
					bt_collection.setBackgroundResource(R.drawable.btn_collection_1);
					issave = "1";
					map.put("issave", issave);
				}else{//按钮如果状态已收藏，则取消收藏
					bt_collection.setBackgroundResource(R.drawable.btn_collection_2);
					issave = "0";
					map.put("issave", issave);
				}
				HttpUtil.getObj(this, "http://api.example/api/newsact.php?aid=" + aid
						+"&did=" + Const.IMEI + "&uid=" +SharedPreferencesUtil.getString("uid")+ "&type=3", null);
				//不判断请求结果，直接更新本地数据
				list.set(pos, map);
			}

		}
			

	}
	/**
	 * 分享
	 * @param v
	 */
	@OnClick(R.id.bt_share)
	public void share(View v){
		// Opens the ShareUtil share panel with the article's picture, title and id.
		new ShareUtil(this).showShare(false, null, false,pic,aname,aid);
		
	}
	/**
	 * 发表评论
	 * @param v
	 */
	@OnClick(R.id.ll_submit)
	public void go(View v){
		// Posting a comment requires a login and non-empty text.
		if(SharedPreferencesUtil.getString("loginType") == null){
			Intent intent = new Intent(this, LoginAct.class);
			startActivity(intent);
		}else{
			if(TextUtils.isEmpty(et_content.getText())){//判断用户是否输入了评论内容
				Toast.show(this, "请先填写内容");
			}else{
				try {
					String cmtContent = null;
					if(toPeople != null){
						// A reply is sent as text + "@//" + name, encoded as UTF-8: "hi" to "Tom"
						// becomes "hi%40%2F%2FTom".
						cmtContent = URLEncoder.encode(et_content.getText().toString() + "@//" + toPeople,"utf-8");
					}else{
						cmtContent = URLEncoder.encode(et_content.getText().toString(),"utf-8");
					}
						HttpUtil.getObj(this, "http://api.example/api/cmtok.php?aid=" + aid +"&uid="+ SharedPreferencesUtil.getString("uid") +"&cmtcont="+cmtContent + "&upic=" +SharedPreferencesUtil.getString("uPic"), 
								new HttpUtil.ObjCallBack() {
									@Override
									public void obj(JSONObject obj) {
										// Success is detected only by a "1" key in the reply; then
										// the input, hint and reply target are cleared and the
										// comments are fetched again.
										if(obj.has("1")){
											Toast.show(HomePageDetail.this,"提交成功");
											hideKeyboard();
											et_content.setText("");
											et_content.setHint("");
											toPeople = null;
											getMycomt();
										}
									}
								});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 查看评论
	 * @param v
	 */
	@OnClick(R.id.tv_tucao)
	public void goTucao(View v){
		// Hands the current counts as int extras and the flags as strings to TucaoAct, which
		// reports later changes back through the "TucaoAct" broadcast handled by MyReciver.
		Intent intent = new Intent();
		intent.putExtra("oknum", oknum);
		intent.putExtra("nonum", nonum);
		intent.putExtra("pic", pic);
		intent.putExtra("isurl", isurl);
		intent.putExtra("aname", aname);
		intent.putExtra("atime", atime);
		intent.putExtra("isOK", isOK);
		intent.putExtra("noOK", noOK);
		intent.putExtra("atype", atype);
		intent.putExtra("aid", aid);
		intent.putExtra("alink", alink);
		intent.putExtra("isMyNews", getIntent().getBooleanExtra("isMyNews", false));
		intent.putExtra("issave", issave);
		intent.setClass(this, TucaoAct.class);
		startActivity(intent);
	}
	
	/**
	 * 获取当前安卓版本号
	 * @return
	 */
	public int getPhoneAndroidSDK() {
		// Parses the string Build.VERSION.SDK and returns 0 when it is not a number.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}
	private void getMycomt(){
		// Fetches only page 1 of the comments; a reply without a "list" key leaves the list and
		// the no-comment hint as they were.
		HttpUtil.getObj(this, "http://api.example/api/cmtlist.php?aid=" + aid + "&uid="+SharedPreferencesUtil.getString("uid")+ "&did="
				+ Const.IMEI+ "&page=1" , new HttpUtil.ObjCallBack() {
			@Override
			public void obj(JSONObject obj) {
				try {
					if(obj.has("list")){
						tv_noCmt.setVisibility(View.GONE);
						ArrayList<Map<String, String>> list = HttpUtil.paseJson2List(valueList,obj.getJSONArray("list"));
						if(list.size() > 1){
							// Sorts by comparing the cmttime strings in reverse, so "12:30" comes
							// before "08:15"; this puts newest first only when all times share one
							// fixed-width format.
							Collections.sort(list, new Comparator<Map<String, String>>() {
								@Override
								public int compare(Map<String, String> lhs, Map<String, String> rhs) {
									String str1 = lhs.get("cmttime");
									String str2 = rhs.get("cmttime");
									return str2.compareTo(str1);
								}
							});
						}
						
						// A new adapter is made on every fetch; it is attached only once ll_cmt
						// exists.
						adapter = new GetCmtAdapter(HomePageDetail.this, list);
						
						if(ll_cmt != null){
							ll_cmt.setAdapter(adapter);
							CommonUtil.setListViewHeightBasedOnChildren(ll_cmt);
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
	 * 获取最新评论
	 */
	private class GetCmtAdapter extends MyBaseAdapter<Map<String, String>, ListView> {
		/**
		 * Row data for the position being drawn, overwritten on every getView call, like holder.
		 */
		private Map<String, String> map;
		ViewHolder holder = null;

		public GetCmtAdapter(Context context,ArrayList<Map<String, String>> list){
			super(context, list);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and given a ViewHolder in its tag only when
			// convertView is null, and reused rows take their holder back from the tag.
			map = list.get(position);
			LogUtils.w("position="+position);
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.comment_item, null);	
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// Names and comment text arrive URL-encoded and are decoded as GB2312, while the
				// posted comment was encoded as UTF-8.
				holder.tv_uname.setText(URLDecoder.decode(map.get("userid"),"GB2312"));
				holder.tv_content.setText(URLDecoder.decode(map.get("cmtcont"),"GB2312"));
				holder.tv_time.setText(map.get("cmttime"));
				HttpUtil.displayCircleImage(holder.iv_pic, map.get("userpic"));
				// The reply button keeps the decoded name shown in this row, not the raw value.
				holder.bt_cmt.setOnClickListener(new BtOnClick(holder.tv_uname.getText()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return convertView;
		}
		private class BtOnClick implements View.OnClickListener {
			private CharSequence uname = null;
			public BtOnClick(CharSequence uname){
				this.uname = uname;
			}
			@Override
			public void onClick(View v) {
				et_content.setFocusable(true);
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				et_content.setHint("@"+uname);
				toPeople = uname;
				InputMethodManager inputManager =  (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				//这里的et_content表示要显示输入法所在的view
				inputManager.showSoftInput(et_content, 0);
			}
		}

		/**
		 * Holds the row's views, filled by ViewUtils.inject from the comment_item layout.
		 */
		private class ViewHolder{
			@ViewInject(R.id.tv_uname)
			TextView tv_uname;
			@ViewInject(R.id.tv_content)
			TextView tv_content;	
			@ViewInject(R.id.iv_pic)
			ImageView iv_pic;
			@ViewInject(R.id.tv_time)
			TextView tv_time;
			@ViewInject(R.id.bt_cmt)
			Button bt_cmt;

		}
	}
	/**
	 * Applies like, dislike and collect changes made on the comments screen, chosen by the
	 * "click_bt" extra: it adjusts the counter and flag, the button background and the shared
	 * homeList entry. The dislike cases also set "isok" to "0" in the entry. Any other value
	 * changes nothing except refreshing the two count labels at the end.
	 */
	class MyReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getStringExtra("click_bt");
			if(s.equals("oknum_like")){
				oknum ++;
				isOK = "1";
				List<Map<String, String>> list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
				int pos = Integer.parseInt(PushDemoApp.getAppMap().get("homePos").toString());
				Map<String, String> map = list.get(pos);
				map.put("isok", "1");
				map.put("oknum", oknum + "");
				list.set(pos, map);
				bt_like.setBackgroundResource(R.drawable.btn_like_xq1);

			}else if(s.equals("oknum_unlike")){
				oknum --;
				isOK = "0";
				List<Map<String, String>> list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
				int pos = Integer.parseInt(PushDemoApp.getAppMap().get("homePos").toString());
				Map<String, String> map = list.get(pos);
				map.put("oknum", oknum + "");
				map.put("isok", "0");
				list.set(pos, map);
				bt_like.setBackgroundResource(R.drawable.btn_like_xq2);
			}else if(s.equals("nonum_unlike")){
				bt_unlike.setBackgroundResource(R.drawable.btn_unlike_2);
				nonum --;
				noOK = "0";
				List<Map<String, String>> list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
				int pos = Integer.parseInt(PushDemoApp.getAppMap().get("homePos").toString());
				Map<String, String> map = list.get(pos);
				map.put("nonum",nonum + "");
				map.put("isok", "0");
				map.put("isno", "0");
				list.set(pos, map);

			}else if(s.equals("nonum_like")){
				bt_unlike.setBackgroundResource(R.drawable.btn_unlike_1);
				nonum ++;
				noOK = "1";
				List<Map<String, String>> list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
				int pos = Integer.parseInt(PushDemoApp.getAppMap().get("homePos").toString());
				Map<String, String> map = list.get(pos);
				map.put("nonum", nonum + "");
				map.put("isok", "0");
				map.put("isno", "1");
				list.set(pos, map);
			}else if(s.equals("unCollection")){
				bt_collection.setBackgroundResource(R.drawable.btn_collection_2);
				issave = "0";
				List<Map<String, String>> list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
				int pos = Integer.parseInt(PushDemoApp.getAppMap().get("homePos").toString());
				Map<String, String> map = list.get(pos);
				map.put("issave", issave);
				list.set(pos, map);
			}else if(s.equals("collection")){
				bt_collection.setBackgroundResource(R.drawable.btn_collection_1);
				issave = "1";
				List<Map<String, String>> list = (List<Map<String, String>>) PushDemoApp.getAppMap().get("homeList");
				int pos = Integer.parseInt(PushDemoApp.getAppMap().get("homePos").toString());
				Map<String, String> map = list.get(pos);
				map.put("issave", issave);
				list.set(pos, map);
			}
			tv_unoknum.setText(nonum + "");
			tv_oknum.setText(oknum + "");
		}

	}
	/**
	 * Removes the views, destroys the WebView and unregisters the broadcast receiver when the
	 * activity ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ll_webcontent.removeAllViews();
		web.removeAllViews();
		web.destroy();
		BroadcastUtil.getManager(getApplicationContext()).unregisterReceiver(myReciver);

	}

	/**
	 * 暂停webview的活动.
	 */
	@Override
	protected void onPause() {
		// WebView.onPause is called through reflection, so a failure is only printed and the pause
		// still reaches the activity and both analytics agents.
		try{
			web.getClass().getMethod("onPause").invoke(web, (Object[]) null);  
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);   
	}
	/**
	 * 激活webview 所有活动.
	 */
    @Override
    public void onResume() {
        // Resumes the WebView the same reflective way, then the activity and both analytics
        // agents.
        try{
                web.getClass().getMethod("onResume").invoke(web, (Object[]) null);  
                }catch (Exception e){
                        e.printStackTrace();
                }
        super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
    }
    
    
    /**
     * 监控网页加载进度的变化.
     */
	public class xWebChromeClient extends WebChromeClient {
		/**
		 * At 100 percent it stops the swing animation and removes the placeholder (only when atype
		 * is not "4", where the animation exists), shows the WebView and hides the progress bar;
		 * the bar's value is updated on every call.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				if(!atype.equals("4")){
					rotate.cancel();
					iv_reload.clearAnimation();
					ll_webcontent.removeView(rl_reload);
				}
				web.setVisibility(View.VISIBLE);
				if(progressBar != null){
					progressBar.setVisibility(View.GONE);
				}
			} 
			progressBar.setProgress(newProgress);
		}
	}
	/**
	 * 点击页面任意位置则影藏软键盘.
	 * @param v
	 */
	@OnClick(R.id.ll_slcontent)
	public void onClickContent(View v){
		// Tapping the content area or the title bar hides the soft keyboard.
		hideKeyboard();
	}
	/**
	 * 点击页面任意位置则影藏软键盘.
	 * @param v
	 */
	@OnClick(R.id.rl_title)
	public void onClickTitle(View v){
		hideKeyboard();
	}
	/**
	 * Escapes &, <, >, " and ' for use inside a double-quoted attribute, so a"b becomes a&quot;b.
	 * null turns into the text "null".
	 */
	private static String htmlAttr(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}
	/**
	 * Hides the soft keyboard through the decor view's window token; does nothing while the window
	 * has no decor view yet.
	 */
	private void hideKeyboard() {
		View view = getWindow().peekDecorView();//窗口还没有视图时返回null
		if (view != null) {//如果键盘显示时隐藏掉键盘
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	
}
