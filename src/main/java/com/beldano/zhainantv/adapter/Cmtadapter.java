/*
 * A controller for a pull-to-refresh XListView showing the user's own comments, fetched for the
 * given uid and device IMEI. The constructor turns load-more off, turns refresh on, registers
 * itself as listener and requests the first page. Each response is parsed into string maps keyed
 * by the names in valueList and copied into one shared list, which the inner MyAdapter displays.
 * Tapping a row stores the list and position in the app map and opens a detail screen chosen by
 * atype.
 */
package com.beldano.zhainantv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.beldano.zhainantv.HomePageDetail;
import com.beldano.zhainantv.HomePageDetail_4TV;
import com.beldano.zhainantv.PushDemoApp;
import com.beldano.zhainantv.R;
import com.beldano.zhainantv.base.MyBaseAdapter;
import com.beldano.zhainantv.myview.XListView;
import com.beldano.zhainantv.util.Const;
import com.beldano.zhainantv.util.DateUtil;
import com.beldano.zhainantv.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 */
public class Cmtadapter implements XListView.IXListViewListener {
	private Context ctx;
	private XListView listView;
	/**
	 * Every MyAdapter wraps this same list object, so clearing or adding to it changes what the
	 * ListView shows.
	 */
	private ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private MyAdapter adapter;
	String nowTime;
	String url;
	boolean isMyNews;
	private String uid;
	/**
	 * Set true when the server reports a total of "0".
	 */
	boolean isEnd = false;
	ArrayList<String> valueList = new ArrayList<String>();
	/**
	 * Reset to 1 on refresh and increased by one on each load-more.
	 */
	int pageId = 1;
	boolean isMyBool;

	public Cmtadapter(Context ctx, XListView listView, String uid) {
		this.ctx = ctx;
		this.listView = listView;
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(true);
		this.listView.setXListViewListener(this);
		this.uid = uid;
			// Both flags are true for every instance, so the keys and the pull-load switch guarded
			// by !isMyNews below are not applied.
			this.isMyNews = true;
			this.isMyBool = true;
			url = "http://dev.service.example/api/mycmtlist.php?uid=" + uid + "&did=" + Const.IMEI;
		// The first request is sent from the constructor, before any pull gesture.
		refreshList(url, false);
	}

	@Override
	public void onRefresh() {
		pageId = 1;
		refreshList(url, false);
	}

	@Override
	public void onLoadMore() {
		pageId++;
		refreshList("http://dev.service.example/api/mycmtlist.php?uid=" + uid + "&did=" + Const.IMEI, true);
	}

	private void refreshList(String url, final boolean isLoadMore) {
		HttpUtil.getObj(ctx, url, new HttpUtil.ObjCallBack() {
			@Override
			public void obj(JSONObject obj) {
				// Runs on each response, so the "last refreshed" label updates even when no rows
				// arrive.
				listView.setRefreshTime(DateUtil.getCurrentTime());
				valueList.add("aid");
				valueList.add("aname");
				valueList.add("apic");
				valueList.add("atype");
				valueList.add("acode");
				valueList.add("isurl");
				valueList.add("cmtcont");
				valueList.add("alink");
				valueList.add("atime");
				if(!isMyNews){
					valueList.add("isok");
					valueList.add("isno");
					valueList.add("oknum");
					valueList.add("nonum");
					valueList.add("acont");
				}
				try {
					// A missing "total" throws JSONException, which is printed by the catch below.
					// A total of "0" stops both spinners and turns load-more off.
					if (obj.getString("total").equals("0")) {
						isEnd = true;
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setPullLoadEnable(false);
					} else if (obj.has("list")) {
						isEnd = false;
						ArrayList<Map<String, String>> list = HttpUtil
								.paseJson2List(valueList,
										obj.getJSONArray("list"));
						adapter = new MyAdapter(ctx, Cmtadapter.this.list);
						// Load-more appends rows. A refresh replaces them and binds a new adapter,
						// which redraws the list from the top.
						if (isLoadMore) {
							Cmtadapter.this.list.addAll(list);
							listView.stopLoadMore();
						} else {
							if(!isMyNews)
								listView.setPullLoadEnable(true);
							Cmtadapter.this.list.clear();
							Cmtadapter.this.list.addAll(list);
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

	private class ViewHolder {
		@ViewInject(R.id.tv_title1)
		TextView tv_title1;
		@ViewInject(R.id.tv_cmt)
		TextView tv_cmt;
	}

	private class MyAdapter extends
			MyBaseAdapter<Map<String, String>, ListView> {
		public MyAdapter(Context context, ArrayList<Map<String, String>> list) {
			super(context, list);
		}

		/**
		 * Row data is held in a field shared by all rows, so the click handler reads its row again
		 * by position.
		 */
		private Map<String, String> map;
		ViewHolder holder = null;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			map = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.homepage_cmt, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// Titles and comments arrive URL-encoded in GB2312. Any exception here is printed
				// and the view is returned as is, so a recycled row may keep its earlier text.
				holder.tv_title1.setText(URLDecoder.decode(map.get("aname"),
						"GB2312"));
				holder.tv_cmt.setText(URLDecoder.decode(map.get("cmtcont"),
						"GB2312"));
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						map = list.get(position);
						try {
							Intent i = new Intent();
							i.putExtra("isMyNews", isMyNews);
							i.putExtra("aid", map.get("aid"));
							i.putExtra("atime", map.get("atime"));
							i.putExtra("atype", map.get("atype"));
							// The first two characters of the server path are dropped before the
							// host is added, e.g. "../p/1.jpg" becomes "/p/1.jpg".
							i.putExtra("apicc", "http://dev.service.example" + map.get("apic").substring(2));
							i.putExtra("aname",
									URLDecoder.decode(map.get("aname"), "GB2312"));
							i.putExtra("isOK", true);
							i.putExtra("mywen", "1");
							i.putExtra("oknum", map.get("oknum"));
							i.putExtra("isno", Boolean.parseBoolean(map.get("isno")));
							i.putExtra("nonum", map.get("nonum"));
							i.putExtra("alink", map.get("alink"));
							// atype picks the screen: "2" or "5" opens HomePageDetail with acode,
							// "4" opens it with content or a content URL, and "1" opens
							// HomePageDetail_4TV. Other values set no target class.
							if (map.get("atype").equals("2")
									|| map.get("atype").equals("5")) {
								i.setClass(ctx, HomePageDetail.class);
								i.putExtra("acode", "http://dev.service.example" + map.get("acode").substring(2));
							} else if (map.get("atype").equals("4")) {
								i.setClass(ctx, HomePageDetail.class);
								i.putExtra("isurl", map.get("isurl"));
								i.putExtra("isMy", "isMy");
								// With acont present, the decoded text is passed. Otherwise a
								// content URL built from aid is sent as myAcont.
								if(map.get("acont")!=null){
									i.putExtra("acont", URLDecoder.decode(map.get("acont"), "gb2312"));
								}else{
									i.putExtra("myAcont", "http://dev.service.example/api/newsinfo1.php?aid=" +map.get("aid"));
								}
								i.putExtra("isurl", map.get("isurl"));
							}else if (map.get("atype").equals("1")) {
								i.setClass(ctx, HomePageDetail_4TV.class);
							}
							// The detail screen can read the whole list and the tapped position
							// from this app-wide map.
							PushDemoApp.getAppMap().put("homeList", list);
							PushDemoApp.getAppMap().put("homePos", position);
							ctx.startActivity(i);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
