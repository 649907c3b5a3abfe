/*
 * Shows one article's header (title, time, picture) with like, dislike, collect and share
 * controls, opens the full article, and lists and posts comments. initView reads the article
 * fields from the launching intent, sets the button backgrounds from the passed flags, then
 * requests the comment list. Like, dislike and collect state lives in the button backgrounds and
 * the oknum/nonum/issave fields. Each change sends a GET to newsact.php and broadcasts a
 * "TucaoAct" intent whose "click_bt" extra names the change. Posting a comment encodes the text,
 * appending a reply target chosen from a comment row, then reloads the list newest first.
 */
package com.beldano.zhainantv;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.lidroid.xutils.view.annotation.ContentView;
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
import com.beldano.zhainantv.util.HttpUtil.ObjCallBack;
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

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.tucao)
public class TucaoAct extends BaseActivity implements PlatformActionListener {
	@ViewInject(R.id.tv_title1)
	TextView tv_title;
	@ViewInject(R.id.tv_time1)
	TextView tv_time1;
	@ViewInject(R.id.tv_oknum1)
	TextView tv_oknum1;
	@ViewInject(R.id.tv_unoknum1)
	TextView tv_unoknum1;
	@ViewInject(R.id.iv_pic1)
	ImageView iv_pic1;
	@ViewInject(R.id.et_content)
	EditText et_content;
	@ViewInject(R.id.tv_noCmt)
	TextView tv_noCmt;

	@ViewInject(R.id.bt_like1)
	Button bt_like1;
	@ViewInject(R.id.bt_unlike1)
	Button bt_unlike1;
	@ViewInject(R.id.bt_share1)
	Button bt_share1;
	@ViewInject(R.id.bt_collection1)
	Button bt_collection1;
	@ViewInject(R.id.bt_pengyouquan)
	ImageView bt_pengyouquan;
	@ViewInject(R.id.bt_weixin)
	ImageView bt_weixin;
	@ViewInject(R.id.bt_weibo)
	ImageView bt_weibo;
	@ViewInject(R.id.bt_qqkongjian)
	ImageView bt_qqkongjian;
	@ViewInject(R.id.ll_cmt)
	MyListView ll_cmt;
	private List<Map<String, String>> list;
	// 从上一个页面传过来的文章的内链接
	private String alink;
	// 从上一个页面传过来的文章的图片
	private String pic1;
	// 获取文章的正文
	private String acont;
	// 获取文章的时间
	private String time1;
	private String aname1;
	/**
	 * Article id; it goes into every API request and every share URL built here.
	 */
	private String aid;
	private String isOK;
	private String noOK;
	/**
	 * Article type string: "1" opens the TV detail screen, and "2", "4" and "5" add type-specific
	 * extras when the header is tapped.
	 */
	private String atype;
	/**
	 * "1" when the article is collected; collection() flips it, and the header tap passes the
	 * current value on.
	 */
	private String issave;
	private String acode;
	private String isurl;
	private String isMy;
	/**
	 * Like and dislike counts parsed from the extras, changed by one per tap in like() and
	 * unlike(), and forwarded to the detail screen.
	 */
	private int oknum, nonum;
	/**
	 * Keys copied out of each comment object by paseJson2List, so each comment row map holds
	 * exactly these fields.
	 */
	ArrayList<String> valueList = new ArrayList<String>();
	@ViewInject(R.id.scrollView1)
	ScrollView scrollView1;

	@ViewInject(R.id.lina)
	LinearLayout lina;

	@ViewInject(R.id.tcact)
	LinearLayout tcact;

	@ViewInject(R.id.rl_root)
	RelativeLayout rl_root;
	@ViewInject(R.id.layout1_item)
	RelativeLayout layout1_item;
	private Intent intent;
	/**
	 * Name of the commenter being replied to, set by a row's reply button; go() appends it to the
	 * text and clears it after the post's response arrives.
	 */
	private CharSequence toPeople;
	// 是不是我的新闻
	private boolean isMyBool;
	// 是我的新闻
	private boolean isMyNews;
	/**
	 * parseInt throws if "homePos" is not an integer string, and toString() throws if the key is
	 * absent from the app map.
	 */
	private int pos;

	@Override
	protected void initView() {
		// Injection has to run first; every @ViewInject field below is null until it does.
		ViewUtils.inject(this);
		intent = new Intent();
		valueList.add("cmtcont");
		valueList.add("cmttime");
		valueList.add("userid");
		valueList.add("userpic");

		// For the user's own article, the count labels and the like, dislike, share and collect
		// buttons are hidden.
		if (getIntent().getBooleanExtra("isMyNews", false)) {
			tv_oknum1.setVisibility(View.GONE);
			tv_unoknum1.setVisibility(View.GONE);
			bt_like1.setVisibility(View.GONE);
			bt_unlike1.setVisibility(View.GONE);
			bt_share1.setVisibility(View.GONE);
			bt_collection1.setVisibility(View.GONE);
			bt_unlike1.setVisibility(View.GONE);

		}
		aid = getIntent().getStringExtra("aid");
		time1 = getIntent().getStringExtra("atime");
		aname1 = getIntent().getStringExtra("aname");
		acont = getIntent().getStringExtra("acont");
		isOK = getIntent().getStringExtra("isOK");
		noOK = getIntent().getStringExtra("noOK");
		atype = getIntent().getStringExtra("atype");
		issave = getIntent().getStringExtra("issave");
		pic1 = getIntent().getStringExtra("pic");

		alink = getIntent().getStringExtra("alink");
		acode = getIntent().getStringExtra("acode");
		isurl = getIntent().getStringExtra("isurl");
		isMy = getIntent().getStringExtra("isMy");
		isMyNews = getIntent().getBooleanExtra("isMyNews", false);
		isMyBool = getIntent().getBooleanExtra("isMyBool", true);

		list = (List<Map<String, String>>) PushDemoApp.getAppMap().get(
				"homeList");
		pos = Integer.parseInt((PushDemoApp.getAppMap().get("homePos"))
				.toString());

		tv_time1.setText(time1);
		tv_title.setText(aname1);
		HttpUtil.displayImage(iv_pic1, pic1);
		// Counts and button states are set only when both flags arrive; otherwise the counters
		// stay 0 and the buttons keep their layout backgrounds.
		if (isOK != null && noOK != null) {
			if (isOK.equals("1")) {
				// 已赞
				bt_like1.setBackgroundResource(R.drawable.btn_like_xq1);
			} else {
				// 未赞
				bt_like1.setBackgroundResource(R.drawable.btn_like_xq2);
			}
			// the lists pass the counts as strings, the detail screens as numbers
			oknum = Integer.parseInt(String.valueOf(getIntent().getExtras().get("oknum")));
			nonum = Integer.parseInt(String.valueOf(getIntent().getExtras().get("nonum")));
			tv_oknum1.setText(oknum + "");

			if (noOK.equals("1")) {
				// 已踩
				bt_unlike1.setBackgroundResource(R.drawable.btn_unlike_1);
			} else {
				// 未踩
				bt_unlike1.setBackgroundResource(R.drawable.btn_unlike_2);
			}
			// issave must be non-null whenever both flags are present. Only the collected state is
			// set here; an uncollected button keeps its layout background.
			if (issave.equals("1")) {
				// 已收藏
				bt_collection1.setBackgroundResource(R.drawable.btn_collection_1);
			}
			tv_unoknum1.setText(nonum + "");
		}

		initPara();
		// 请求评论:
		getMycomt();

		// Picture margins are computed through CommonUtil.disWidth from fractions of the display
		// rather than fixed sizes.
		RelativeLayout.LayoutParams iv_picParams = (RelativeLayout.LayoutParams) iv_pic1
				.getLayoutParams();
		iv_picParams.leftMargin = CommonUtil.disWidth(0.031f);
		iv_picParams.topMargin = CommonUtil.disWidth(0.04f);
		iv_picParams.bottomMargin = CommonUtil.disWidth(0.04f);
		iv_picParams.rightMargin = CommonUtil.disWidth(0.031f);

	}

	/**
	 * Wires the "view original" text to open WebViewDisplay with this article's alink.
	 */
	private void initPara() {
		TextView tv_lookScr = (TextView) findViewById(R.id.tv_lookScr);
		//去看原创
		tv_lookScr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TucaoAct.this, WebViewDisplay.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("alink", alink);
				startActivity(i);
			}
		});
	}

	// 分享
	@OnClick(R.id.bt_qqkongjian)
	public void shareko(View v) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle("分享赚人品-宅头条");
		sp.setTitleUrl("http://dev.share-site.example/share/index.php?pid="
				+ aid);
		sp.setText(aname1);
		sp.setImageUrl(pic1);
		sp.setSite("分享赚人品-宅头条");
		sp.setSiteUrl("http://dev.share-site.example/share/index.php?pid="
				+ aid);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调
		qzone.share(sp);

	}

	@OnClick(R.id.bt_weixin)
	public void sharewx(View v) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(aname1);
		sp.setImageUrl(pic1);
		sp.setTitle("分享赚人品-宅头条");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl("http://dev.share-site.example/share/index.php?pid="
				+ aid);
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		weixin.setPlatformActionListener(this); // 设置分享事件回调
		weixin.share(sp);
	}

	@OnClick(R.id.bt_weibo)
	public void shareweibo(View v) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(aname1);
		sp.setImageUrl(pic1);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this); // 设置分享事件回调
		weibo.share(sp);

	}

	@OnClick(R.id.bt_pengyouquan)
	public void sharePYQ(View v) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(aname1);
		sp.setImageUrl(pic1);
		sp.setTitle(aname1);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl("http://dev.share-site.example/share/index.php?pid="
				+ aid);
		Platform weixinpengyq = ShareSDK.getPlatform(WechatMoments.NAME);
		weixinpengyq.setPlatformActionListener(this); // 设置分享事件回调
		weixinpengyq.share(sp);

	}

	@OnClick(R.id.layout1_item)
	public void layout1_item(View v) {

		Intent i;
		if (!atype.equals("1")) {

			i = new Intent(this, HomePageDetail.class);
		} else {
			i = new Intent(this, HomePageDetail_4TV.class);
		}
		i.putExtra("isMyNews", isMyNews);
		i.putExtra("aid", aid);
		i.putExtra("atime", time1);
		i.putExtra("atype", atype);
		i.putExtra("apicc", "http://dev.api-site.example" + pic1);
		i.putExtra("aname", aname1);
		if (!isMyNews) {
			Drawable d1 = bt_like1.getBackground();
			Drawable d2 = getResources().getDrawable(R.drawable.btn_like_xq1);

			// The like state is read back from the button background. Comparing constant states
			// tells whether bt_like1 currently shows btn_like_xq1, so taps made on this screen are
			// carried forward.
			if (d1.getConstantState().equals(d2.getConstantState())) {
				// 已经点了赞
				i.putExtra("isOK", "1");
			} else {
				// 没有点赞
				i.putExtra("isOK", "0");
			}
			i.putExtra("oknum", oknum);

			i.putExtra("isno", noOK);
			i.putExtra("nonum", nonum);
			// 收藏的时候,就更新了issave判定.
			i.putExtra("issave", issave);
		}
		i.putExtra("mywen", "1");
		i.putExtra("alink", alink);
		// For types "2" and "5", acode is pic1 if non-empty. Otherwise it is acode if non-empty,
		// and otherwise the host prefix joined to acode.
		if (atype.equals("2") || atype.equals("5")) {
			if (!pic1.isEmpty()) {
				i.putExtra("acode", pic1);
				System.out.println("upic"+pic1);
			} else if (!acode.isEmpty()) {
				i.putExtra("acode", acode);
				System.out.println("upic"+acode);
			}
			else {
				i.putExtra("acode", "http://dev.api-site.example" + acode);
			}
		} else if (atype.equals("4")) {
			i.putExtra("isurl", isurl);
			if (isMyBool) {
				i.putExtra("isMy", "isMy");
			} else {
				i.putExtra("isMy", "index_list");
			}

			if (acont != null) {
				i.putExtra("acont", acont);
			} else {
				i.putExtra("myAcont", "http://dev.api-site.example/api/newsinfo1.php"
						+ "?aid=" + aid);
			}
		}
		startActivity(i);

	}

	@OnClick(R.id.bt_like1)
	public void like(View v) {
		Drawable d1 = null;
		Drawable d2 = null;
		Drawable d3 = null;
		Drawable d4 = null;
		d1 = bt_unlike1.getBackground();
		d2 = getResources().getDrawable(R.drawable.btn_unlike_1);

		if (!d1.getConstantState().equals(d2.getConstantState())) {
			HttpUtil.getObj(this, "http://dev.api-site.example/api/newsact.php" + "?aid=" + aid
					+ "&did=" + Const.IMEI + "&uid="
					+ SharedPreferencesUtil.getString("uid") + "&type=1",
					null);
			d3 = bt_like1.getBackground();
			d4 = getResources().getDrawable(R.drawable.btn_like_xq1);
			if (d3.getConstantState().equals(d4.getConstantState())) {

				bt_like1.setBackgroundResource(R.drawable.btn_like_xq2);
				oknum = oknum - 1;
				tv_oknum1.setText(oknum + "");

				sentBroadCaset("oknum_unlike");
			} else {

				oknum = oknum + 1;

				bt_like1.setBackgroundResource(R.drawable.btn_like_xq1);

				tv_oknum1.setText(oknum + "");
				sentBroadCaset("oknum_like");
			}
		}

	}

	/**
	 * Sends a "TucaoAct" intent whose "click_bt" extra is one of oknum_like, oknum_unlike,
	 * nonum_like, nonum_unlike, collection or unCollection.
	 */
	private void sentBroadCaset(String cmtOk) {
		BroadcastUtil.sendMsg(getApplicationContext(),
				new Intent("TucaoAct").putExtra(
						"click_bt", cmtOk));
	}

	@OnClick(R.id.bt_unlike1)
	public void unlike(View v) {
		Drawable d1 = null;
		Drawable d2 = null;
		Drawable d3 = null;
		Drawable d4 = null;
		d1 = bt_like1.getBackground();
		d2 = getResources().getDrawable(R.drawable.btn_like_xq1);
		if (!d1.getConstantState().equals(d2.getConstantState())) {
			HttpUtil.getObj(this, "http://dev.api-site.example/api/newsact.php" + "?aid=" + aid
					+ "&did=" + Const.IMEI + "&uid="
					+ SharedPreferencesUtil.getString("uid") + "&type=2",
					null);
			d3 = bt_unlike1.getBackground();
			d4 = getResources().getDrawable(R.drawable.btn_unlike_1);
			if (d3.getConstantState().equals(d4.getConstantState())) {
				bt_unlike1.setBackgroundResource(R.drawable.btn_unlike_2);
				nonum = nonum - 1;
				tv_unoknum1.setText(nonum + "");
				sentBroadCaset("nonum_unlike");
			} else {
				// 第一次就踩,或已经点过赞了.
				nonum = nonum + 1;
				bt_unlike1.setBackgroundResource(R.drawable.btn_unlike_1);
				tv_unoknum1.setText(nonum + "");
				sentBroadCaset("nonum_like");
			}
		}
	}

	@OnClick(R.id.tcact)
	public void onClick(View v) {
		hideKeyboard();
	}

	@OnClick(R.id.lina)
	public void onClickContent(View v) {
		hideKeyboard();
	}

	/**
	 * peekDecorView returns null before the window's decor exists; in that case the keyboard is
	 * left alone.
	 */
	private void hideKeyboard() {

		View view = getWindow().peekDecorView();

		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@OnClick(R.id.bt_collection1)
	public void collection(View v) {
		if (SharedPreferencesUtil.getString("loginType") == null) {
			Intent intent = new Intent(this, LoginAct.class);
			startActivity(intent);
		} else {
			if (issave.equals("1")) {
				bt_collection1.setBackgroundResource(R.drawable.btn_collection_2);
				issave = "0";

				sentBroadCaset("unCollection");
			} else {
				bt_collection1.setBackgroundResource(R.drawable.btn_collection_1);
				issave = "1";
				sentBroadCaset("collection");
			}
			HttpUtil.getObj(this, "http://dev.api-site.example/api/newsact.php" + "?aid=" + aid
					+ "&did=" + Const.IMEI + "&uid="
					+ SharedPreferencesUtil.getString("uid") + "&type=3",
					null);
		}
	}

	@OnClick(R.id.bt_share1)
	public void share(View v) {
		ShareUtil shareUtil = new ShareUtil(this);
		shareUtil.showShare(false, null, false, pic1, aname1, aid);
	}

	@OnClick(R.id.bt_go)
	public void go(View v) {
		if (SharedPreferencesUtil.getString("loginType") == null) {
			Intent intent = new Intent(this, LoginAct.class);
			startActivity(intent);
		} else {
			if (TextUtils.isEmpty(et_content.getText())) {
				Toast.show(TucaoAct.this, "请先填写内容");

			} else {
				String cmtContent;
				try {

					// 回复某人时,在内容后附加 "@//" 和对方的名字
					if (toPeople != null) {
						cmtContent = URLEncoder.encode(
								et_content.getText().toString() + "@//"
										+ toPeople, "utf-8"); // 防止乱码
					} else {
						cmtContent = URLEncoder.encode(et_content.getText().toString(),
								"utf-8"); // 防止乱码
					}
					// The uPic value is appended to the query without encoding, unlike the comment
					// text.
					HttpUtil.getObj(TucaoAct.this,
							"http://dev.api-site.example/api/cmtok.php" + "?aid=" + aid
									+ "&uid="
									+ SharedPreferencesUtil.getString("uid")
									+ "&cmtcont=" + cmtContent + "&upic="
									+ SharedPreferencesUtil.getString("uPic"), new ObjCallBack() {
								@Override
								public void obj(JSONObject obj) {
									hideKeyboard();
									// The success toast needs a "1" key in the response, but the
									// input is cleared and the list reloaded whatever keys come
									// back.
									if (obj.has("1")) {
										Toast.show(TucaoAct.this, "提交成功");
									}

									et_content.setText("");
									et_content.setText("");

									et_content.setHint("");
									toPeople = null;

									// 获取评论：
									getMycomt();
								}

							});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}

	}

	// 返回用户,时间,内容,头像 key为 userid cmttime cmtcont userpic
	private void getMycomt() {
		HttpUtil.getObj(this, "http://dev.api-site.example/api/cmtlist.php" + "?aid=" + aid
				+ "&uid=" + SharedPreferencesUtil.getString("uid")
				+ "&did=" + Const.IMEI + "&page=1", new ObjCallBack() {

			@Override
			public void obj(JSONObject obj) {

				try {

					if (obj.has("list")) {
						tv_noCmt.setVisibility(View.GONE);
						ll_cmt.setVisibility(View.VISIBLE);
						ArrayList<Map<String, String>> list = HttpUtil
								.paseJson2List(valueList,
										obj.getJSONArray("list"));
						// 根据日期进行排序
						Collections.sort(list,
								new Comparator<Map<String, String>>() {
									@Override
									public int compare(
											Map<String, String> lhs,
											Map<String, String> rhs) {
										// 按日期由迟到早排序
										String str1 = lhs.get("cmttime");
										String str2 = rhs.get("cmttime");
										return str2.compareTo(str1);
									}

								});
						GetCmtAdapter adapter = new GetCmtAdapter(
								TucaoAct.this, list);
						ll_cmt.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						CommonUtil.setListViewHeightBasedOnChildren(ll_cmt);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	/**
	 * Builds comment rows from the maps in the list passed in, reusing inflated rows through a
	 * tag-stored ViewHolder.
	 */
	public class GetCmtAdapter extends
			MyBaseAdapter<Map<String, String>, ListView> {

		/**
		 * holder and map are fields overwritten on each getView call, so they only hold the row
		 * currently being bound.
		 */
		ViewHolder holder = null;
		private Map<String, String> map;

		public GetCmtAdapter(Context context, ArrayList<Map<String, String>> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			map = list.get(position);
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.comment_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				// Names and comment text arrive URL-encoded in GB2312. If decoding throws
				// UnsupportedEncodingException, the rest of this row's setup is skipped.
				holder.tv_uname.setText(URLDecoder.decode(
						map.get("userid"), "GB2312"));

				holder.tv_content.setText(URLDecoder.decode(
						map.get("cmtcont"), "GB2312"));

				holder.tv_time.setText(map.get("cmttime"));

				HttpUtil.displayCircleImage(holder.iv_pic, map.get("userpic"));

				// The reply listener captures the decoded name as shown, so that text is what goes
				// after "@//" in go().
				holder.bt_cmt.setOnClickListener(new BtOnClick(holder.tv_uname.getText()));
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}

			return convertView;
		}

		private class BtOnClick implements OnClickListener {

			private CharSequence uname = null;

			public BtOnClick(CharSequence uname) {
				this.uname = uname;
			}

			@Override
			public void onClick(View v) {
				et_content.setFocusable(true);
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				et_content.setHint("@" + uname);

				toPeople = uname;
				InputMethodManager inputManager = (InputMethodManager) et_content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				inputManager.showSoftInput(et_content, 0);
			}
		}

		private class ViewHolder {
			@ViewInject(R.id.iv_pic)
			ImageView iv_pic;
			@ViewInject(R.id.tv_content)
			TextView tv_content;
			@ViewInject(R.id.tv_uname)
			TextView tv_uname;
			@ViewInject(R.id.tv_time)
			TextView tv_time;
			@ViewInject(R.id.bt_cmt)
			Button bt_cmt;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.show(TucaoAct.this, "分享成功");

			}
		});

	}

	@Override
	public void onError(Platform platform, final int action, final Throwable throwable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.show(TucaoAct.this, "分享失败" + action + ";"
						+ throwable.toString());
				LogUtils.i("分享失败:" + throwable.toString());
			}
		});
	}
}
